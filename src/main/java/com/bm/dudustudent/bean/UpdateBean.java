/*
 * Holds the version-check reply: status and msg for Block.verifyBean, plus a DataBean with the
 * newest version and the path of its APK.
 */
package com.bm.dudustudent.bean;

/**
 * Current app version ("a.b.c") and the relative path of its APK.
 */
public class UpdateBean {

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
        /**
         * Compare with Block.getVersionName(), which gives "" when the installed version cannot be
         * read.
         */
        private String android_version = "";
        private String android_url = "";

        public String getAndroid_version() {
            return android_version;
        }

        public String getAndroid_url() {
            return android_url;
        }
    }
}
