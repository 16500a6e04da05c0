/*
 * Holds a reply whose data is a single string, with status and msg for Block.verifyBean.
 */
package com.bm.dudustudent.bean;

/**
 * Reply of the web endpoint.
 */
public class WebBean {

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
