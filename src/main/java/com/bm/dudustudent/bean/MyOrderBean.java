/*
 * Holds an order-list result as a three-level tree of plain mutable objects. The outer object
 * carries a status string, a message string and one DataBean. The DataBean carries three
 * standalone strings and a list of OrderBean rows, and each OrderBean is a flat record of
 * fifty-five String fields. Every accessor only reads or writes its own field, so nothing is
 * converted, checked or kept in step. Instances start with every field null and are filled through
 * the setters in any order.
 */
package com.bm.dudustudent.bean;

import java.util.List;

/**
 * Top level of the tree; it has only the implicit no-argument constructor, so a new instance has
 * status, msg and data all null until the setters run.
 */
public class MyOrderBean {

    /**
     * Kept as text, not a number or enum, so any check on it is a string comparison that needs
     * equals rather than ==, and a null status must be handled before calling equals on it.
     */
    private String status;
    /**
     * Stored exactly as set; empty and null are both allowed, and no code here tells them apart.
     */
    private String msg;
    /**
     * The only link to the order rows; when it is null there is no list to read, so callers must
     * check it before reaching getReOrder.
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

    /**
     * Returns the stored reference itself, so changes made through the returned DataBean change
     * this object's data.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created with new MyOrderBean.DataBean() without an outer
     * instance, and holding one does not keep an outer object alive.
     */
    public static class DataBean {

        /**
         * resNo, resMed and resYes are three unrelated strings as far as this code goes; none is
         * computed from reOrder, so nothing keeps them matching the list's contents or size.
         */
        private String resNo;
        private String resMed;
        private String resYes;
        /**
         * Either null or the list given to setReOrder; an empty list and a null field are
         * different states, and only the null one throws when iterated.
         */
        private List<OrderBean> reOrder;

        public String getResNo() {
            return resNo;
        }

        public void setResNo(String resNo) {
            this.resNo = resNo;
        }

        public String getResMed() {
            return resMed;
        }

        public void setResMed(String resMed) {
            this.resMed = resMed;
        }

        public String getResYes() {
            return resYes;
        }

        public void setResYes(String resYes) {
            this.resYes = resYes;
        }

        /**
         * Hands back the same list object it holds, not a copy, so adding or removing entries
         * through the result changes this bean.
         */
        public List<OrderBean> getReOrder() {
            return reOrder;
        }

        /**
         * Keeps the caller's list reference; later edits the caller makes to that list show up
         * here, and duplicate or null elements are kept as given.
         */
        public void setReOrder(List<OrderBean> reOrder) {
            this.reOrder = reOrder;
        }

        /**
         * One row of the list; every field is a String, including amount, lengths, startLatit and
         * the is-prefixed ones, so any arithmetic or true/false test needs parsing by the caller.
         */
        public static class OrderBean {

            /**
             * Identifier strings; no code here checks their format or uniqueness, so two rows in
             * reOrder can carry the same id or orderNo.
             */
            private String id;
            private String orderNo;
            private String submitdate;
            private String studentid;
            private String subjects;
            private String isEscorted;
            private String startAdd;
            /**
             * orderStatus sits beside statusSub, teaStatus, orderStatusType, orderStatusDesc,
             * orderStatusStuDesc and orderStatusTeaDesc; each is stored separately, so they can
             * disagree and the reader must pick which one to use.
             */
            private String orderStatus;
            private String statusSub;
            private String teaStatus;
            /**
             * testTime and testTimeText are independent fields, as are operDate and operDateText;
             * setting one never fills in or clears the other.
             */
            private String testTime;
            private String testAdd;
            private String operDate;
            private String operDateText;
            /**
             * Coordinates held as text; Double.parseDouble throws NullPointerException for null
             * and NumberFormatException for empty or non-numeric text, so a caller converting them
             * must guard both cases.
             */
            private String startLatit;
            private String startLongit;
            private String platorm;
            private String stuNo;
            private String startdate;
            private String enddate;
            private String teacherid;
            /**
             * attuaDate, attuaStart and attuaEnd are three separate strings; nothing here derives
             * one from the others or checks that the start comes before the end.
             */
            private String attuaDate;
            private String attuaStart;
            private String attuaEnd;
            /**
             * lengths and lengthStr are stored side by side with no conversion between them, so
             * updating one leaves the other as it was.
             */
            private String lengths;
            /**
             * Kept as the exact text supplied; for example "12.50" makes Integer.parseInt throw
             * NumberFormatException, while new java.math.BigDecimal("12.50") gives 12.50 with both
             * decimal places kept.
             */
            private String amount;
            private String isCard;
            private String carDesc;
            private String comments;
            private String orderType;
            /**
             * isRead, like isEscorted, isCard and isVip, is a String rather than a boolean, so
             * there is no default of false; an unset flag is null.
             */
            private String isRead;
            private String reason;
            private String createdate;
            private String updatedate;
            private String creator;
            private String updator;
            private String registerId;
            private String teaNo;
            private String subjectDesc;
            private String orderStatusDesc;
            private String orderTypeDesc;
            private String isEscortedDesc;
            private String stuName;
            private String teaName;
            private String testTimeText;
            private String isVip;
            private String orderStatusType;
            private String attuaDateText;
            private String teaComments;
            private String attuaDateStr;
            private String lengthStr;
            /**
             * discous and commentsDis are plain strings with no link in this class to amount or
             * comments.
             */
            private String discous;
            private String commentsDis;
            private String orderStatusStuDesc;
            private String orderStatusTeaDesc;

            /**
             * Accessor order does not follow field order; the coordinate pair comes first here,
             * which has no effect on behaviour.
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
             * Replaces only orderStatus; orderStatusDesc, orderStatusStuDesc, orderStatusTeaDesc
             * and orderStatusType keep their old values.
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
             * Accepts any string, null and empty included, and stores it unchanged.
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

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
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

            public String getRegisterId() {
                return registerId;
            }

            public void setRegisterId(String registerId) {
                this.registerId = registerId;
            }

            public String getStuNo() {
                return stuNo;
            }

            public void setStuNo(String stuNo) {
                this.stuNo = stuNo;
            }

            public String getTeaNo() {
                return teaNo;
            }

            public void setTeaNo(String teaNo) {
                this.teaNo = teaNo;
            }

            public String getPlatorm() {
                return platorm;
            }

            public void setPlatorm(String platorm) {
                this.platorm = platorm;
            }

            public String getSubjectDesc() {
                return subjectDesc;
            }

            public void setSubjectDesc(String subjectDesc) {
                this.subjectDesc = subjectDesc;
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

            public String getTeaName() {
                return teaName;
            }

            public void setTeaName(String teaName) {
                this.teaName = teaName;
            }

            public String getTestTimeText() {
                return testTimeText;
            }

            public void setTestTimeText(String testTimeText) {
                this.testTimeText = testTimeText;
            }

            /**
             * Because the field is a String, the accessor pair is getIsVip and setIsVip rather
             * than a boolean-style isVip(), and it returns null when never set.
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

            public String getTeaComments() {
                return teaComments;
            }

            public void setTeaComments(String teaComments) {
                this.teaComments = teaComments;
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

            /**
             * Like every setter in this class, it writes just one field and returns nothing, so
             * calls cannot be chained.
             */
            public void setOrderStatusTeaDesc(String orderStatusTeaDesc) {
                this.orderStatusTeaDesc = orderStatusTeaDesc;
            }
        }
    }
}
