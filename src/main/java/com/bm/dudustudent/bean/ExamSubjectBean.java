/*
 * Reply with the questions of a mock exam as a list in the order served. Each SubjectBean carries
 * the question text, an image url, up to four choices, the answer number and an explanation, all
 * as text.
 */
package com.bm.dudustudent.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Questions of a mock exam.
 */
public class ExamSubjectBean {

    private String status = "";
    private String msg = "";
    private List<SubjectBean> data = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<SubjectBean> getData() {
        return data;
    }

    /**
     * Empty item1 and item2 make a true/false question; answer is 1 to 4.
     */
    public static class SubjectBean {
        private String question = "";
        private String url = "";
        private String item1 = "";
        private String item2 = "";
        private String item3 = "";
        private String item4 = "";
        /**
         * answer names the choice by position, so "3" points to item3. It stays text and is not
         * parsed here.
         */
        private String answer = "";
        private String explains = "";

        public String getQuestion() {
            return question;
        }

        public String getUrl() {
            return url;
        }

        public String getItem1() {
            return item1;
        }

        public String getItem2() {
            return item2;
        }

        public String getItem3() {
            return item3;
        }

        public String getItem4() {
            return item4;
        }

        public String getAnswer() {
            return answer;
        }

        public String getExplains() {
            return explains;
        }
    }
}
