package com.jalrevex.jingystore.utils;

import java.util.Locale;

/**
 * 倒计时显示
 */
public class TimeUtil {

    /**
     * 剩余秒数显示为 "时 分"，例如 90061 → "25 时 01 分"（与调用处的 "00 时 00 分" 同一格式）
     *
     * @param seconds 剩余秒数（退货的 show_date，每秒减一）
     */
    public static String formatTime(long seconds) {
        // Hours are not wrapped at 24 and leftover seconds are dropped.
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        return String.format(Locale.US, "%02d 时 %02d 分", hours, minutes);
    }
}
