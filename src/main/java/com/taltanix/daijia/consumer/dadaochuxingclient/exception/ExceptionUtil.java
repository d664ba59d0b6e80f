/*
 * Turns a Throwable from a network or data call into a user-facing message and an error code.
 * message tests the exception's type in a fixed order, logs code and message for HTTP and data
 * errors, and falls back to the generic network-error string. getCode returns the code carried by
 * a DataException and -998 for anything else.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.exception;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.app.Application;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.LogUtil;
import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 异常工具类
 *
 */
public class ExceptionUtil {

    private static final String TAG = "ExceptionUtil";

    /**
     * Prints the stack trace for every error before choosing text. Only a DataException supplies
     * its own message to the user; an HTTP error shows the generic network-error text, so its
     * status code appears only in the log.
     */
    public static String message(Throwable e) {
        e.printStackTrace();
        String msg;
        if (e instanceof HttpException) {
            HttpException he = (HttpException) e;
            LogUtil.e(TAG, he.code() + "," + he.message());
            msg = Application.getContext().getString(R.string.net_error);
        } else if (e instanceof DataException) {
            DataException de = (DataException) e;
            LogUtil.e(TAG, de.code() + "," + de.message());
            msg = de.message();
        } else if (e instanceof SocketTimeoutException) {
            msg = Application.getContext().getString(R.string.connect_time_out);
        } else if (e instanceof ConnectException) {
            msg = Application.getContext().getString(R.string.connect_fail);
        } else if (e instanceof JsonSyntaxException || e instanceof UnsupportedOperationException) {
            //返回数据无法解析
            msg = Application.getContext().getString(R.string.data_error);
        } else {
            msg = Application.getContext().getString(R.string.net_error);
        }
        return msg;
    }

    public static int getCode(Throwable e) {
        if (e instanceof DataException) {
            DataException de = (DataException) e;
            return de.code();
        } else {
            // Every non-DataException maps to -998, including HTTP errors that carry their own
            // status code.
            return -998;
        }
    }
}
