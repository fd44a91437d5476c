/*
 * Turns a parameter map into a query string with keys in sorted order and each value URL-encoded
 * as UTF-8.
 */
package com.jalrevex.jingystore.alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 支付宝订单参数
 */
public class OrderInfoUtil2_0 {

    /**
     * 把参数拼成 key1=value1&key2=value2（键按字母排序，值按 UTF-8 做 URL 编码），
     * 签名由服务器给出，调用处再拼上 "&sign=..."
     */
    public static String buildOrderParam(Map<String, String> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Sorting a copy of the keys makes the result independent of the map's own order: {"b":"x
        // y","a":"1"} gives "a=1&b=x+y".
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(encode(map.get(key)));
        }
        return sb.toString();
    }

    /**
     * Every JVM supports UTF-8, so the checked exception is rethrown unchecked. A null value in
     * the map throws NullPointerException here.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
