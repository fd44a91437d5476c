package com.jalrevex.jingystore.bean;

/**
 * Holds a response whose data describes a payment request. Its top level carries app_id, method,
 * charset, format, timestamp, version and notify_url as strings, along with a sign and its
 * sign_type and a paying_no. A nested biz_content holds the order's trade number, subject, body,
 * total amount, product code, seller and timeout. Every value is a string, and each is exposed
 * through a getter only.
 */
public class AliBean extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String app_id;
        /**
         * A nested object rather than a string. It is null when absent, because nothing assigns a
         * default.
         */
        private BizContentBean biz_content;
        private String charset;
        private String format;
        private String method;
        private String notify_url;
        private String paying_no;
        private String sign;
        private String sign_type;
        private String timestamp;
        private String version;

        public String getApp_id() {
            return app_id;
        }

        public BizContentBean getBiz_content() {
            return biz_content;
        }

        public String getCharset() {
            return charset;
        }

        public String getFormat() {
            return format;
        }

        public String getMethod() {
            return method;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public String getPaying_no() {
            return paying_no;
        }

        public String getSign() {
            return sign;
        }

        public String getSign_type() {
            return sign_type;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getVersion() {
            return version;
        }

        /**
         * Order-level details of the payment, kept apart from the request-level fields above.
         */
        public static class BizContentBean {
            private String body;
            private String out_trade_no;
            private String product_code;
            private String seller_id;
            private String subject;
            private String timeout_express;
            /**
             * The amount is text, so any arithmetic or comparison needs a parse first.
             */
            private String total_amount;

            public String getBody() {
                return body;
            }

            public String getOut_trade_no() {
                return out_trade_no;
            }

            public String getProduct_code() {
                return product_code;
            }

            public String getSeller_id() {
                return seller_id;
            }

            public String getSubject() {
                return subject;
            }

            public String getTimeout_express() {
                return timeout_express;
            }

            public String getTotal_amount() {
                return total_amount;
            }
        }
    }
}
