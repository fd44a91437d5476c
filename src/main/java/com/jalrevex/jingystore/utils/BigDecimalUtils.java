/*
 * Formats money amounts as two-decimal strings.
 */
package com.jalrevex.jingystore.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额显示
 */
public class BigDecimalUtils {

    /**
     * 保留两位小数，四舍五入，例如 24.0 → "24.00"，2.675 → "2.68"
     */
    public static String round(double value) {
        // valueOf goes through the double's shortest decimal text, so 2.675 is rounded as 2.675
        // and gives 2.68.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
