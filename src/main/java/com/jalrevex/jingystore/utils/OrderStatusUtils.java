/*
 * Maps purchase-order and return-order status codes to their display text through one string
 * switch. Codes that are not listed map to an empty string.
 */
package com.jalrevex.jingystore.utils;

/**
 * 订单、退货单状态码对应的文字
 */
public class OrderStatusUtils {

    /**
     * 采购单状态码（1xxxxx-4xxxxx）和退货单状态码（5xxxxx、600000）对应的状态文字，未知的状态码返回 ""
     */
    public static String getOrderStatus(String status) {
        // A switch on a String calls hashCode on it, so a null status throws NullPointerException
        // instead of reaching default.
        switch (status) {
            // 采购单
            case "101200":
                return "被驳回";
            case "101300":
                return "待审核";
            case "201300":
                return "待支付";
            case "201400":
                return "采购中";
            case "301100":
            case "301150":
            case "301200":
            case "301300":
            case "301400":
            // These two 4xxxxx codes also count as stocking, not as a closed state.
            case "401550":
            case "401580":
                return "备货中";
            case "402000":
            case "402100":
            case "402200":
                return "配送中";
            case "401300":
                return "已取消";
            case "401400":
                return "已关闭";
            case "401500":
                return "已删除";
            case "401600":
                // Return code 504000 shows the same text, and 已完成 is shown by both 402300 and
                // 600000, so the text alone does not tell an order from a return.
                return "已失效";
            case "402250":
                return "已拒收";
            case "402300":
                return "已完成";
            // 退货单
            case "500000":
                return "处理中";
            case "501000":
            case "501050":
                return "已驳回";
            case "502000":
                return "已通过待退货";
            case "503000":
                return "退货中";
            case "504000":
                return "已失效";
            case "504050":
            case "505000":
                return "已收货待检测";
            case "506000":
                return "已撤销";
            case "509000":
                return "已关闭";
            case "600000":
                return "已完成";
            // Unknown codes, including an empty string, give an empty text.
            default:
                return "";
        }
    }
}
