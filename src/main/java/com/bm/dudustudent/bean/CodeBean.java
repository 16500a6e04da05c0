package com.bm.dudustudent.bean;

/**
 * Reply of the SMS code request. The code goes to the phone alone: the request that needs it sends
 * it back for the server to check.
 */
public class CodeBean {

    private String status = "";
    private String msg = "";

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
