/*
 * Declares the app's JPUSH_MESSAGE permission name as a compile-time string constant.
 */
package com.example.xunda;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.example.xunda.permission.JPUSH_MESSAGE";
    }
}
