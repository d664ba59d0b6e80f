/*
 * Holds a map rectangle by its top-left and bottom-right corners, plus a driver id and job type.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.util;

public class SquareLocation {
    public double leftTopLat;
    public double leftTopLng;
    public double rightBottomLat;
    public double rightBottomLng;
    public Long driverId;//司机ID
    public String driverJobType;//司机工种


    //左上角  ：纬度最大，经度最小
    //右下角  ：纬度最小，经度最大
}
