/*
 * Describes the JSON reply for a product-details request so that Gson can bind it: a top-level
 * status and type, plus a data list of Datum records. Each Datum carries a product's text fields,
 * prices and bullet points, along with nested lists of gallery images, banners, spec pairs and
 * attributes. @SerializedName maps each Java field to its JSON key, and @Expose marks the field
 * for a Gson instance built to skip unmarked fields. Nothing here validates or converts values. A
 * key missing from the reply leaves its field null, so callers must null-check lists and boxed
 * numbers before using them.
 */
package com.melredor.mata.mandir.data_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetailsData {
    /**
     * Boxed Integer, so a reply without "status" leaves null rather than 0. Comparing getStatus()
     * with an int literal unboxes it and throws NullPointerException in that case.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Raw text of the reply's "type" key; no values are checked or enumerated here.
     */
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Starts as null, so a reply with no "data" key makes getData() return null, not an empty
     * list. If "data" arrives as a JSON object instead of an array, Gson rejects the whole parse.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits by the caller show up in this
     * object.
     */
    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * One element of the "otherscepi" array: a spec label and its description, both kept exactly
     * as sent.
     */
    public class Otherscepus {
        @SerializedName("spec")
        @Expose
        private String spec;
        @SerializedName("desc")
        @Expose
        private String desc;

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * One element of the "otherscepi_bottom" array, pairing a title with an image string. Nothing
     * checks that the image value is usable before it reaches a loader.
     */
    public class OtherscepiBottom {
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("image")
        @Expose
        private String image;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * One product record from the "data" array. Prices, quantity, discount and weight are all held
     * as text, so any arithmetic needs a parse step that throws NumberFormatException on blank or
     * formatted values. The banner keys differ in shape: "product_banner" and "prodbottom_banner"
     * are single objects, while "prodtop_banner" is an array.
     */
    public class Datum {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("product_range")
        @Expose
        private String productRange;
        @SerializedName("product_quantity")
        @Expose
        private String productQuantity;
        /**
         * Keeps the underscore name, which matches the getBrand_name and setBrand_name accessors
         * that other code calls.
         */
        @SerializedName("brand_name")
        @Expose
        private String brand_name;
        @SerializedName("sku_code")
        @Expose
        private String skuCode;
        @SerializedName("product_image")
        @Expose
        private String productImage;
        @SerializedName("product_description")
        @Expose
        private String productDescription;
        /**
         * Both prices are strings. For example, "499" and "399" must each be parsed before a
         * saving of 100 can be computed.
         */
        @SerializedName("regular_price")
        @Expose
        private String regularPrice;
        @SerializedName("selling_price")
        @Expose
        private String sellingPrice;
        /**
         * Sent by the server rather than derived from the two prices, and nothing here keeps it
         * consistent with them.
         */
        @Expose
        @SerializedName("discount_value")
        private String discount_value;
        /**
         * Boxed Integer, so a missing key gives null; comparing getIs_wish_list() to an int
         * unboxes it and throws in that case.
         */
        @Expose
        @SerializedName("is_wish_list")
        private Integer is_wish_list;
        /**
         * Each element is a ProductGallery object that wraps one string under the same key
         * "product_gallery". The JSON must therefore be an array of objects; a bare array of
         * strings fails to bind.
         */
        @SerializedName("product_gallery")
        @Expose
        private List<ProductGallery> productGallery = null;
        /**
         * The five numbered pairs bind to keys bullet_point_1 through bullet_point_5 and
         * bullet_description1 through bullet_description5. The point keys have an underscore
         * before the digit and the description keys do not, so a key spelled the other way binds
         * nothing and its field stays null.
         */
        @SerializedName("bullet_point_1")
        @Expose
        private String bulletPoint1;
        @SerializedName("bullet_description1")
        @Expose
        private String bulletDescription1;
        @SerializedName("bullet_point_2")
        @Expose
        private String bulletPoint2;
        @SerializedName("bullet_description2")
        @Expose
        private String bulletDescription2;
        @SerializedName("bullet_point_3")
        @Expose
        private String bulletPoint3;
        @SerializedName("bullet_description3")
        @Expose
        private String bulletDescription3;
        @SerializedName("bullet_point_4")
        @Expose
        private String bulletPoint4;
        @SerializedName("bullet_description4")
        @Expose
        private String bulletDescription4;
        @SerializedName("bullet_point_5")
        @Expose
        private String bulletPoint5;
        @SerializedName("bullet_description5")
        @Expose
        private String bulletDescription5;
        /**
         * A single string separate from the five numbered pairs; nothing here splits it or joins
         * it with them.
         */
        @SerializedName("bullet_points")
        @Expose
        private String bulletPoints;
        /**
         * Unlike the gallery, this is a plain array of strings, so each element is the value
         * itself.
         */
        @SerializedName("color")
        @Expose
        private List<String> color = null;
        /**
         * Kept as raw text; any date or countdown parsing happens in the caller.
         */
        @SerializedName("deal_end")
        @Expose
        private String dealEnd;
        @SerializedName("hsn_code")
        @Expose
        private String hsnCode;
        /**
         * The key is "Weight" with a capital W. Gson matches keys case-sensitively, so a reply
         * sending "weight" leaves this field null.
         */
        @SerializedName("Weight")
        @Expose
        private String weight;
        /**
         * Boxed Integer: absent means null, not a zero rating.
         */
        @SerializedName("overall_review")
        @Expose
        private Integer overallReview;
        /**
         * Boxed Integer; null when the reply has no "category_id".
         */
        @SerializedName("category_id")
        @Expose
        private Integer categoryId;
        /**
         * A single object. A reply that sends an array under "product_banner" makes Gson fail the
         * parse.
         */
        @SerializedName("product_banner")
        @Expose
        private ProductBanner productBanner;
        /**
         * An array of wrapper objects, each holding one "top_banner" string.
         */
        @SerializedName("prodtop_banner")
        @Expose
        private List<ProdtopBanner> prodtopBanner = null;
        /**
         * A single object, like product_banner, even though the top banners arrive as a list.
         */
        @SerializedName("prodbottom_banner")
        @Expose
        private ProdbottomBanner prodbottomBanner;

        /**
         * Bound from the "video" key. The annotation fixes the JSON key, so the Java field name
         * can change without breaking binding.
         */
        @Expose
        @SerializedName("video")
        private VideoData videoData;

        /**
         * A list of image and id pairs, one ProductAttributer per element.
         */
        @SerializedName("product_attributer")
        @Expose
        private List<ProductAttributer> productAttributer = null;
        /**
         * A list of spec/description pairs, read through getOtherscepi().
         */
        @SerializedName("otherscepi")
        @Expose
        private List<Otherscepus> otherscepi = null;
        /**
         * A list of title/image pairs from "otherscepi_bottom".
         */
        @SerializedName("otherscepi_bottom")
        @Expose
        private List<OtherscepiBottom> otherscepiBottom = null;
        /**
         * Each element is an Attribute object that again wraps its value under the key
         * "attribute". The expected shape is therefore "attribute": [{"attribute": "..."}].
         */
        @Expose
        @SerializedName("attribute")
        private List<Attribute> attribute = null;


        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProductRange() {
            return productRange;
        }

        public void setProductRange(String productRange) {
            this.productRange = productRange;
        }

        public String getProductQuantity() {
            return productQuantity;
        }

        public void setProductQuantity(String productQuantity) {
            this.productQuantity = productQuantity;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public VideoData getVideoData() {
            return videoData;
        }

        public void setVideoData(VideoData videoData) {
            this.videoData = videoData;
        }

        public String getSkuCode() {
            return skuCode;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }

        public String getProductImage() {
            return productImage;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public String getProductDescription() {
            return productDescription;
        }

        public void setProductDescription(String productDescription) {
            this.productDescription = productDescription;
        }

        public String getRegularPrice() {
            return regularPrice;
        }

        public void setRegularPrice(String regularPrice) {
            this.regularPrice = regularPrice;
        }

        public String getSellingPrice() {
            return sellingPrice;
        }

        public void setSellingPrice(String sellingPrice) {
            this.sellingPrice = sellingPrice;
        }

        public String getDiscount_value() {
            return discount_value;
        }

        public void setDiscount_value(String discount_value) {
            this.discount_value = discount_value;
        }

        public Integer getIs_wish_list() {
            return is_wish_list;
        }

        public void setIs_wish_list(Integer is_wish_list) {
            this.is_wish_list = is_wish_list;
        }

        public String getDealEnd() {
            return dealEnd;
        }

        public void setDealEnd(String dealEnd) {
            this.dealEnd = dealEnd;
        }

        public List<ProductGallery> getProductGallery() {
            return productGallery;
        }

        public void setProductGallery(List<ProductGallery> productGallery) {
            this.productGallery = productGallery;
        }

        public List<Attribute> getAttribute() {
            return attribute;
        }

        public void setAttribute(List<Attribute> attribute) {
            this.attribute = attribute;
        }

        public ProductBanner getProductBanner() {
            return productBanner;
        }

        public void setProductBanner(ProductBanner productBanner) {
            this.productBanner = productBanner;
        }

        public Integer getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(Integer categoryId) {
            this.categoryId = categoryId;
        }

        public String getBulletPoint1() {
            return bulletPoint1;
        }

        public void setBulletPoint1(String bulletPoint1) {
            this.bulletPoint1 = bulletPoint1;
        }

        public String getBulletDescription1() {
            return bulletDescription1;
        }

        public void setBulletDescription1(String bulletDescription1) {
            this.bulletDescription1 = bulletDescription1;
        }

        public String getBulletPoint2() {
            return bulletPoint2;
        }

        public void setBulletPoint2(String bulletPoint2) {
            this.bulletPoint2 = bulletPoint2;
        }

        public String getBulletDescription2() {
            return bulletDescription2;
        }

        public void setBulletDescription2(String bulletDescription2) {
            this.bulletDescription2 = bulletDescription2;
        }

        public String getBulletPoint3() {
            return bulletPoint3;
        }

        public void setBulletPoint3(String bulletPoint3) {
            this.bulletPoint3 = bulletPoint3;
        }

        public String getBulletDescription3() {
            return bulletDescription3;
        }

        public void setBulletDescription3(String bulletDescription3) {
            this.bulletDescription3 = bulletDescription3;
        }

        public String getBulletPoint4() {
            return bulletPoint4;
        }

        public void setBulletPoint4(String bulletPoint4) {
            this.bulletPoint4 = bulletPoint4;
        }

        public String getBulletDescription4() {
            return bulletDescription4;
        }

        public void setBulletDescription4(String bulletDescription4) {
            this.bulletDescription4 = bulletDescription4;
        }

        public String getBulletPoint5() {
            return bulletPoint5;
        }

        public void setBulletPoint5(String bulletPoint5) {
            this.bulletPoint5 = bulletPoint5;
        }

        public String getBulletDescription5() {
            return bulletDescription5;
        }

        public void setBulletDescription5(String bulletDescription5) {
            this.bulletDescription5 = bulletDescription5;
        }

        public String getBulletPoints() {
            return bulletPoints;
        }

        public void setBulletPoints(String bulletPoints) {
            this.bulletPoints = bulletPoints;
        }

        public List<String> getColor() {
            return color;
        }

        public void setColor(List<String> color) {
            this.color = color;
        }

        public String getHsnCode() {
            return hsnCode;
        }

        public void setHsnCode(String hsnCode) {
            this.hsnCode = hsnCode;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public Integer getOverallReview() {
            return overallReview;
        }

        public void setOverallReview(Integer overallReview) {
            this.overallReview = overallReview;
        }

        public List<ProdtopBanner> getProdtopBanner() {
            return prodtopBanner;
        }

        public void setProdtopBanner(List<ProdtopBanner> prodtopBanner) {
            this.prodtopBanner = prodtopBanner;
        }

        public ProdbottomBanner getProdbottomBanner() {
            return prodbottomBanner;
        }

        public void setProdbottomBanner(ProdbottomBanner prodbottomBanner) {
            this.prodbottomBanner = prodbottomBanner;
        }

        public List<ProductAttributer> getProductAttributer() {
            return productAttributer;
        }

        public void setProductAttributer(List<ProductAttributer> productAttributer) {
            this.productAttributer = productAttributer;
        }

        public List<Otherscepus> getOtherscepi() {
            return otherscepi;
        }

        public void setOtherscepi(List<Otherscepus> otherscepi) {
            this.otherscepi = otherscepi;
        }

        public List<OtherscepiBottom> getOtherscepiBottom() {
            return otherscepiBottom;
        }

        public void setOtherscepiBottom(List<OtherscepiBottom> otherscepiBottom) {
            this.otherscepiBottom = otherscepiBottom;
        }
    }

    /**
     * One element of "product_attributer", pairing an image string with a boxed id that is null
     * when absent.
     */
    public class ProductAttributer {

        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("id")
        @Expose
        private Integer id;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }
    }

    /**
     * Wrapper for one element of the "prodtop_banner" array; it holds only the "top_banner"
     * string.
     */
    public class ProdtopBanner {

        @SerializedName("top_banner")
        @Expose
        private String topBanner;

        public String getTopBanner() {
            return topBanner;
        }

        public void setTopBanner(String topBanner) {
            this.topBanner = topBanner;
        }
    }

    /**
     * Contents of the "video" object: a url and a type string, neither of which is checked here.
     */
    public class VideoData {

        @SerializedName("videourl")
        @Expose
        private String videourl;
        @SerializedName("type")
        @Expose
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVideourl() {
            return videourl;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }
    }


    /**
     * Contents of the "prodbottom_banner" object, holding a single "bottom_banner" string.
     */
    public class ProdbottomBanner {

        @SerializedName("bottom_banner")
        @Expose
        private String bottomBanner;

        public String getBottomBanner() {
            return bottomBanner;
        }

        public void setBottomBanner(String bottomBanner) {
            this.bottomBanner = bottomBanner;
        }
    }

    /**
     * Contents of the "product_banner" object, holding a single "slider_image" string.
     */
    public class ProductBanner {

        @SerializedName("slider_image")
        @Expose
        private String sliderImage;

        public String getSliderImage() {
            return sliderImage;
        }

        public void setSliderImage(String sliderImage) {
            this.sliderImage = sliderImage;
        }
    }

    /**
     * One gallery element, holding the image string under the key "product_gallery".
     */
    public class ProductGallery {

        @SerializedName("product_gallery")
        @Expose
        private String productGallery;

        public String getProductGallery() {
            return productGallery;
        }

        public void setProductGallery(String productGallery) {
            this.productGallery = productGallery;
        }
    }


    /**
     * One element of the "attribute" list, holding its text under the same key name.
     */
    public class Attribute {
        @Expose
        @SerializedName("attribute")
        private String attribute;

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }
    }
}
