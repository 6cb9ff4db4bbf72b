/*
 * Carries one message string, fixed at construction and returned as-is by getMsg.
 */
package com.example.xunda.info;

public class ThreeEvent {
    private String mMsg;

    public ThreeEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
