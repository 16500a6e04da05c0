package com.bm.dudustudent.bean;

/**
 * Reply whose data is one value, e.g. "Y"/"N" or an amount.
 */
public class SimpleBean {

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
