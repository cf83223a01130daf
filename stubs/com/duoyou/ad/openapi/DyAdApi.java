package com.duoyou.ad.openapi;


import com.duoyou.ad.sdk.WebViewFragment;

/**
 * Stand-in for the DuoYou offer-list SDK (not the real SDK): keeps the title and title bar colour
 * and hands out the placeholder list screen for a user.
 */
public class DyAdApi {
    private static final DyAdApi INSTANCE = new DyAdApi();
    private String title = "";
    private int titleBarColorRes;

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleBarColor(int colorRes) {
        this.titleBarColorRes = colorRes;
    }

    public WebViewFragment getAdListFragment(String userId, int type) {
        return WebViewFragment.newInstance(title, titleBarColorRes, userId, type);
    }
}
