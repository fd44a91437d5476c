/*
 * Models a response whose data object holds one user's profile values, every one of them a String
 * with only a getter.
 */
package com.jalrevex.jingystore.bean;

public class UserInfo extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * birthday and create_time are kept as raw strings, so any date handling has to parse them
         * first.
         */
        private String birthday;
        private String create_time;
        private String email;
        private String phone;
        private String real_name;
        private String sex;
        private String uno;

        public String getBirthday() {
            return birthday;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getSex() {
            return sex;
        }

        public String getUno() {
            return uno;
        }
    }
}
