package com.melredor.mata.mandir.data_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the video-list reply. top_category items use the same keys as HomeData's.
 */
public class VideosData {
    @SerializedName("top_category")
    @Expose
    private List<HomeData.TopCategory> topCategory = null;
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<HomeData.TopCategory> getTopCategory() {
        return topCategory;
    }

    public List<Datum> getData() {
        return data;
    }

    /**
     * One video of the list. row2 is shown as its description.
     */
    public static class Datum {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("thump_image")
        @Expose
        private String thumpImage;
        @SerializedName("row2")
        @Expose
        private String row2;
        @SerializedName("video")
        @Expose
        private Video video;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getThumpImage() {
            return thumpImage;
        }

        public String getRow2() {
            return row2;
        }

        public Video getVideo() {
            return video;
        }
    }

    /**
     * type "video" means videourl is a direct file URL; any other type means videourl is a YouTube id.
     */
    public static class Video {
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("videourl")
        @Expose
        private String videourl;

        public String getType() {
            return type;
        }

        public String getVideourl() {
            return videourl;
        }
    }
}
