package com.melredor.mata.mandir.data_model;

/**
 * One image item (slide, category or sub-category) with its id and title. Filled through the
 * setters; a field that is never set stays null.
 */
public class SliderModel {
    String id;
    String image;
    String title;

    public SliderModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
