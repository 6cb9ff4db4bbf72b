package com.example.xunda.model;

import java.util.ArrayList;

/**
 * Extends ResultBase with data typed as ArrayList of JsonMakerInfo, so callers get ArrayList
 * methods without casting.
 */
public class JsonMakerData extends ResultBase {
    private ArrayList<JsonMakerInfo> data;

    public ArrayList<JsonMakerInfo> getData() {
        return this.data;
    }

    public void setData(ArrayList<JsonMakerInfo> data) {
        this.data = data;
    }
}
