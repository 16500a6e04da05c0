package com.bm.dudustudent.bean;

/**
 * Reply of the SMS code request; the code is compared on the phone.
 */
public class CodeBean {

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
        private String validateCode = "";

        public String getValidateCode() {
            return validateCode;
        }
    }
}
