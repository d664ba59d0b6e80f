/*
 * Builds a request signature: the parameter map is serialised into a key-sorted query string,
 * which is then hashed with MD5.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口签名
 */
public class SecurityUtils {

    /**
     * 对给定参数签名：按键名升序，拼成 k1=v1&k2=v2...（值原样，null 记为空串），取 UTF-8 的 MD5，
     * 32 位小写十六进制
     */
    public static String getToken(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts keys in String natural order, so {b=2, a=1, c=null} becomes
        // a=1&b=2&c=. A null key makes the TreeMap throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive so that %02x prints exactly two
                // digits; for example, byte -1 gives ff and byte 5 gives 05.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
