package com.bm.dudustudent.bean;

/**
 * Reply of msglist read for the red dot: isRead "Y" = there are unread messages.
 */
public class RedPointBean {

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
        private String isRead = "";

        public String getIsRead() {
            return isRead;
        }
    }
}
