/*
 * Maps a response whose data is a list of entries, each with grid, grno, a status, a price_verify
 * flag and a list of order lines. Line fields for price, quantity, status and off_time are text,
 * so any numeric or time comparison needs parsing first.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class ReturnGoods extends ResponseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String grid;
        private String grno;
        /**
         * Null when absent, so a loop over getOrders() must check it first.
         */
        private List<OrdersBean> orders;
        private String status;
        /**
         * Reads false when the key is absent.
         */
        private boolean price_verify;

        public String getGrid() {
            return grid;
        }

        public String getGrno() {
            return grno;
        }

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public String getStatus() {
            return status;
        }

        public boolean isPrice_verify() {
            return price_verify;
        }

        public static class OrdersBean {
            private String off_time;
            private String pic;
            private String price;
            private String quantity;
            private String refuse_comnon;
            private String sname;
            /**
             * A line's status is separate from its entry's status; both are text and are compared
             * with equals.
             */
            private String status;

            public String getOff_time() {
                return off_time;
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

            public String getRefuse_comnon() {
                return refuse_comnon;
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
