/*
 * Holds the result for a single order as a nested set of plain mutable objects. The outer object
 * has a status string, a message string and one DataBean, which holds one OrderBean, an actuaMin
 * string and a list of TeaBillListBean rows. OrderBean is a flat record of fifty-six String
 * fields, and each TeaBillListBean row has twelve String fields. No method does anything beyond
 * storing or returning its own field, so parsing, cross-field consistency and null handling fall
 * to the code that reads these objects. A fresh instance at any level has every field null until
 * its setters are called.
 */
package com.bm.dudustudent.bean;

import java.util.List;

/**
 * A separate type from MyOrderBean even though the outer fields match by name; a value of one
 * cannot be assigned to a variable of the other.
 */
public class OrderDetailBean {

    /**
     * Text status; compare with equals after a null check, since a missing status leaves it null.
     */
    private String status;
    /**
     * msg is stored untouched and may be null, empty or any text.
     */
    private String msg;
    /**
     * Null until setData runs; getOrder, getActuaMin and getTeaBillList are reachable only through
     * a non-null DataBean.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so new OrderDetailBean.DataBean() works without an outer object; unlike the
     * list form in MyOrderBean, it carries exactly one order reference.
     */
    public static class DataBean {

        /**
         * A single OrderBean or null; nothing here creates one by default, so reading its fields
         * needs a null check first.
         */
        private OrderBean order;
        /**
         * Plain string; nothing in this class computes it from the order's attuaStart, attuaEnd or
         * lengths, so it can differ from them.
         */
        private String actuaMin;
        /**
         * Rows stay in the order of the list that was set; this class never sorts them by timeSort
         * or startTime.
         */
        private List<TeaBillListBean> teaBillList;

        public String getActuaMin() {
            return actuaMin;
        }

        public void setActuaMin(String actuaMin) {
            this.actuaMin = actuaMin;
        }

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this bean; null comes
         * back if no list was set.
         */
        public List<TeaBillListBean> getTeaBillList() {
            return teaBillList;
        }

        /**
         * Stores the caller's reference without copying; later edits to that list, including null
         * or duplicate elements, are visible here.
         */
        public void setTeaBillList(List<TeaBillListBean> teaBillList) {
            this.teaBillList = teaBillList;
        }

        /**
         * Carries the same fifty-five field names as MyOrderBean.DataBean.OrderBean plus phone,
         * but it is a distinct class with no shared supertype beyond Object, so copying between
         * the two has to be done field by field.
         */
        public static class OrderBean {

            private String id;
            private String orderNo;
            private String submitdate;
            private String studentid;
            private String subjects;
            private String isEscorted;
            private String startAdd;
            private String orderStatus;
            private String statusSub;
            private String teaStatus;
            private String testTime;
            private String testAdd;
            private String operDate;
            private String operDateText;
            private String startdate;
            private String enddate;
            private String teacherid;
            private String attuaDate;
            private String attuaStart;
            private String attuaEnd;
            /**
             * lengths and lengthStr, like attuaDate with attuaDateText and attuaDateStr, are
             * independent values; setting one never updates its companion.
             */
            private String lengths;
            /**
             * amount is text: "30" parses with Integer.parseInt to 30, but "30.0" makes that call
             * throw NumberFormatException, so the parse method has to match the text the field
             * holds.
             */
            private String amount;
            private String isCard;
            private String carDesc;
            private String comments;
            private String orderType;
            private String isRead;
            /**
             * platorm is kept under that exact name, so its accessors are getPlatorm and
             * setPlatorm.
             */
            private String platorm;
            private String orderStatusDesc;
            private String orderTypeDesc;
            private String isEscortedDesc;
            private String stuName;
            private String stuNo;
            private String teaName;
            private String teaNo;
            private String testTimeText;
            private String teaComments;
            /**
             * isVip here belongs to the order; TeaBillListBean has its own isVip, and the two are
             * not tied together.
             */
            private String isVip;
            private String orderStatusType;
            private String attuaDateText;
            private String discous;
            private String commentsDis;
            private String orderStatusStuDesc;
            private String orderStatusTeaDesc;
            private String createdate;
            private String updatedate;
            private String creator;
            private String updator;
            private String reason;
            private String registerId;
            private String attuaDateStr;
            private String lengthStr;
            /**
             * phone exists only in this OrderBean, not in the one inside MyOrderBean.
             */
            private String phone;
            /**
             * Coordinates as strings; Double.parseDouble throws NullPointerException on null and
             * NumberFormatException on empty or non-numeric text.
             */
            private String startLatit;
            private String startLongit;
            private String subjectDesc;

            /**
             * Accessors for the coordinate pair appear first although the fields are declared near
             * the end; declaration order has no effect.
             */
            public String getStartLatit() {
                return startLatit;
            }

            public void setStartLatit(String startLatit) {
                this.startLatit = startLatit;
            }

            public String getStartLongit() {
                return startLongit;
            }

            public void setStartLongit(String startLongit) {
                this.startLongit = startLongit;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getSubmitdate() {
                return submitdate;
            }

            public void setSubmitdate(String submitdate) {
                this.submitdate = submitdate;
            }

            public String getStudentid() {
                return studentid;
            }

            public void setStudentid(String studentid) {
                this.studentid = studentid;
            }

            public String getSubjects() {
                return subjects;
            }

            public void setSubjects(String subjects) {
                this.subjects = subjects;
            }

            public String getIsEscorted() {
                return isEscorted;
            }

            public void setIsEscorted(String isEscorted) {
                this.isEscorted = isEscorted;
            }

            public String getStartAdd() {
                return startAdd;
            }

            public void setStartAdd(String startAdd) {
                this.startAdd = startAdd;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            /**
             * Writes orderStatus alone; orderStatusDesc, orderStatusStuDesc, orderStatusTeaDesc,
             * orderStatusType, statusSub and teaStatus are left untouched.
             */
            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getStatusSub() {
                return statusSub;
            }

            public void setStatusSub(String statusSub) {
                this.statusSub = statusSub;
            }

            public String getTeaStatus() {
                return teaStatus;
            }

            public void setTeaStatus(String teaStatus) {
                this.teaStatus = teaStatus;
            }

            public String getTestTime() {
                return testTime;
            }

            public void setTestTime(String testTime) {
                this.testTime = testTime;
            }

            public String getTestAdd() {
                return testAdd;
            }

            public void setTestAdd(String testAdd) {
                this.testAdd = testAdd;
            }

            public String getOperDate() {
                return operDate;
            }

            public void setOperDate(String operDate) {
                this.operDate = operDate;
            }

            public String getOperDateText() {
                return operDateText;
            }

            public void setOperDateText(String operDateText) {
                this.operDateText = operDateText;
            }

            public String getStartdate() {
                return startdate;
            }

            public void setStartdate(String startdate) {
                this.startdate = startdate;
            }

            public String getEnddate() {
                return enddate;
            }

            public void setEnddate(String enddate) {
                this.enddate = enddate;
            }

            public String getTeacherid() {
                return teacherid;
            }

            public void setTeacherid(String teacherid) {
                this.teacherid = teacherid;
            }

            public String getAttuaDate() {
                return attuaDate;
            }

            public void setAttuaDate(String attuaDate) {
                this.attuaDate = attuaDate;
            }

            public String getAttuaStart() {
                return attuaStart;
            }

            public void setAttuaStart(String attuaStart) {
                this.attuaStart = attuaStart;
            }

            public String getAttuaEnd() {
                return attuaEnd;
            }

            public void setAttuaEnd(String attuaEnd) {
                this.attuaEnd = attuaEnd;
            }

            public String getLengths() {
                return lengths;
            }

            public void setLengths(String lengths) {
                this.lengths = lengths;
            }

            public String getAmount() {
                return amount;
            }

            /**
             * Any string, including null or empty, is stored as given without a format check.
             */
            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getIsCard() {
                return isCard;
            }

            public void setIsCard(String isCard) {
                this.isCard = isCard;
            }

            public String getCarDesc() {
                return carDesc;
            }

            public void setCarDesc(String carDesc) {
                this.carDesc = carDesc;
            }

            public String getComments() {
                return comments;
            }

            public void setComments(String comments) {
                this.comments = comments;
            }

            public String getOrderType() {
                return orderType;
            }

            public void setOrderType(String orderType) {
                this.orderType = orderType;
            }

            public String getIsRead() {
                return isRead;
            }

            public void setIsRead(String isRead) {
                this.isRead = isRead;
            }

            public String getPlatorm() {
                return platorm;
            }

            public void setPlatorm(String platorm) {
                this.platorm = platorm;
            }

            public String getOrderStatusDesc() {
                return orderStatusDesc;
            }

            public void setOrderStatusDesc(String orderStatusDesc) {
                this.orderStatusDesc = orderStatusDesc;
            }

            public String getOrderTypeDesc() {
                return orderTypeDesc;
            }

            public void setOrderTypeDesc(String orderTypeDesc) {
                this.orderTypeDesc = orderTypeDesc;
            }

            public String getIsEscortedDesc() {
                return isEscortedDesc;
            }

            public void setIsEscortedDesc(String isEscortedDesc) {
                this.isEscortedDesc = isEscortedDesc;
            }

            public String getStuName() {
                return stuName;
            }

            public void setStuName(String stuName) {
                this.stuName = stuName;
            }

            public String getStuNo() {
                return stuNo;
            }

            public void setStuNo(String stuNo) {
                this.stuNo = stuNo;
            }

            public String getTeaName() {
                return teaName;
            }

            public void setTeaName(String teaName) {
                this.teaName = teaName;
            }

            public String getTeaNo() {
                return teaNo;
            }

            public void setTeaNo(String teaNo) {
                this.teaNo = teaNo;
            }

            public String getTestTimeText() {
                return testTimeText;
            }

            public void setTestTimeText(String testTimeText) {
                this.testTimeText = testTimeText;
            }

            public String getTeaComments() {
                return teaComments;
            }

            public void setTeaComments(String teaComments) {
                this.teaComments = teaComments;
            }

            /**
             * Returns the String flag as set, or null; there is no boolean default, and the
             * getIsVip name follows from the field being a String.
             */
            public String getIsVip() {
                return isVip;
            }

            public void setIsVip(String isVip) {
                this.isVip = isVip;
            }

            public String getOrderStatusType() {
                return orderStatusType;
            }

            public void setOrderStatusType(String orderStatusType) {
                this.orderStatusType = orderStatusType;
            }

            public String getAttuaDateText() {
                return attuaDateText;
            }

            public void setAttuaDateText(String attuaDateText) {
                this.attuaDateText = attuaDateText;
            }

            public String getDiscous() {
                return discous;
            }

            public void setDiscous(String discous) {
                this.discous = discous;
            }

            public String getCommentsDis() {
                return commentsDis;
            }

            public void setCommentsDis(String commentsDis) {
                this.commentsDis = commentsDis;
            }

            public String getOrderStatusStuDesc() {
                return orderStatusStuDesc;
            }

            public void setOrderStatusStuDesc(String orderStatusStuDesc) {
                this.orderStatusStuDesc = orderStatusStuDesc;
            }

            public String getOrderStatusTeaDesc() {
                return orderStatusTeaDesc;
            }

            public void setOrderStatusTeaDesc(String orderStatusTeaDesc) {
                this.orderStatusTeaDesc = orderStatusTeaDesc;
            }

            public String getCreatedate() {
                return createdate;
            }

            public void setCreatedate(String createdate) {
                this.createdate = createdate;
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

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public String getRegisterId() {
                return registerId;
            }

            public void setRegisterId(String registerId) {
                this.registerId = registerId;
            }

            public String getAttuaDateStr() {
                return attuaDateStr;
            }

            public void setAttuaDateStr(String attuaDateStr) {
                this.attuaDateStr = attuaDateStr;
            }

            public String getLengthStr() {
                return lengthStr;
            }

            public void setLengthStr(String lengthStr) {
                this.lengthStr = lengthStr;
            }

            /**
             * Returns whatever text setPhone stored, unformatted and unchecked.
             */
            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getSubjectDesc() {
                return subjectDesc;
            }

            public void setSubjectDesc(String subjectDesc) {
                this.subjectDesc = subjectDesc;
            }
        }

        /**
         * One row of teaBillList; all twelve fields are Strings set independently, and nothing in
         * the class links a row to the order by id.
         */
        public static class TeaBillListBean {

            private String id;
            /**
             * timeSort is a string, so sorting rows by it compares text: "10" comes before "9"
             * because '1' is less than '9', unless the caller parses it to a number first.
             */
            private String timeSort;
            /**
             * startTime and endTime are separate strings; no code here checks that startTime is
             * earlier or that rows do not overlap.
             */
            private String startTime;
            private String endTime;
            /**
             * isWeek is text, not a boolean, so an unset value is null rather than false.
             */
            private String isWeek;
            /**
             * amount and percen are stored as text with no link between them; any computation
             * combining them needs both parsed first, and either may be null.
             */
            private String amount;
            private String percen;
            /**
             * createdate, updatedate, creator and updator repeat names used on OrderBean but hold
             * this row's own values.
             */
            private String createdate;
            private String updatedate;
            private String creator;
            private String updator;
            private String isVip;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTimeSort() {
                return timeSort;
            }

            public void setTimeSort(String timeSort) {
                this.timeSort = timeSort;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getIsWeek() {
                return isWeek;
            }

            public void setIsWeek(String isWeek) {
                this.isWeek = isWeek;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getPercen() {
                return percen;
            }

            public void setPercen(String percen) {
                this.percen = percen;
            }

            public String getCreatedate() {
                return createdate;
            }

            public void setCreatedate(String createdate) {
                this.createdate = createdate;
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

            /**
             * Like every accessor in this file, it reads a single field and has no side effects,
             * so calling getters in any order gives the same values.
             */
            public String getIsVip() {
                return isVip;
            }

            public void setIsVip(String isVip) {
                this.isVip = isVip;
            }
        }
    }
}
