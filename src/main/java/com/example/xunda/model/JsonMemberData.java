package com.example.xunda.model;

import java.util.List;

/**
 * Extends ResultBase with a data list of JsonMemberInfo, stored and returned by reference.
 */
public class JsonMemberData extends ResultBase {
    private List<JsonMemberInfo> data;

    public List<JsonMemberInfo> getData() {
        return this.data;
    }

    public void setData(List<JsonMemberInfo> data) {
        this.data = data;
    }
}
