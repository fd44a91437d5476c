/*
 * Models a response that carries a version string next to one data object of account values:
 * profile text, company identifiers, a token and an order_verify flag. Every value is read-only,
 * and every field except order_verify is a String, including age.
 */
package com.jalrevex.jingystore.bean;

public class UserMsgBean extends ResponseBean {
    private DataBean data;
    /**
     * version sits beside data at the top level, not inside it.
     */
    private String version;

    public DataBean getData() {
        return data;
    }

    public String getVersion() {
        return version;
    }

    public static class DataBean {
        private String address;
        private String admin;
        /**
         * age is text, so numeric checks need parsing first.
         */
        private String age;
        private String birthday;
        private String company_id;
        private String company_name;
        private String email;
        private String idcard;
        private String phone;
        private String photo;
        private String real_name;
        private String region;
        private String sex;
        private String token;
        private String uid;
        private String uno;
        private String username;
        /**
         * order_verify is the only boolean here and stays false unless it is filled.
         */
        private boolean order_verify;

        public String getAddress() {
            return address;
        }

        public String getAdmin() {
            return admin;
        }

        public String getAge() {
            return age;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCompany_id() {
            return company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getEmail() {
            return email;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoto() {
            return photo;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getRegion() {
            return region;
        }

        public String getSex() {
            return sex;
        }

        public String getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }

        public String getUno() {
            return uno;
        }

        public String getUsername() {
            return username;
        }

        public boolean isOrder_verify() {
            return order_verify;
        }
    }
}
