package com.jalrevex.jingystore.bean;

import java.util.List;

/**
 * Holds a response listing part orders. Each order has a car name, buy and expiry dates, an order
 * id, status, reason and a list of items. Each item names a part, its number and a quantity.
 */
public class AllCarParts extends ResponseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String buy_date;
        private String car_cname;
        private String exp_date;
        /**
         * Null when absent, because nothing assigns a default, so check it before iterating.
         */
        private List<ItemsBean> items;
        private String order_id;
        private String reason;
        private String status;

        public String getBuy_date() {
            return buy_date;
        }

        public String getCar_cname() {
            return car_cname;
        }

        public String getExp_date() {
            return exp_date;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getReason() {
            return reason;
        }

        public String getStatus() {
            return status;
        }

        public static class ItemsBean {
            private String parts_name;
            private String parts_num;
            /**
             * The quantity is text, not a number, so it must be parsed before any arithmetic.
             */
            private String quantity;

            public String getParts_name() {
                return parts_name;
            }

            public String getParts_num() {
                return parts_num;
            }

            public String getQuantity() {
                return quantity;
            }
        }
    }
}
