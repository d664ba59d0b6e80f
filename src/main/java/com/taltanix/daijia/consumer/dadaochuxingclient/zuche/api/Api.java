/*
 * Holds one shared Api whose three Retrofit services are built through HttpClient against three
 * base URLs. The nested holder class creates the instance on the first getInstance call, and class
 * initialization runs that creation only once.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.api;

import com.taltanix.daijia.consumer.dadaochuxingclient.http.HttpClient;

public class Api {

    public ZuCheService zuCheService;
    public PayService payService;
    public PhotoService photoService;

    private static class SingletonHolder{
        private static final Api INSTANCE=new Api();
    }

    public static Api getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private Api(){
        zuCheService= HttpClient.getInstance().createApi("https://gateway.example/", ZuCheService.class);
        payService= HttpClient.getInstance().createApi("https://pay.example/",PayService.class);
        photoService=HttpClient.getInstance().createApi("https://img.example/",PhotoService.class);
    }
}
