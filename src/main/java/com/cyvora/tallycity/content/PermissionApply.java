package com.cyvora.tallycity.content;

import android.Manifest;

public class PermissionApply {
    /**
     * Runtime permissions the ad SDKs need; the manifest declares them.
     */
    public static final String[] ANDROID_PERMISSION_GROUP_SDK = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
