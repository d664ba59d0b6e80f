/*
 * Fetches the member profile for a phone number, stores it locally and shows it, logging the user
 * out when the stored company id no longer matches. loadMember calls Api; its callbacks never
 * touch the view but post a Message to handler, and the handler callback updates the view. what 0
 * means the profile was saved and should be checked and shown; what 5 carries an error String in
 * obj. findMember reads the saved member back using the memberID preference.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.app.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.data.Member;
import com.taltanix.daijia.consumer.dadaochuxingclient.viewInterface.PersonalCenterViewInterface;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterPresenter extends BasePresenter {


    private Context context;
    private PersonalCenterViewInterface view;
    /**
     * Receives what 0 and what 5 messages posted by the loadMember callbacks and turns them into
     * view calls.
     */
    Handler handler;
    SharedPreferences preferences;

    public PersonalCenterPresenter(final PersonalCenterViewInterface view, final Context context) {
        super();
        this.context = context;
        this.view = view;
        preferences = getMyPreferences(context);
        // Handler(Callback) with no Looper binds to the Looper of the thread running this
        // constructor, so each view call below runs on that thread whatever thread the API
        // callbacks use.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        view.hideLoading(context);
                        Member member = findMember();
                        // Missing key gives -1. For example, with no memberCompanyId saved and a
                        // member whose memberCompanyId is 7, -1 != 7 so the user is told to log in
                        // again and logged out; if findMember returns null, showBasic gets null.
                        long mMemberCompanyId = preferences.getLong("memberCompanyId", -1);
                        if (member != null && mMemberCompanyId != member.memberCompanyId) {
                            view.showMessage(context, context.getResources().getString(R.string.re_login));
                            view.logout();
                        } else {
                            view.showBasic(member);
                        }
                        break;
                    case 5:
                        view.hideLoading(context);
                        // 服务端返回 no_vip 时按用户不存在处理并退出登录
                        if (((String) message.obj).equals("no_vip")){
                            view.showMessage(context, context.getResources().getString(R.string.no_user));
                            view.logout();
                        } else {
                            view.showMessage(context, (String) message.obj);
                        }
                        break;
                }

                // Returning false leaves the message to the Handler's own handleMessage after this
                // callback.
                return false;
            }
        });
    }

    public void loadMember(String phone) {
        view.showLoading(context);
        Api.getInstance().loadMemberInfo(phone, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                Gson gson = new Gson();
                try {
                    JSONObject jb = new JSONObject(data);
                    // optInt and optBoolean return 0 and false when a key is absent, so a missing
                    // field overwrites the saved value with those defaults.
                    int limitAmounts = jb.optInt("limitAmounts");
                    boolean memberInBlackList = jb.optBoolean("memberInBlackList");
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("limitAmounts",limitAmounts);
                    editor.putBoolean("memberInBlackList",memberInBlackList);
                    editor.apply();

                    Member member = gson.fromJson(data, Member.class);
                    if (member != null) {
                        // The row keyed by the saved memberID is deleted before the new member is
                        // saved, so findMember reads the fresh profile.
                        Member.deleteByID(getMyPreferences(context).getLong("memberID", 0));
                        member.save();
                    }

                    Message message = handler.obtainMessage();
                    message.what = 0;
                    message.sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = handler.obtainMessage();
                    message.obj = context.getResources().getString(R.string.data_error);
                    message.what = 5;
                    message.sendToTarget();
                }
            }

            @Override
            public void doError(String message) {
                Message msg = handler.obtainMessage();
                msg.obj = message;
                msg.what = 5;
                msg.sendToTarget();
            }

            @Override
            public void connErr() {
                Message message = handler.obtainMessage();
                message.obj = context.getResources().getString(R.string.conn_error);
                message.what = 5;
                message.sendToTarget();
            }
        });
    }

    /**
     * Uses memberID with default 0; the result depends on what Member.findOne returns for an id
     * that has no row.
     */
    public Member findMember(){
        long memberId = preferences.getLong("memberID", 0);
        return Member.findOne(memberId);
    }
}
