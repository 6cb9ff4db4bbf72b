package com.example.xunda.model;

/**
 * Extends ResultBase with a single JsonCarefulInfo object in data rather than a list.
 */
public class JsonCarefulData extends ResultBase {
    private JsonCarefulInfo data;

    public JsonCarefulInfo getData() {
        return this.data;
    }

    public void setData(JsonCarefulInfo data) {
        this.data = data;
    }
}
