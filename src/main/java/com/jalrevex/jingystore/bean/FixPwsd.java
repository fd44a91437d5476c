/*
 * Carries a response whose data holds a code and a mobile value, both text; the nested code is a
 * separate field from the inherited one.
 */
package com.jalrevex.jingystore.bean;

public class FixPwsd extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private String mobile;

        public String getCode() {
            return code;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
