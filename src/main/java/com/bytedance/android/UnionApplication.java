package com.bytedance.android;

import android.app.Application;

import com.cyvora.tallycity.RxNoHttpManager;

/**
 * The app's Application: kept in a static field for the bridge, and starts the HTTP client.
 */
public class UnionApplication extends Application {
    public static UnionApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        RxNoHttpManager.initNoOkHttp(this);
    }
}
