/*
 * Reply with a coach position as two strings in DataBean. Both start as "", the unknown case, so a
 * caller checks for empty text before parsing them as numbers.
 */
package com.bm.dudustudent.bean;

/**
 * Last known position of a coach; empty when unknown.
 */
public class CoachLocationBean {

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
        private String latit = "";
        private String longit = "";

        public String getLatit() {
            return latit;
        }

        public String getLongit() {
            return longit;
        }
    }
}
