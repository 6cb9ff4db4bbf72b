package com.example.xunda.model;

/**
 * Extends ResultBase with one JsonModNumInfo object as data, null until setData is called.
 */
public class JsonModNumData extends ResultBase {
    private JsonModNumInfo data;

    public JsonModNumInfo getData() {
        return this.data;
    }

    public void setData(JsonModNumInfo data) {
        this.data = data;
    }
}
