package com.example.xunda.model;

import java.util.List;

/**
 * Extends ResultBase with a data list of JsonCampanyInfo, stored and returned by reference.
 */
public class JsonCampanyData extends ResultBase {
    private List<JsonCampanyInfo> data;

    public List<JsonCampanyInfo> getData() {
        return this.data;
    }

    public void setData(List<JsonCampanyInfo> data) {
        this.data = data;
    }
}
