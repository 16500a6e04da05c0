/*
 * Holds the reply that carries a student's profile: status and msg, which Block.verifyBean reads
 * by name, and one DataBean with the student's details, all kept as text. Every field starts as an
 * empty string and data as an empty DataBean, so a newly built bean returns "" from every getter
 * instead of null.
 */
package com.bm.dudustudent.bean;

/**
 * The student's profile. fileUrl is relative to Urls.baseUrl, fileName is the stored name.
 */
public class PersonalInfoBean {

    private String status = "";
    private String msg = "";
    /**
     * data starts non-null, so getData().getStuName() and similar chains can run on a new bean
     * without a null check.
     */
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
        private String stuNo = "";
        private String stuName = "";
        private String phone = "";
        private String address = "";
        /**
         * latit and longit hold numbers as text. Parsing the empty default with Double.parseDouble
         * throws.
         */
        private String latit = "";
        private String longit = "";
        private String fileUrl = "";
        private String fileName = "";
        private String score = "";

        public String getStuNo() {
            return stuNo;
        }

        public String getStuName() {
            return stuName;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getLatit() {
            return latit;
        }

        public String getLongit() {
            return longit;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public String getScore() {
            return score;
        }
    }
}
