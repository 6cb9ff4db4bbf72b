/*
 * Wraps a single message string, assigned in the constructor and returned by getMsg.
 */
package com.example.xunda.info;

public class TwoEvent {
    private String mMsg;

    public TwoEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

}
