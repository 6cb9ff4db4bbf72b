/*
 * Holds one message string, set once in the constructor and read back through getMsg.
 */
package com.example.xunda.info;

public class FourEvent {
    private String mMsg;

    public FourEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
