/*
 * Models a nested response: one data object carrying a list of orders, a list of reason strings,
 * one record and a price_verify flag. Each order holds its sub-items and a list of photos. Only
 * the photo list, number and selected have setters, so calling code can change those on an order
 * after parsing; every other value keeps what was received.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class ReturnGoodsApplyBean extends ResponseBean {
    /**
     * Stays null until something fills it, and getData returns it as is, so callers check for null
     * before reading the nested lists.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OrderBean> order;
        private List<String> reasons;
        private RecordBean record;
        private boolean price_verify;

        public List<OrderBean> getOrder() {
            return order;
        }

        public List<String> getReasons() {
            return reasons;
        }

        public RecordBean getRecord() {
            return record;
        }

        public boolean isPrice_verify() {
            return price_verify;
        }

        public static class OrderBean {
            /**
             * imgList is the one list with a setter, and PhotoBean has a public constructor, so
             * callers can build photos locally and attach them to an order.
             */
            private List<PhotoBean> imgList;
            private List<ItemsBean> items;
            /**
             * number and selected can be changed through setters; the other order fields have only
             * getters.
             */
            private int number;
            private String oid;
            private String pic;
            private double price;
            /**
             * return_count is an int like number, so the two can be compared without parsing.
             */
            private int return_count;
            private String sname;
            private boolean selected;

            public List<PhotoBean> getImgList() {
                return imgList;
            }

            public void setImgList(List<PhotoBean> imgList) {
                this.imgList = imgList;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public String getOid() {
                return oid;
            }

            public String getPic() {
                return pic;
            }

            public double getPrice() {
                return price;
            }

            public int getReturn_count() {
                return return_count;
            }

            public String getSname() {
                return sname;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public static class ItemsBean {
                private String pic;
                /**
                 * quantity is a String here, unlike the int number on the enclosing order, so
                 * arithmetic on it needs parsing first.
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

            public static class PhotoBean {
                /**
                 * Set once in the constructor; no setter exists, so a photo's address never
                 * changes afterwards.
                 */
                private String imgUrl;

                public PhotoBean(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public String getImgUrl() {
                    return imgUrl;
                }
            }
        }

        public static class RecordBean {
            private String create_date;
            /**
             * quantity is text here as well, so it needs parsing before any count is compared.
             */
            private String quantity;
            private String uoid;
            private String uono;

            public String getCreate_date() {
                return create_date;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getUoid() {
                return uoid;
            }

            public String getUono() {
                return uono;
            }
        }
    }
}
