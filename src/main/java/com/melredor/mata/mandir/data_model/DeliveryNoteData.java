package com.melredor.mata.mandir.data_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the delivery-checkout-notes reply. The screens fill one note slot per
 * bottom_content entry, and only for 1 to 3 entries.
 */
public class DeliveryNoteData {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("bottom_content")
        @Expose
        private List<BottomContent> bottomContent = null;

        public List<BottomContent> getBottomContent() {
            return bottomContent;
        }
    }

    /**
     * One delivery note: an image URL and its title.
     */
    public static class BottomContent {
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("title")
        @Expose
        private String title;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }
    }
}
