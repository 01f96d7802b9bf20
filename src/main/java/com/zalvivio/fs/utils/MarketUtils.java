package com.zalvivio.fs.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zalvivio.fs.FSApp;

import java.util.ArrayList;
import java.util.List;

/**
 * App-store helpers for the "rate us" dialog.
 */
public class MarketUtils {
    /** Store packages by market id. */
    private static final String[] MARKETS = {
            "com.android.vending", "com.tencent.android.qqdownloader", "com.qihoo.appstore",
            "com.baidu.appsearch", "com.xiaomi.market", "com.huawei.appmarket", "com.wandoujia.phoenix2"};

    /** Packages of the installed apps that open market:// links. */
    public static ArrayList<String> queryInstalledMarketPkgs(Context context) {
        ArrayList<String> pkgs = new ArrayList<String>();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            pkgs.add(info.activityInfo.packageName);
        }
        return pkgs;
    }

    /** The store package of a market id, or null for an unknown id. */
    public static String queryMarkerUri(int marketId) {
        return marketId >= 0 && marketId < MARKETS.length ? MARKETS[marketId] : null;
    }

    /** Opens the app's page in the given store. */
    public static void launchAppDetail(String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        if (!StringUtils.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FSApp.getInstance().startActivity(intent);
    }
}
