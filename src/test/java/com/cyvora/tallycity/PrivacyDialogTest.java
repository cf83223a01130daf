/*
 * Checks the privacy dialog that ADManager.showPermission puts on the ad layer. Agreeing hides its
 * content, moves the page state from 1 to 2 and requests the SDK permission group with code 1008.
 * Either close control instead removes the dialog, leaves the state at 1 and requests nothing.
 * Both paths clear the KeyNeedShowAgree flag in the sys_map preferences.
 */
package com.cyvora.tallycity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.cyvora.tallycity.content.PermissionApply;
import com.unity3d.player.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PrivacyDialogTest extends BridgeCase {

    /**
     * Defaults to true when the key is absent, so false proves that the dialog code wrote it.
     */
    private boolean needShowAgree() {
        return main.getSharedPreferences("sys_map", Context.MODE_PRIVATE).getBoolean("KeyNeedShowAgree", true);
    }

    @Test
    public void agreeAsksTheSdkPermissions() {
        ADManager.showPermission();
        host.run(100);
        assertEquals(1, ADManager.getPageChange());
        View dialog = adLayer().getChildAt(0);
        click(dialog, R.id.tv_agree);
        assertEquals(2, ADManager.getPageChange());
        // Only the dialog's inner container is hidden; the dialog view itself stays in the layer.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.rl_container).getVisibility());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1008, request.requestCode);
        assertArrayEquals(PermissionApply.ANDROID_PERMISSION_GROUP_SDK, request.requestedPermissions);
        assertFalse(needShowAgree());
    }

    @Test
    public void closeAndNoRemoveTheDialogWithoutAgreeing() {
        // Runs the same checks for the close area and the no button, each on a newly shown dialog.
        for (int exit : new int[]{R.id.rl_close, R.id.tv_no}) {
            ADManager.showPermission();
            host.run(100);
            assertEquals(1, adLayer().getChildCount());
            click(adLayer().getChildAt(0), exit);
            assertEquals(0, adLayer().getChildCount());
            assertEquals(1, ADManager.getPageChange());
        }
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertFalse(needShowAgree());
    }
}
