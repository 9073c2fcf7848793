/*
 * Holds one banner's id, url and category name. All three are set by the constructor and read
 * through getters; the class has no setters.
 */
package com.melredor.mata.mandir.data_model;

public class BannerModel {
    String id;
    String url;
    String catName;

    public BannerModel(String id, String url, String catName) {
        this.id = id;
        this.url = url;
        this.catName = catName;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getCatName() {
        return catName;
    }
}
