/*
 * Collects a booking's inputs as text, with one getter and setter per field, so a screen can fill
 * it step by step and pass the whole object on. Because it is Serializable, it can travel as an
 * Intent extra. Every field starts as "", so an unset field reads as empty rather than null. The
 * setters store whatever they are given, so a setter can still put null into a field.
 */
package com.bm.dudustudent.bean;

import java.io.Serializable;

/**
 * What the student filled in for a practice or exam booking, handed to the confirm screen under
 * the extra "data". date is "yyyy-MM-dd"; "" = not given.
 */
public class SubmitPracOrderBean implements Serializable {

    private String subject = "";
    /**
     * This is the form Block.getCurrentYear() produces and Block.getDaySub reads, so those helpers
     * can compare the date with today. For example, getDaySub(today, date) gives 1 for tomorrow,
     * or -1 if date cannot be parsed.
     */
    private String date = "";
    private String startTime = "";
    private String endTime = "";
    private String address = "";
    /**
     * latitude and longitude are decimal text. BaiduUtil.getAddressCode parses such strings with
     * Double.parseDouble, which throws on the empty default.
     */
    private String latitude = "";
    private String longitude = "";
    private String coachName = "";
    /**
     * coachId and coachName are set separately; nothing here keeps them in step.
     */
    private String coachId = "";
    private String describe = "";
    private String comment = "";

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public String getCoachId() {
        return coachId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
