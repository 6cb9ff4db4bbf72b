/*
 * Holds one message string, fixed in the constructor and returned unchanged by getMsg.
 */
package com.example.xunda.info;

public class FirstEvent {
        private String mMsg;

        public FirstEvent(String msg) {
        mMsg = msg;
    }

        public String getMsg() {
        return mMsg;
    }
    }
