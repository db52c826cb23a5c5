/*
 * Starts MainActivity through Robolectric the way the launcher or a view link would, and checks
 * that it hands over to ExeActivity and finishes. The first test runs the full setup and waits for
 * a background update check that can only fail. It then expects ExeActivity to be started and a
 * permission request that includes fine location. The second test only creates the activity from a
 * link and expects the link's id and path query values in the ExeActivity intent.
 */
package com.bridario.exe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app's start: MainActivity launched as Android launches it. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensTheWebAppWhenTheUpdateCheckFails() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.bridario.exe", MainActivity.class.getName());
        // setup runs create, start and resume, so the update check and the permission request
        // happen as they would on a real launch.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        // nothing answers on the update server's port
        Await.until(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExeActivity.class.getName(), next.getComponent().getClassName());
        // the location plugin's base activity asked for what it needs
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void deepLinkOpensTheWebAppWithItsIdAndPath() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mlink.bridario.example/x?id=42&path=/course"));
        // Only create runs, so the link must be handled during onCreate.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("id"));
        assertEquals("/course", next.getStringExtra("path"));
        assertTrue(activity.isFinishing());
    }
}
