/*
 * Gson model in which data.category lists id and name pairs that are offered as search
 * suggestions. Either level can be null when its key is missing from the reply.
 */
package com.melredor.mata.mandir.data_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the search-suggestions reply.
 */
public class SearchSuggestionsData {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("category")
        @Expose
        private List<Category> category = null;

        public List<Category> getCategory() {
            return category;
        }
    }

    /**
     * A suggested category. Tapping it searches products of this id.
     */
    public static class Category {
        /**
         * Boxed, so a missing id gives null, and callers must check it before using it as a search
         * key.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
