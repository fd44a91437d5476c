/*
 * Models a response whose data object holds seven read-only string values: appid, noncestr,
 * partnerid, paying_no, prepayid, sign and timestamp.
 */
package com.jalrevex.jingystore.bean;

public class WeiXinBean extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;
        private String noncestr;
        private String partnerid;
        private String paying_no;
        private String prepayid;
        private String sign;
        /**
         * timestamp is kept as a String, as received, so no number conversion happens here.
         */
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPaying_no() {
            return paying_no;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
