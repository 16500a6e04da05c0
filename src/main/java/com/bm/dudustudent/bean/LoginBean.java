/*
 * Reply of login and signup. The outer status says whether the request succeeded, and DataBean
 * carries the account, which has a status field of its own.
 */
package com.bm.dudustudent.bean;

/**
 * Reply of login and signup: the student's account.
 */
public class LoginBean {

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

    /**
     * status is the review state (INFO), testStu the medical check (BODY), cardType "1" = C1,
     * "0" = C2.
     */
    public static class DataBean {
        private String id = "";
        private String stuNo = "";
        private String phone = "";
        /**
         * This status is the account's review state, not the outer status of the reply. Reading
         * the wrong getter mixes the request's success with the review result.
         */
        private String status = "";
        private String testStu = "";
        private String cardType = "";

        public String getId() {
            return id;
        }

        public String getStuNo() {
            return stuNo;
        }

        public String getPhone() {
            return phone;
        }

        public String getStatus() {
            return status;
        }

        public String getTestStu() {
            return testStu;
        }

        public String getCardType() {
            return cardType;
        }
    }
}
