/*
 * Reply with the free shuttle lines as a list of DataBean. Each entry has city, address, carNo,
 * carTime and testAdd, all kept as text. data starts as an empty list, so a fresh object has no
 * lines rather than null.
 */
package com.bm.dudustudent.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Free shuttle lines.
 */
public class FreeCarBean {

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

    public static class DataBean {
        private String city = "";
        private String address = "";
        private String carNo = "";
        /**
         * The time is kept exactly as received; nothing here parses it.
         */
        private String carTime = "";
        private String testAdd = "";

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getCarNo() {
            return carNo;
        }

        public String getCarTime() {
            return carTime;
        }

        public String getTestAdd() {
            return testAdd;
        }
    }
}
