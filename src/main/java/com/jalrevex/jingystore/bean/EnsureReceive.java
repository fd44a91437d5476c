/*
 * Holds one parsed response: the code, status and message inherited from ResponseBean, plus a data
 * object with a total amount, a count and a price_verify flag. The data nests three list levels:
 * groups keyed by cgoid, each with orders, and each order with items. No method assigns any field,
 * so every value stays at its Java default (null, 0 or false) until it is set reflectively, as a
 * JSON mapper does.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class EnsureReceive extends ResponseBean {
    /**
     * Null when the response carries no data object, so check it before calling
     * getData().getList().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double amount;
        private int count;
        /**
         * May be null rather than empty when the key is absent, so iterate only after a null
         * check.
         */
        private List<ListBean> list;
        /**
         * A missing key leaves this false.
         */
        private boolean price_verify;

        public double getAmount() {
            return amount;
        }

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public boolean isPrice_verify() {
            return price_verify;
        }

        public static class ListBean {
            private String cgoid;
            private List<OrdersBean> orders;

            public String getCgoid() {
                return cgoid;
            }

            public List<OrdersBean> getOrders() {
                return orders;
            }

            public static class OrdersBean {
                private List<ItemsBean> items;
                private String pic;
                /**
                 * Price and quantity are text here, unlike the double amount above, so any
                 * arithmetic needs parsing first.
                 */
                private String price;
                private String quantity;
                private String sname;

                public List<ItemsBean> getItems() {
                    return items;
                }

                public String getPic() {
                    return pic;
                }

                public String getPrice() {
                    return price;
                }

                public String getQuantity() {
                    return quantity;
                }

                public String getSname() {
                    return sname;
                }

                public static class ItemsBean {
                    private String quantity;
                    private String sname;

                    public String getQuantity() {
                        return quantity;
                    }

                    public String getSname() {
                        return sname;
                    }
                }
            }
        }
    }
}
