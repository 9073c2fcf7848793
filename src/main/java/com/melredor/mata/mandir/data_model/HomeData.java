/*
 * Gson fills these classes from the home screen's JSON. One Data object holds every section, and
 * most sections have a matching Integer status key. Several nested types take TopCategory's id,
 * name, category_image and vide_type keys by extending it, and PageSliderDatum takes Banner's
 * type, file and link the same way, so renaming a key in a base class changes every subclass. The
 * getters return the parsed values unchanged, with no defaults.
 */
package com.melredor.mata.mandir.data_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the homedata reply. A missing key leaves its field null; the *Status
 * getters are compared with == 0, so a missing status throws NullPointerException.
 */
public class HomeData {
    /**
     * Null when the reply has no "data" key, so callers must check it before reading any section.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The "data" object. A section whose *Status is 0 is shown; any other value hides it.
     */
    public static class Data {
        @SerializedName("text_line")
        @Expose
        private String text_line;
        @SerializedName("top_category")
        @Expose
        private List<TopCategory> topCategory = null;
        /**
         * For example, {"top_category_status": 1} hides the tiles even when top_category has
         * items, because visibility follows the status and not the list size.
         */
        @SerializedName("top_category_status")
        @Expose
        private Integer topCategoryStatus;
        @SerializedName("bottom_banner_category")
        @Expose
        private List<BottomBannerCategory> bottomBannerCategory = null;
        @SerializedName("bottom_banner_category_status")
        @Expose
        private Integer bottomBannerCategoryStatus;
        @SerializedName("parent_category")
        @Expose
        private List<ParentCategory> parentCategory = null;
        @SerializedName("parent_category_status")
        @Expose
        private Integer parentCategoryStatus;
        /**
         * page_slider has no status key here, so nothing in this model hides the slider.
         */
        @SerializedName("page_slider")
        @Expose
        private List<PageSliderDatum> pageSlider = null;
        /**
         * A single Banner, unlike the list sections.
         */
        @SerializedName("top_banner")
        @Expose
        private Banner topBanner;
        @SerializedName("top_banner_status")
        @Expose
        private Integer topBannerStatus;
        /**
         * Holds one LoopDatum per repeated home section, and each one carries its own status keys.
         */
        @SerializedName("loop_data")
        @Expose
        private List<LoopDatum> loopData = null;

        public String getText_line() {
            return text_line;
        }

        public List<TopCategory> getTopCategory() {
            return topCategory;
        }

        public Integer getTopCategoryStatus() {
            return topCategoryStatus;
        }

        public List<BottomBannerCategory> getBottomBannerCategory() {
            return bottomBannerCategory;
        }

        public Integer getBottomBannerCategoryStatus() {
            return bottomBannerCategoryStatus;
        }

        public List<ParentCategory> getParentCategory() {
            return parentCategory;
        }

        public Integer getParentCategoryStatus() {
            return parentCategoryStatus;
        }

        public List<PageSliderDatum> getPageSlider() {
            return pageSlider;
        }

        public Banner getTopBanner() {
            return topBanner;
        }

        public Integer getTopBannerStatus() {
            return topBannerStatus;
        }

        public List<LoopDatum> getLoopData() {
            return loopData;
        }
    }

    /**
     * A category tile. vide_type 1 opens VideoListActivity for the id, any other value ProductsList.
     */
    public static class TopCategory {
        /**
         * Boxed, so a missing id gives null rather than 0.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("category_image")
        @Expose
        private String categoryImage;
        /**
         * The key must match the JSON exactly; a wrong spelling leaves the field null and raises
         * no error.
         */
        @SerializedName("vide_type")
        @Expose
        private Integer vide_type;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCategoryImage() {
            return categoryImage;
        }

        public Integer getVide_type() {
            return vide_type;
        }
    }

    /**
     * A category tile of the bottom banner strip; vide_type as in TopCategory.
     */
    public static class BottomBannerCategory extends TopCategory {
    }

    /**
     * A parent category of the category grid.
     */
    public static class ParentCategory extends TopCategory {
    }

    /**
     * One tile of the page slider: type "image" is loaded as an image, anything else played as a video.
     */
    public static class PageSliderDatum extends Banner {
    }

    /**
     * One home section shown by HomeDataFragment: two banners and three item lists.
     */
    public static class LoopDatum {
        /**
         * Each banner and each list in a section has its own status, so a section can show banner2
         * and hide banner1.
         */
        @SerializedName("banner1")
        @Expose
        private Banner banner1;
        @SerializedName("banner1_status")
        @Expose
        private Integer banner1Status;
        @SerializedName("banner2")
        @Expose
        private Banner banner2;
        @SerializedName("banner2_status")
        @Expose
        private Integer banner2Status;
        /**
         * The items of this section are Datum objects, which carry offer_text in addition to the
         * TopCategory keys.
         */
        @SerializedName("best_of_cloths")
        @Expose
        private BestOfCloths bestOfCloths;
        @SerializedName("best_of_cloths_status")
        @Expose
        private Integer bestOfClothsStatus;
        /**
         * Its items are Datum__1 objects, which inherit offer_text from Datum and add two prices.
         */
        @SerializedName("recommended_items")
        @Expose
        private RecommendedItems recommendedItems;
        @SerializedName("recommended_items_status")
        @Expose
        private Integer recommendedItemsStatus;
        /**
         * Its items are Datum__2 objects, which add nothing to TopCategory.
         */
        @SerializedName("recommended_category")
        @Expose
        private RecommendedCategory recommendedCategory;
        @SerializedName("recommended_category_status")
        @Expose
        private Integer recommendedCategoryStatus;

        public Banner getBanner1() {
            return banner1;
        }

        public Integer getBanner1Status() {
            return banner1Status;
        }

        public Banner getBanner2() {
            return banner2;
        }

        public Integer getBanner2Status() {
            return banner2Status;
        }

        public BestOfCloths getBestOfCloths() {
            return bestOfCloths;
        }

        public Integer getBestOfClothsStatus() {
            return bestOfClothsStatus;
        }

        public RecommendedItems getRecommendedItems() {
            return recommendedItems;
        }

        public Integer getRecommendedItemsStatus() {
            return recommendedItemsStatus;
        }

        public RecommendedCategory getRecommendedCategory() {
            return recommendedCategory;
        }

        public Integer getRecommendedCategoryStatus() {
            return recommendedCategoryStatus;
        }
    }

    /**
     * type "Video" (exact case) is played as a video, anything else loaded as an image.
     */
    public static class Banner {
        /**
         * Two rules read this field. In a banner, only the exact text "Video" plays as a video. In
         * the page slider, only "image" loads as an image. For example, a type of "gif" loads as
         * an image in a banner but plays as a video in the slider.
         */
        @SerializedName("type")
        @Expose
        private String type;
        /**
         * The URL of the image or video, chosen by type.
         */
        @SerializedName("file")
        @Expose
        private String file;
        @SerializedName("link")
        @Expose
        private String link;

        public String getType() {
            return type;
        }

        public String getFile() {
            return file;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * background_color must be a colour Color.parseColor accepts, such as "#RRGGBB".
     */
    public static class BestOfCloths {
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * Color.parseColor throws IllegalArgumentException for text it does not recognise, so a
         * bad value here fails the bind.
         */
        @SerializedName("background_color")
        @Expose
        private String backgroundColor;
        @SerializedName("data")
        @Expose
        private List<Datum> data = null;

        public String getTitle() {
            return title;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public List<Datum> getData() {
            return data;
        }
    }

    public static class RecommendedItems {
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * Since Datum__1 extends Datum, each recommended item also parses offer_text.
         */
        @SerializedName("data")
        @Expose
        private List<Datum__1> data = null;

        public String getTitle() {
            return title;
        }

        public List<Datum__1> getData() {
            return data;
        }
    }

    /**
     * background_color must be a colour Color.parseColor accepts, such as "#RRGGBB".
     */
    public static class RecommendedCategory {
        @SerializedName("main_heading")
        @Expose
        private String mainHeading;
        @SerializedName("sub_heading")
        @Expose
        private String subHeading;
        @SerializedName("background_color")
        @Expose
        private String backgroundColor;
        @SerializedName("data")
        @Expose
        private List<Datum__2> data = null;

        public String getMainHeading() {
            return mainHeading;
        }

        public String getSubHeading() {
            return subHeading;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public List<Datum__2> getData() {
            return data;
        }
    }

    /**
     * An item of best_of_cloths.data; vide_type as in TopCategory.
     */
    public static class Datum extends TopCategory {
        /**
         * Only best_of_cloths and recommended_items items carry this field; recommended_category
         * items do not.
         */
        @SerializedName("offer_text")
        @Expose
        private String offerText;

        public String getOfferText() {
            return offerText;
        }
    }

    /**
     * An item of recommended_items.data; vide_type as in TopCategory.
     */
    public static class Datum__1 extends Datum {
        /**
         * Prices stay as text, so they are shown just as the server formats them; any arithmetic
         * needs parsing first.
         */
        @SerializedName("product_price")
        @Expose
        private String productPrice;
        @SerializedName("product_discount_price")
        @Expose
        private String productDiscountPrice;

        public String getProductPrice() {
            return productPrice;
        }

        public String getProductDiscountPrice() {
            return productDiscountPrice;
        }
    }

    /**
     * An item of recommended_category.data; vide_type as in TopCategory.
     */
    public static class Datum__2 extends TopCategory {
    }
}
