/*
 * Models a response whose data object wraps one list of result rows. Each row holds read-only
 * values: cost_amount and price as doubles, rebate, sid and sname as strings, and a price_verify
 * flag that is false unless it is filled.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class SearchedResultBean extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private double cost_amount;
            private String pic;
            private double price;
            /**
             * rebate is a String while price and cost_amount are doubles, so combining them needs
             * parsing first.
             */
            private String rebate;
            private String sid;
            private String sname;
            private boolean price_verify;

            public double getCost_amount() {
                return cost_amount;
            }

            public String getPic() {
                return pic;
            }

            public double getPrice() {
                return price;
            }

            public String getRebate() {
                return rebate;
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
}
