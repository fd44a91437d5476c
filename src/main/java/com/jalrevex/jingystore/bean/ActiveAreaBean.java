package com.jalrevex.jingystore.bean;

import java.util.List;

/**
 * Holds a response listing items, each with a picture, price, sid, sname and a price_verify flag,
 * read through getters only.
 */
public class ActiveAreaBean extends ResponseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pic;
        /**
         * A double, so it reads 0.0 rather than null when unset.
         */
        private double price;
        private String sid;
        private String sname;
        private boolean price_verify;

        public String getPic() {
            return pic;
        }

        public double getPrice() {
            return price;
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
    }
}
