package com.jalrevex.jingystore.bean;

import java.util.List;

/**
 * Holds a cart response with one line per orid: name, price, discounted price, quantity and a
 * price_verify flag.
 */
public class AllCarPartsShoppingCarBean extends ResponseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private double dis_price;
        private String orid;
        private double price;
        private int quantity;
        private String sname;
        private boolean price_verify;

        public double getDis_price() {
            return dis_price;
        }

        public String getOrid() {
            return orid;
        }

        public double getPrice() {
            return price;
        }

        public int getQuantity() {
            return quantity;
        }

        /**
         * The only mutable field, so a line's count can change locally while its prices stay as
         * received. Nothing here rejects zero or negative values.
         */
        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getSname() {
            return sname;
        }

        public boolean isPrice_verify() {
            return price_verify;
        }
    }
}
