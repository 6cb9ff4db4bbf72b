package com.example.xunda.model;

import java.util.List;

/**
 * Extends ResultBase with a data list of JsonCompanyInfo, stored and returned by reference.
 */
public class JsonCompanyData extends ResultBase {
    private List<JsonCompanyInfo> data;

    public List<JsonCompanyInfo> getData() {
        return this.data;
    }

    public void setData(List<JsonCompanyInfo> data) {
        this.data = data;
    }
}
