// Stand-in for the Umeng social SDK (com.umeng.socialize), written for this project; sign-in and sharing are not available here.
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
