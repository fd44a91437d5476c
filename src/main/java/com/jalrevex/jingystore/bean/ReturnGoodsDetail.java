/*
 * Models a nested response with one data object: an address, a list of order lines, one shopping
 * summary, scalar totals, status strings and a price_verify flag. All values are read through
 * getters only, except show_date on each order line, which has a setter so calling code can
 * replace it after parsing. Numeric kinds are mixed: amount and sale_price are doubles, while
 * quantity and each line's price and quantity are Strings, so combining them needs conversion.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class ReturnGoodsDetail extends ResponseBean {
    /**
     * Null until filled; callers check it before reaching address, orders or shopping.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AddressBean address;
        /**
         * amount and sale_price are doubles, so a sum such as 0.1 + 0.2 gives 0.30000000000000004
         * unless it is formatted for display.
         */
        private double amount;
        private String carname;
        private String comnon;
        private String create_time;
        private String grno;
        private List<OrdersBean> orders;
        private String otype;
        /**
         * quantity is text, not a number; parse it before adding or comparing.
         */
        private String quantity;
        private String reason;
        private double sale_price;
        private ShoppingBean shopping;
        private String status;
        private String uname;
        private boolean price_verify;

        public AddressBean getAddress() {
            return address;
        }

        public double getAmount() {
            return amount;
        }

        public String getCarname() {
            return carname;
        }

        public String getComnon() {
            return comnon;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getGrno() {
            return grno;
        }

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public String getOtype() {
            return otype;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getReason() {
            return reason;
        }

        public double getSale_price() {
            return sale_price;
        }

        public ShoppingBean getShopping() {
            return shopping;
        }

        public String getStatus() {
            return status;
        }

        public String getUname() {
            return uname;
        }

        public boolean isPrice_verify() {
            return price_verify;
        }

        public static class AddressBean {
            private String address;
            private String name;
            private String postal_code;
            private String tel;

            public String getAddress() {
                return address;
            }

            public String getName() {
                return name;
            }

            public String getPostal_code() {
                return postal_code;
            }

            public String getTel() {
                return tel;
            }
        }

        public static class OrdersBean {
            private List<String> imgs;
            private String pic;
            /**
             * price is a String on each line, while the parent's amount and sale_price are
             * doubles, so the two can't be combined without conversion.
             */
            private String price;
            private String quantity;
            private String refuse_comnon;
            /**
             * show_date is a long and is the only field in this class with a setter.
             */
            private long show_date;
            private String sname;
            private String status;
            private String groid;

            public String getGroid() {
                return groid;
            }

            public List<String> getImgs() {
                return imgs;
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

            public long getShow_date() {
                return show_date;
            }

            /**
             * Overwrites only this object's value; nothing here reports the change anywhere else.
             */
            public void setShow_date(long show_date) {
                this.show_date = show_date;
            }

            public String getSname() {
                return sname;
            }

            public String getStatus() {
                return status;
            }
        }

        public static class ShoppingBean {
            /**
             * This amount belongs to the shopping summary and is separate from the data object's
             * own amount field.
             */
            private double amount;
            private String cono;
            private String create_date;
            private String pay_date;
            /**
             * quantity is text here too, so it needs parsing before counting.
             */
            private String quantity;

            public double getAmount() {
                return amount;
            }

            public String getCono() {
                return cono;
            }

            public String getCreate_date() {
                return create_date;
            }

            public String getPay_date() {
                return pay_date;
            }

            public String getQuantity() {
                return quantity;
            }
        }
    }
}
