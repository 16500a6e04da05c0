/*
 * Reply describing an order to pay. DataBean holds subject, body, amount, orderNo and the notify
 * url, all as text.
 */
package com.bm.dudustudent.bean;

/**
 * Order to pay: what the payment is handed, url being the notify address.
 */
public class PayBean {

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
        private String subject = "";
        private String body = "";
        /**
         * amount stays a string as received; this class does no rounding or number conversion.
         */
        private String amount = "";
        private String orderNo = "";
        private String url = "";

        public String getSubject() {
            return subject;
        }

        public String getBody() {
            return body;
        }

        public String getAmount() {
            return amount;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getUrl() {
            return url;
        }
    }
}
