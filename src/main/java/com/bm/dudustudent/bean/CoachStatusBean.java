package com.bm.dudustudent.bean;

/**
 * Coach status of an order: data "2" = on the way, "3" = arrived, "4" = student in the car.
 */
public class CoachStatusBean {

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
