/*
 * Models a response with a code string, an int status and one data object of version message,
 * version URL and two flags. It extends nothing, so code and status are declared here rather than
 * inherited.
 */
package com.jalrevex.jingystore.bean;

public class UpDataBean {
    private String code;
    private int status;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version_message;
        private String version_url;
        /**
         * Both flags are false by default and stay false when nothing fills them.
         */
        private boolean version_flag;
        private boolean version_must;

        public String getVersion_message() {
            return version_message;
        }

        public String getVersion_url() {
            return version_url;
        }

        public boolean isVersion_flag() {
            return version_flag;
        }

        public boolean isVersion_must() {
            return version_must;
        }
    }
}
