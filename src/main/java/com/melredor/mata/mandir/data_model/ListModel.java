/*
 * Wraps a TopSelling list that starts empty, so getList() is non-null unless setList(null) is
 * called.
 */
package com.melredor.mata.mandir.data_model;

import java.util.ArrayList;

public class ListModel {

    ArrayList<TopSelling> list=new ArrayList<>();

    /**
     * Returns the stored list itself, so items a caller adds or removes change this model.
     */
    public ArrayList<TopSelling> getList() {
        return list;
    }

    public void setList(ArrayList<TopSelling> list) {
        this.list = list;
    }
}
