/*
 * Adds to ResultBase a LinkedList of notices, returned by reference as the concrete type, so
 * callers can use its deque methods.
 */
package com.example.xunda.model;

import java.util.LinkedList;

public class JsonNoticeData extends ResultBase {
    private LinkedList<JsonNoticeInfo> data;

    public LinkedList<JsonNoticeInfo> getData() {
        return data;
    }

    public void setData(LinkedList<JsonNoticeInfo> data) {
        this.data = data;
    }
}
