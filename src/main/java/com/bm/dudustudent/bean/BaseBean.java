package com.bm.dudustudent.bean;

/**
 * Reply whose data is a plain text: status "1" = success, otherwise msg says why.
 */
public class BaseBean {

    private String status = "";
    private String msg = "";
    private String data = "";

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
