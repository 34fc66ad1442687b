/*
 * Finds the launcher activity by querying the package manager rather than naming a class, so it
 * follows whatever the manifest declares; it then waits for the badge and the update dialog
 * together and prints each result or its absence.
 */
package com.caldatra.apgcc;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * README example: starts the manifest's launcher activity against the server that
 * -Dhttp.proxyHost/-Dhttp.proxyPort point at, and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenExample {

    @Test
    public void printHomeScreen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first launcher match is taken; an empty result would throw here.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // Loaded by name from the resolved ActivityInfo and narrowed to Activity, so a class that
        // is not an activity fails here.
        Class<? extends android.app.Activity> cls = Class.forName(info.activityInfo.name).asSubclass(android.app.Activity.class);
        // setup drives create, start, resume and visible, so the home screen issues its requests
        // as in a real launch.
        android.app.Activity home = Robolectric.buildActivity(cls).setup().get();
        TextView badge = home.findViewById(R.id.tv_home_message_notice_tag);
        try {
            // Both conditions must hold to stop early; on timeout the printing below reports each
            // part separately.
            ServerTestBase.waitFor(() -> badge.getVisibility() == View.VISIBLE && ShadowDialog.getLatestDialog() != null);
        } catch (AssertionError e) {
            // 5 s passed: print whatever has arrived
        }
        System.out.println("home screen: " + home.getClass().getSimpleName());
        System.out.println("tips badge: " + (badge.getVisibility() == View.VISIBLE ? badge.getText() + " unread" : "hidden"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("update dialog: " + (dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText() : "none"));
    }
}
