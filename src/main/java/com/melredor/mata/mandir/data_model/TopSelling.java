/*
 * Carries one product as a flat set of mostly string fields, filled in different shapes by five
 * constructors. The shortest builds a card (id, name, price, image) and the second a cart line
 * (adds total, quantity, regular price, size and SKU). Longer forms add description, images,
 * range, deal end, bullets, review, brand, shipping flag, wishlist flag and offer data. Each
 * constructor fills only its own subset; every other field stays null, or 0 for the two ints, so a
 * reader must know which constructor built the object. Setters can fill or change fields
 * afterward, and tagline_color_code is set only through its setter.
 */
package com.melredor.mata.mandir.data_model;

import java.util.ArrayList;

public class TopSelling {

    /**
     * Package-private, so code in the same package can read and write these directly, bypassing
     * the accessors. Prices and quantities are held as text.
     */
    String id, name, price, img, desc, regulerPrice;
    String qty, total_price;

    public String getSku_code() {
        return sku_code;
    }

    String size;
    String sku_code;
    ArrayList<String> imagesList;
    String product_range;
    String deal_end;
    String bullet_points;
    String overall_review;
    String brand_name;
    /**
     * Declared int, so an unset value is 0 rather than null, and a caller cannot tell "not
     * supplied" from an explicit 0.
     */
    int shipping_delivery;
    int is_wish_list;
    String discount_value;
    String tagline_color_code;

    /**
     * Card form. Description, images, quantity and every later field stay null or 0.
     */
    public TopSelling(String id, String name, String price, String img) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.img = img;
    }

    public String getSize() {
        return size;
    }

    /**
     * Cart-line form. The argument order is total_price, regulerPrice, qty, size, sku_code. All
     * five are Strings, so swapping two of them still compiles and silently stores the wrong
     * values.
     */
    public TopSelling(String id, String name, String price, String img, String total_price, String regulerPrice, String qty, String size, String sku_code) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.img = img;
        this.total_price = total_price;
        this.qty = qty;
        this.regulerPrice = regulerPrice;
        this.size = size;
        this.sku_code = sku_code;
    }


    /**
     * Detail form. It leaves qty, total_price and size null, is_wish_list at 0, and the discount
     * and offer fields null.
     */
    public TopSelling(String id, String name, String price, String img, String desc, String regulerPrice, String sku_code, ArrayList<String> imagesList, String product_range, String deal_end, String bullet_points, String overall_review, String brand_name, int shipping_delivery) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.img = img;
        this.desc = desc;
        this.regulerPrice = regulerPrice;
        this.sku_code = sku_code;
        this.imagesList = imagesList;
        this.product_range = product_range;
        this.deal_end = deal_end;
        this.bullet_points = bullet_points;
        this.overall_review = overall_review;
        this.brand_name = brand_name;
        this.shipping_delivery = shipping_delivery;
    }

    /**
     * Same as the previous overload plus a trailing is_wish_list int; the trailing argument is the
     * only thing that selects this overload.
     */
    public TopSelling(String id, String name, String price, String img, String desc, String regulerPrice, String sku_code, ArrayList<String> imagesList, String product_range, String deal_end, String bullet_points, String overall_review, String brand_name, int shipping_delivery, int is_wish_list) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.img = img;
        this.desc = desc;
        this.regulerPrice = regulerPrice;
        this.sku_code = sku_code;
        this.imagesList = imagesList;
        this.product_range = product_range;
        this.deal_end = deal_end;
        this.bullet_points = bullet_points;
        this.overall_review = overall_review;
        this.brand_name = brand_name;
        this.shipping_delivery = shipping_delivery;
        this.is_wish_list = is_wish_list;
    }

    public String getBullet_points() {
        return bullet_points;
    }

    public String getProduct_range() {
        return product_range;
    }

    public String getTagline_color_code() {
        return tagline_color_code;
    }

    public void setTagline_color_code(String tagline_color_code) {
        this.tagline_color_code = tagline_color_code;
    }


    /**
     * The only constructor that sets discount_value and the offer strings total_amount,
     * percentage, end_date, requirement and title2. It still leaves qty, total_price and size
     * null.
     */
    public TopSelling(String id, String name, String price, String img, String desc, String regulerPrice, String sku_code,
                      ArrayList<String> imagesList, String product_range, String deal_end, String bullet_points,
                      String overall_review, String brand_name, int shipping_delivery, int is_wish_list, String discount_value, String total_amount, String percentage, String end_date, String requirement, String title2) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.img = img;
        this.desc = desc;
        this.regulerPrice = regulerPrice;
        this.sku_code = sku_code;
        this.imagesList = imagesList;
        this.product_range = product_range;
        this.deal_end = deal_end;
        this.bullet_points = bullet_points;
        this.overall_review = overall_review;
        this.brand_name = brand_name;
        this.shipping_delivery = shipping_delivery;
        this.is_wish_list = is_wish_list;
        this.discount_value = discount_value;
        this.total_amount = total_amount;
        this.percentage = percentage;
        this.end_date = end_date;
        this.requirement = requirement;
        this.title2 = title2;
    }

    public String getDeal_end() {
        return deal_end;
    }

    public String getDesc() {
        return desc;
    }

    public String getRegulerPrice() {
        return regulerPrice;
    }

    /**
     * Null unless the cart-line constructor or setQty supplied it.
     */
    public String getQty() {
        return qty;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImg() {
        return img;
    }

    public String getOverall_review() {
        return overall_review;
    }

    public void setOverall_review(String overall_review) {
        this.overall_review = overall_review;
    }

    /**
     * Returns the stored list itself; it is null unless a detail constructor or setImagesList
     * provided one.
     */
    public ArrayList<String> getImagesList() {
        return imagesList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRegulerPrice(String regulerPrice) {
        this.regulerPrice = regulerPrice;
    }

    public void setSize(String size) {
        this.size = size;
    }


    public void setImagesList(ArrayList<String> imagesList) {
        this.imagesList = imagesList;
    }

    public void setProduct_range(String product_range) {
        this.product_range = product_range;
    }

    public void setDeal_end(String deal_end) {
        this.deal_end = deal_end;
    }

    public void setBullet_points(String bullet_points) {
        this.bullet_points = bullet_points;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public int getShipping_delivery() {
        return shipping_delivery;
    }

    public void setShipping_delivery(int shipping_delivery) {
        this.shipping_delivery = shipping_delivery;
    }

    public String getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(String discount_value) {
        this.discount_value = discount_value;
    }

    public int getIs_wish_list() {
        return is_wish_list;
    }

    public void setIs_wish_list(int is_wish_list) {
        this.is_wish_list = is_wish_list;
    }

    public void setSku_code(String sku_code) {
        this.sku_code = sku_code;
    }


    /**
     * Declared after the constructor that assigns them, which Java allows because field order does
     * not affect constructor access.
     */
    String total_amount, percentage, end_date, requirement;

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    /**
     * Like the fields above, title2 is assigned by the longest constructor and setTitle2 despite
     * being declared last.
     */
    String title2;


}
