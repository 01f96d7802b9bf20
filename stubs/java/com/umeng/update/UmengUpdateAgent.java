// Stand-in for Umeng update (com.umeng.update), written for this project; it never finds an update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void setChannel(String channel) {
    }

    /** Finds no update, so shows nothing. */
    public static void update(Context context) {
    }
}
