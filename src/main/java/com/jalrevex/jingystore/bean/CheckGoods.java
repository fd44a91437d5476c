package com.jalrevex.jingystore.bean;

/**
 * Holds a check result with an int count and a boolean flag, which read 0 and false when unset.
 */
public class CheckGoods extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;
        private boolean flag;

        public int getCount() {
            return count;
        }

        public boolean isFlag() {
            return flag;
        }
    }
}
