/*
 * Wraps one JsonWBInfo with the inherited msg and result; null until set.
 */
package com.example.xunda.model;

public class JsonWBData extends ResultBase {
    private JsonWBInfo data;

    public JsonWBInfo getData() {
        return data;
    }

    public void setData(JsonWBInfo data) {
        this.data = data;
    }

}
