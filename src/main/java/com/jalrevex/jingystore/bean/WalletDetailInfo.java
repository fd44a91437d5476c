/*
 * Models a response whose data object holds one head of summary values and a list of detail lines.
 * Each detail line has a name, a double price and a String quantity. Head values are nearly all
 * Strings, with tramount the only double, so sums and comparisons on head amounts need parsing
 * first. Nothing in it has a setter.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class WalletDetailInfo extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DetailListBean> detailList;
        private HeadBean head;

        public List<DetailListBean> getDetailList() {
            return detailList;
        }

        public HeadBean getHead() {
            return head;
        }

        public static class DetailListBean {
            private String name;
            private double price;
            /**
             * quantity is text while price is a double, so a line total needs quantity parsed
             * first; for example "3" parsed to 3, times 2.5, gives 7.5.
             */
            private String quantity;

            public String getName() {
                return name;
            }

            public double getPrice() {
                return price;
            }

            public String getQuantity() {
                return quantity;
            }
        }

        public static class HeadBean {
            /**
             * amount, tamount, tdiscount and smoney are all Strings, so ordering them as text can
             * differ from numeric order, for example "10" sorts before "9".
             */
            private String amount;
            private String bname;
            private String carnum;
            private String cdate;
            private String cnum;
            private String fee;
            private String oid;
            private String otype;
            private String pname;
            private String ptype;
            private String sdate;
            private String smoney;
            private String status;
            private String tamount;
            private String tdiscount;
            private String tquantity;
            /**
             * tramount is the only double in HeadBean; amount and tamount beside it are Strings,
             * so they can't be compared without conversion.
             */
            private double tramount;
            private String type;

            public String getAmount() {
                return amount;
            }

            public String getBname() {
                return bname;
            }

            public String getCarnum() {
                return carnum;
            }

            public String getCdate() {
                return cdate;
            }

            public String getCnum() {
                return cnum;
            }

            public String getFee() {
                return fee;
            }

            public String getOid() {
                return oid;
            }

            public String getOtype() {
                return otype;
            }

            public String getPname() {
                return pname;
            }

            public String getPtype() {
                return ptype;
            }

            public String getSdate() {
                return sdate;
            }

            public String getSmoney() {
                return smoney;
            }

            public String getStatus() {
                return status;
            }

            public String getTamount() {
                return tamount;
            }

            public String getTdiscount() {
                return tdiscount;
            }

            public String getTquantity() {
                return tquantity;
            }

            public double getTramount() {
                return tramount;
            }

            public String getType() {
                return type;
            }
        }
    }
}
