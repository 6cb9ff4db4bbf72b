// Stand-in for the JPush push service SDK (not available here): no push service, so no registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** 没有推送服务，返回空的注册ID */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
