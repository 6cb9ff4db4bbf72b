package com.example.xunda.model;

/**
 * Extends ResultBase with one JsonMyProjectInfo object as data, null until set.
 */
public class JsonMyProjectData extends ResultBase {
    private JsonMyProjectInfo data;

    public JsonMyProjectInfo getData() {
        return this.data;
    }

    public void setData(JsonMyProjectInfo data) {
        this.data = data;
    }
}
