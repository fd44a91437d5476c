package com.jalrevex.jingystore.bean;

/**
 * Holds a code-check result with a code, a mobile number and a username, all strings and each
 * readable only through a getter.
 */
public class CheckedCodeBean extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private String mobile;
        private String username;

        public String getCode() {
            return code;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUsername() {
            return username;
        }
    }
}
