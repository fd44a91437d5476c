/*
 * Validates user input with precompiled regular expressions and strips unwanted characters from
 * outgoing text. Each isX method requires the whole string to match. filterSpecial walks the text
 * by code point and keeps only characters that pass a small whitelist.
 */
package com.jalrevex.jingystore.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class RegUtil {

    /** 6-18位字母、数字 */
    private static final Pattern PASSWORD = Pattern.compile("[A-Za-z0-9]{6,18}");
    /** 0-20位字母、数字 */
    private static final Pattern CATEGORY_PARTS = Pattern.compile("[A-Za-z0-9]{0,20}");
    /** 11位手机号，1开头，第二位3-9 */
    private static final Pattern MOBILE = Pattern.compile("1[3-9][0-9]{9}");
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    /** 保留的标点 */
    private static final String KEEP_PUNCTUATION = ",.?!-_，。？！、；：";

    /**
     * 用户名、密码：6-18位字母、数字组成
     */
    public static boolean isPassword(String str) {
        // matches() requires the entire input to fit, so the patterns need no anchors. Inputs of 5
        // or 19 characters fail.
        return PASSWORD.matcher(str).matches();
    }

    /**
     * 零件号：0-20位字母、数字组成
     */
    public static boolean isCategoryParts(String str) {
        // An empty string passes, because the pattern allows zero characters.
        return CATEGORY_PARTS.matcher(str).matches();
    }

    public static boolean isMobile(String str) {
        // For example, 13812345678 passes, while 12812345678 or any 12-digit number fails.
        return MOBILE.matcher(str).matches();
    }

    /**
     * 不去掉首尾空格，带空格的地址不通过
     */
    public static boolean isEmail(String str) {
        return EMAIL.matcher(str).matches();
    }

    /**
     * 去掉要发送的文字中的特殊字符：只保留文字（含汉字）、数字、空白和常用标点，
     * 例如 "刹车片<坏了>😀!" → "刹车片坏了!"
     */
    public static String filterSpecial(String str) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            // Reading by code point keeps a surrogate pair such as an emoji together, so it is
            // dropped whole rather than leaving half a character.
            int c = str.codePointAt(i);
            if (Character.isLetterOrDigit(c) || Character.isWhitespace(c)
                    || KEEP_PUNCTUATION.indexOf(c) >= 0) {
                sb.appendCodePoint(c);
            }
            // Advances by 2 for a supplementary character and by 1 otherwise.
            i += Character.charCount(c);
        }
        return sb.toString();
    }
}
