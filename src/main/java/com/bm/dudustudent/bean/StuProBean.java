package com.bm.dudustudent.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress of the four subjects, in order.
 */
public class StuProBean {

    private String status = "";
    private String msg = "";
    private List<DataBean> data = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * result "1" passed, "2" failed, "4" waiting; statusStu is the state of the exam order.
     */
    public static class DataBean {
        private String result = "";
        private String statusStu = "";
        private String orderNo = "";

        public String getResult() {
            return result;
        }

        public String getStatusStu() {
            return statusStu;
        }

        public String getOrderNo() {
            return orderNo;
        }
    }
}
