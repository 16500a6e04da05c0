/*
 * Reply holder with status, msg and one coach in DataBean. Every field starts as "" and data as an
 * empty DataBean, so a newly constructed object gives no null getters. Unlike the Parcelable
 * beans, it cannot be put into an Intent as an extra.
 */
package com.bm.dudustudent.bean;

/**
 * One coach. headUrl and carUrl are relative to Urls.baseUrl.
 */
public class CoachDetailBean {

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
     * Every field is a String, even counts, ages and ratings. Display needs no conversion, but any
     * comparison or arithmetic needs parsing first.
     */
    public static class DataBean {
        private String id = "";
        private String headUrl = "";
        private String teaName = "";
        private String teaNo = "";
        private String goodRatHalf = "";
        private String orderNum = "";
        private String teaAge = "";
        private String comments = "";
        /**
         * carUrl, like headUrl, needs Urls.baseUrl in front before it can be loaded.
         */
        private String carUrl = "";
        private String carCard = "";
        private String phone = "";

        public String getId() {
            return id;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getTeaName() {
            return teaName;
        }

        public String getTeaNo() {
            return teaNo;
        }

        public String getGoodRatHalf() {
            return goodRatHalf;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getTeaAge() {
            return teaAge;
        }

        public String getComments() {
            return comments;
        }

        public String getCarUrl() {
            return carUrl;
        }

        public String getCarCard() {
            return carCard;
        }

        public String getPhone() {
            return phone;
        }
    }
}
