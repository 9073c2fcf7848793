package com.melredor.mata.mandir.data_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the order-detail-content reply used by the cancel-order form.
 */
public class OrderCancelData {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * banner is an image URL and terms_content HTML. status is the list of cancel reasons; the app
     * sends the chosen reason as its zero-based index in this list.
     */
    public static class Data {
        @SerializedName("banner")
        @Expose
        private String banner;
        @SerializedName("terms_content")
        @Expose
        private String termsContent;
        @SerializedName("status")
        @Expose
        private List<String> status = null;

        public String getBanner() {
            return banner;
        }

        public String getTermsContent() {
            return termsContent;
        }

        public List<String> getStatus() {
            return status;
        }
    }
}
