/*
 * Maps a response with banner pictures and two lists of titled goods sections, plus an int hint
 * and a boolean parts flag. Unlike most beans here, it does not extend ResponseBean. It declares
 * code and status itself and has no message, so it cannot be passed where a ResponseBean is
 * expected. Each section holds goods entries with an img and a sid, both text.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class HomeBean {
    /**
     * Code is text and status is an int, matching ResponseBean's field types.
     */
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
        private List<BannersBean> banners;
        private List<CentextsFxBean> centexts_fx;
        private List<CentextsTjBean> centexts_tj;
        /**
         * Reads 0 when absent.
         */
        private int hint;
        /**
         * Reads false when absent.
         */
        private boolean parts;

        public List<BannersBean> getBanners() {
            return banners;
        }

        public List<CentextsFxBean> getCentexts_fx() {
            return centexts_fx;
        }

        public List<CentextsTjBean> getCentexts_tj() {
            return centexts_tj;
        }

        public int getHint() {
            return hint;
        }

        public boolean isParts() {
            return parts;
        }

        public static class BannersBean {
            private String pic_path;

            public String getPic_path() {
                return pic_path;
            }
        }

        public static class CentextsFxBean {
            private List<GoodsBean> goods;
            private String show_name;

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public String getShow_name() {
                return show_name;
            }

            /**
             * GoodsBean and GoodsBeanX have identical fields but are separate types, so a List of
             * one cannot be assigned to a List of the other without copying.
             */
            public static class GoodsBean {
                private String img;
                private String sid;

                public String getImg() {
                    return img;
                }

                public String getSid() {
                    return sid;
                }
            }
        }

        public static class CentextsTjBean {
            private List<GoodsBeanX> goods;
            private String show_name;

            public List<GoodsBeanX> getGoods() {
                return goods;
            }

            public String getShow_name() {
                return show_name;
            }

            public static class GoodsBeanX {
                private String img;
                private String sid;

                public String getImg() {
                    return img;
                }

                public String getSid() {
                    return sid;
                }
            }
        }
    }
}
