package com.example.xunda.model;

import java.util.List;

/**
 * Extends ResultBase with a data list of JsonInnerAreaData, which the setter stores by reference
 * without copying.
 */
public class JsonAreaData extends ResultBase {
    private List<JsonInnerAreaData> data;

    public List<JsonInnerAreaData> getData() {
        return this.data;
    }

    public void setData(List<JsonInnerAreaData> data) {
        this.data = data;
    }
}
