/*
 * Holds a response whose data carries two lists: info_josn entries with title and info text, and
 * type_json entries with img, name and type_id. Either list is null when its key is absent.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class OnlineServer extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The name info_josn is kept exactly as written; with a name-matching mapper, a renamed
         * field would no longer receive its key and would stay null.
         */
        private List<InfoJosnBean> info_josn;
        private List<TypeJsonBean> type_json;

        public List<InfoJosnBean> getInfo_josn() {
            return info_josn;
        }

        public List<TypeJsonBean> getType_json() {
            return type_json;
        }

        public static class InfoJosnBean {
            private String info;
            private String title;

            public String getInfo() {
                return info;
            }

            public String getTitle() {
                return title;
            }
        }

        public static class TypeJsonBean {
            private String img;
            private String name;
            private String type_id;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getType_id() {
                return type_id;
            }
        }
    }
}
