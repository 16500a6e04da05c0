/*
 * Reply with a single message's text as DataBean.messages, in the same nested-data shape as the
 * list reply. The text starts as "".
 */
package com.bm.dudustudent.bean;

/**
 * One message.
 */
public class MessageDetailBean {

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
        private String messages = "";

        public String getMessages() {
            return messages;
        }
    }
}
