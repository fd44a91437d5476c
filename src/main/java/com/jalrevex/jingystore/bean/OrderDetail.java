/*
 * Holds one order's detail response: a list of addresses, an AmountBean of totals, a pay_list of
 * lines each with sub-items, and a price_verify flag. Prices and amounts are doubles, while count
 * and quantities are text, so combining them means parsing first; for example, "3" becomes 3
 * through Integer.parseInt before any multiplication. No method sets a field, so absent keys leave
 * null, 0.0 or false.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class OrderDetail extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A list; taking element 0 throws on an empty list, and a null list needs checking first.
         */
        private List<AddressBean> address;
        private AmountBean amount;
        private List<PayListBean> pay_list;
        private boolean price_verify;

        public List<AddressBean> getAddress() {
            return address;
        }

        public AmountBean getAmount() {
            return amount;
        }

        public List<PayListBean> getPay_list() {
            return pay_list;
        }

        public boolean isPrice_verify() {
            return price_verify;
        }

        /**
         * All four fields, said included, are text and stay null when absent.
         */
        public static class AddressBean {
            private String address;
            private String consignee;
            private String phone;
            private String said;

            public String getAddress() {
                return address;
            }

            public String getConsignee() {
                return consignee;
            }

            public String getPhone() {
                return phone;
            }

            public String getSaid() {
                return said;
            }
        }

        /**
         * Four doubles and one text count. Each double reads 0.0 when absent, so a zero rebate and
         * a missing rebate look the same.
         */
        public static class AmountBean {
            private double cost_price;
            private String count;
            private double dis_price;
            private double price;
            private double rebate;

            public double getCost_price() {
                return cost_price;
            }

            public String getCount() {
                return count;
            }

            public double getDis_price() {
                return dis_price;
            }

            public double getPrice() {
                return price;
            }

            public double getRebate() {
                return rebate;
            }
        }

        public static class PayListBean {
            private List<ItemsBean> items;
            private String pic;
            private double price;
            private String quantity;
            private String sname;
            /**
             * A second text quantity beside quantity; both stay null if their keys are missing.
             */
            private String uquantity;

            public List<ItemsBean> getItems() {
                return items;
            }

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

            public String getUquantity() {
                return uquantity;
            }

            /**
             * Same fields as EnsureReceive's ItemsBean, but a separate type, so entries of one
             * cannot be passed as the other.
             */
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
