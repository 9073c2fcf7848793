/*
 * Holds one review's id, user id, reviewer name, title, text and star rating, all as strings. They
 * are fixed by the constructor and exposed through getters only.
 */
package com.melredor.mata.mandir.data_model;

public class ReviewListModel {
    /**
     * star is text, so numeric use needs a parse that fails on blank or non-numeric values.
     */
    private String id, r_user_id, r_name, r_title, review, star;


    public ReviewListModel(String id, String r_user_id, String r_name, String r_title, String review, String star) {
        this.id = id;
        this.r_user_id = r_user_id;
        this.r_name = r_name;
        this.r_title = r_title;
        this.review = review;
        this.star = star;
    }

    public String getId() {
        return id;
    }

    public String getR_user_id() {
        return r_user_id;
    }

    public String getR_name() {
        return r_name;
    }

    public String getR_title() {
        return r_title;
    }

    public String getReview() {
        return review;
    }

    public String getStar() {
        return star;
    }
}
