package com.forter.mobile.fortersdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the fraud-prevention provider's SDK, which no registry here serves: it keeps the
 * site id it is started with and logs each event it gets under the tag "ForterSDK".
 */
public class ForterSDK {
    public static final String NAVIGATION_TYPE_APP = "APP";
    private static final ForterSDK instance = new ForterSDK();
    private String siteId;

    public static ForterSDK getInstance() {
        return instance;
    }

    public void init(Context context, String siteId) {
        this.siteId = siteId;
        Log.i("ForterSDK", "init site " + siteId);
    }

    public void trackNavigation(String navigationType, String screenName) {
        Log.i("ForterSDK", "site " + siteId + " navigation " + navigationType + " " + screenName);
    }
}
