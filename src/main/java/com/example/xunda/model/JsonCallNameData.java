package com.example.xunda.model;

import java.util.List;

/**
 * Extends ResultBase with a data list of JsonCallNameInfo, stored and returned by reference.
 */
public class JsonCallNameData extends ResultBase {
    private List<JsonCallNameInfo> data;

    public List<JsonCallNameInfo> getData() {
        return this.data;
    }

    public void setData(List<JsonCallNameInfo> data) {
        this.data = data;
    }
}
