/*
 * Models a response whose data is a list of entries, each with two prices, a quantity, an int
 * flag, sub-items and a price_verify flag. quantity is the only value with a setter, so calling
 * code can change it in place after parsing; every other field keeps what was received.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class ShoppingCarBean extends ResponseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private double dis_price;
        private String id;
        private List<ItemsBean> items;
        private String pic;
        private double price;
        /**
         * quantity is an int here but a String on each ItemsBean, so the two can't be compared
         * directly.
         */
        private int quantity;
        private int sflag;
        private String sid;
        private String sname;
        private boolean price_verify;

        public double getDis_price() {
            return dis_price;
        }

        public String getId() {
            return id;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public String getPic() {
            return pic;
        }

        public double getPrice() {
            return price;
        }

        public int getQuantity() {
            return quantity;
        }

        /**
         * Changes only this object's copy; nothing here sends the new value anywhere.
         */
        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public int getSflag() {
            return sflag;
        }

        public String getSid() {
            return sid;
        }

        public String getSname() {
            return sname;
        }

        public boolean isPrice_verify() {
            return price_verify;
        }

        public static class ItemsBean {
            private String pic;
            /**
             * Text, not a number; parse it before doing any arithmetic.
             */
            private String quantity;
            private String sname;

            public String getPic() {
                return pic;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getSname() {
                return sname;
            }
        }
    }
}
