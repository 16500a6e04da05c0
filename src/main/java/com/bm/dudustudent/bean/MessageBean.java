/*
 * Reply with one page of messages inside DataBean.list. Each ListBean carries an id, the text and
 * the read flag, all as strings.
 */
package com.bm.dudustudent.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of messages.
 */
public class MessageBean {

    private String status = "";
    private String msg = "";
    private DataBean data = new DataBean();

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list = new ArrayList<>();

        public List<ListBean> getList() {
            return list;
        }

        /**
         * isRead "2" = unread, "1" = read.
         */
        public static class ListBean {
            private String id = "";
            private String messages = "";
            private String isRead = "";

            public String getId() {
                return id;
            }

            public String getMessages() {
                return messages;
            }

            public String getIsRead() {
                return isRead;
            }

            /**
             * This is the only setter. Marking a message read changes the entry inside the list
             * that getList returns directly, so anything holding that same list sees the change.
             */
            public void setIsRead(String isRead) {
                this.isRead = isRead;
            }
        }
    }
}
