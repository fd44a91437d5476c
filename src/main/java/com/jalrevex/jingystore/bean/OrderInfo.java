/*
 * Holds a list response of customer orders, each with an amount, text status fields and a list of
 * order lines, plus order_verify and price_verify flags. It extends ResponseBean, so code, status
 * and message come from there.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class OrderInfo extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when absent and possibly empty when present, so callers check for both before
         * reading element 0.
         */
        private List<CustOrdersBean> cust_orders;
        private boolean order_verify;
        private boolean price_verify;

        public List<CustOrdersBean> getCust_orders() {
            return cust_orders;
        }

        public boolean isOrder_verify() {
            return order_verify;
        }

        public boolean isPrice_verify() {
            return price_verify;
        }

        public static class CustOrdersBean {
            /**
             * A double, while the line quantities below are text.
             */
            private double amount;
            private List<OrdersBean> orders;
            private String remark;
            /**
             * Text, so compare it with equals; == tests object identity and can fail for equal
             * strings.
             */
            private String status;
            private String type;
            private String uoid;
            private String uono;

            public double getAmount() {
                return amount;
            }

            public List<OrdersBean> getOrders() {
                return orders;
            }

            public String getRemark() {
                return remark;
            }

            public String getStatus() {
                return status;
            }

            public String getType() {
                return type;
            }

            public String getUoid() {
                return uoid;
            }

            public String getUono() {
                return uono;
            }

            public static class OrdersBean {
                private String pic;
                /**
                 * A double here but text in OrderDetailInfo's OrdersBean, so the two line types
                 * cannot be read with the same parsing.
                 */
                private double price;
                private String quantity;
                private String sname;
                private String status;

                public String getPic() {
                    return pic;
                }

                public double getPrice() {
                    return price;
                }

                public String getQuantity() {
                    return quantity;
                }

                public String getSname() {
                    return sname;
                }

                public String getStatus() {
                    return status;
                }
            }
        }
    }
}
