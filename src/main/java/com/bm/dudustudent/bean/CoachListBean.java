/*
 * Holds one page of a coach-list response: paging fields, a status and message, and the list of
 * CoachBean records that the coach adapters display. Every value is kept as a String, including
 * counts, page numbers and amounts, so callers must convert values and check for empty strings
 * themselves. Beyond getters and setters there is no logic, and every field stays null until it is
 * set.
 */
package com.bm.dudustudent.bean;

import java.util.List;

public class CoachListBean
{
    /**
     * Paging values are text, so they must be parsed before any arithmetic; currentPage "2" has to
     * become the number 2 before page 3 can be worked out.
     */
    private String pageSize;
    private String currentPage;
    /**
     * status and msg are plain strings, and this class defines no accepted values for them.
     */
    private String status;
    private String msg;

    /**
     * Null until set; check it before handing it to an adapter, because getCount calls size() on
     * it.
     */
    private List<CoachBean> data;

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<CoachBean> getData() {
        return data;
    }

    public void setData(List<CoachBean> data) {
        this.data = data;
    }

    /**
     * One coach record. The adapters read headUrl, teaName, orderNum, goodRat, teaAge, teaNo and
     * id, and they call isEmpty on orderNum, teaAge and teaNo, so those three must be non-null for
     * any record shown in a list.
     */
    public static class CoachBean {
        /**
         * Relative path; the adapters put Urls.baseUrl in front of it before loading the image.
         */
        private String headUrl;
        /**
         * Record id that the delete callback reports; it is separate from teaNo, which is what the
         * detail screen receives.
         */
        private String id;
        private String teaNo;
        private String teaName;
        private String cardNo;//身份证号码
        private String carCard;
        private String carType;//车型
        private String result;

        /**
         * The comments accessors sit ahead of the field list, and the field itself is declared
         * further down; the order has no effect.
         */
        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        /**
         * Years as text; the adapters append "年" and show "0年" when the value is empty.
         */
        private String teaAge;
        /**
         * Held separately from goodRat, and nothing in this class links the two values.
         */
        private String goodRatHalf;
        private String score;//积分
        /**
         * The delete adapter shows "已接0单" when this is empty, while the show adapter prints the
         * raw value.
         */
        private String orderNum;//已接单数
        private String phone;
        private String attaStatus;
        private String testStatus;
        /**
         * The amount fields are strings with no currency or precision rule here, so parse them
         * before adding or comparing.
         */
        private String jiesuanAmount;
        private String tixianAmount;
        private String totalAmount;
        /**
         * Each date has a plain field and a Desc field, both strings, and each is set on its own
         * with no conversion between them.
         */
        private String createdate;
        private String createdateDesc;
        private String updatedate;
        private String updatedateDesc;
        private String creator;
        private String updator;
        /**
         * Flag-like fields such as isDraw, isflag and isCollect are strings, and this class
         * defines no accepted values for them.
         */
        private String isDraw;
        private String comments;
        private String registerId;
        private String carName;//车辆品牌
        private String carUrl;//车辆图片
        private String carDesc;//车辆详情
        private String isflag;
        /**
         * The adapters show this verbatim as the rating text.
         */
        private String goodRat;//好评率
        private String isCollect;//是否已被收藏
        private String stuNo;
        private String operDateText;//预约时间


        /**
         * The accessors below read and write their matching fields without validation, trimming or
         * defaults, so an unset field returns null.
         */
        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTeaNo() {
            return teaNo;
        }

        public void setTeaNo(String teaNo) {
            this.teaNo = teaNo;
        }

        public String getTeaName() {
            return teaName;
        }

        public void setTeaName(String teaName) {
            this.teaName = teaName;
        }

        public String getCarCard() {
            return carCard;
        }

        public void setCarCard(String carCard) {
            this.carCard = carCard;
        }

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getTeaAge() {
            return teaAge;
        }

        public void setTeaAge(String teaAge) {
            this.teaAge = teaAge;
        }

        public String getGoodRat() {
            return goodRat;
        }

        public void setGoodRat(String goodRat) {
            this.goodRat = goodRat;
        }

        public String getGoodRatHalf() {
            return goodRatHalf;
        }

        public void setGoodRatHalf(String goodRatHalf) {
            this.goodRatHalf = goodRatHalf;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAttaStatus() {
            return attaStatus;
        }

        public void setAttaStatus(String attaStatus) {
            this.attaStatus = attaStatus;
        }

        public String getTestStatus() {
            return testStatus;
        }

        public void setTestStatus(String testStatus) {
            this.testStatus = testStatus;
        }

        /**
         * Returns the stored number exactly as received; it is not masked or checked here.
         */
        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getJiesuanAmount() {
            return jiesuanAmount;
        }

        public void setJiesuanAmount(String jiesuanAmount) {
            this.jiesuanAmount = jiesuanAmount;
        }

        public String getTixianAmount() {
            return tixianAmount;
        }

        public void setTixianAmount(String tixianAmount) {
            this.tixianAmount = tixianAmount;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        /**
         * Dates are returned exactly as stored; nothing here parses or formats them.
         */
        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getCreatedateDesc() {
            return createdateDesc;
        }

        public void setCreatedateDesc(String createdateDesc) {
            this.createdateDesc = createdateDesc;
        }

        public String getUpdatedateDesc() {
            return updatedateDesc;
        }

        public void setUpdatedateDesc(String updatedateDesc) {
            this.updatedateDesc = updatedateDesc;
        }

        public String getUpdatedate() {
            return updatedate;
        }

        public void setUpdatedate(String updatedate) {
            this.updatedate = updatedate;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getUpdator() {
            return updator;
        }

        public void setUpdator(String updator) {
            this.updator = updator;
        }

        public String getIsDraw() {
            return isDraw;
        }

        public void setIsDraw(String isDraw) {
            this.isDraw = isDraw;
        }

        public String getRegisterId() {
            return registerId;
        }

        public void setRegisterId(String registerId) {
            this.registerId = registerId;
        }

        public String getCarName() {
            return carName;
        }

        public void setCarName(String carName) {
            this.carName = carName;
        }

        public String getCarUrl() {
            return carUrl;
        }

        public void setCarUrl(String carUrl) {
            this.carUrl = carUrl;
        }

        public String getCarDesc() {
            return carDesc;
        }

        public void setCarDesc(String carDesc) {
            this.carDesc = carDesc;
        }

        /**
         * Comes back as the stored text, so callers compare strings; there is no boolean
         * conversion.
         */
        public String getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(String isCollect) {
            this.isCollect = isCollect;
        }

        public String getStuNo() {
            return stuNo;
        }

        public void setStuNo(String stuNo) {
            this.stuNo = stuNo;
        }

        public String getOperDateText() {
            return operDateText;
        }

        public void setOperDateText(String operDateText) {
            this.operDateText = operDateText;
        }

        /**
         * isflag is declared with the other fields but its accessors come last, and that order has
         * no effect on behaviour.
         */
        public String getIsflag() {
            return isflag;
        }

        public void setIsflag(String isflag) {
            this.isflag = isflag;
        }
    }
}
