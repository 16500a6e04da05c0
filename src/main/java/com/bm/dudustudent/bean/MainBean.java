/*
 * Reply with the home banners as a list. Each entry gives an image path, a title and the address
 * to open.
 */
package com.bm.dudustudent.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Banners of the home screen. fileUrl is relative to Urls.baseUrl, url a full address.
 */
public class MainBean {

    private String status = "";
    private String msg = "";
    /**
     * data starts as an empty list, so a fresh object has zero banners rather than null.
     */
    private List<DataBean> data = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String fileUrl = "";
        private String title = "";
        private String url = "";

        public String getFileUrl() {
            return fileUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
