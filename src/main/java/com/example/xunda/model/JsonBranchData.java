package com.example.xunda.model;

import java.util.List;

/**
 * Extends ResultBase with a data list of JsonBranchInfo, stored and returned by reference.
 */
public class JsonBranchData extends ResultBase {
    private List<JsonBranchInfo> data;

    public List<JsonBranchInfo> getData() {
        return this.data;
    }

    public void setData(List<JsonBranchInfo> data) {
        this.data = data;
    }
}
