package com.bm.dudustudent.bean;

/**
 * Reply of uploadPic: data is "upload//" followed by the stored file name.
 */
public class UploadPicBean {

    private String status = "";
    private String msg = "";
    private String data = "";

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
