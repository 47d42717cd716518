/*
 * Robolectric tests for the home activity and the exit activity. Each test checks which activity a
 * button or the back key starts, using the intent popped by getNextStartedActivity, and whether
 * the current activity finishes. The market tests turn on checkActivities, so a start that nothing
 * resolves throws instead of being recorded; the screen then shows a toast.
 */
package com.veltavel.villagemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.veltavel.villagemap.allvillagemap.StartActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen (New_Third_Activity) and the exit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    private static New_Third_Activity home() {
        New_Third_Activity activity = Robolectric.buildActivity(New_Third_Activity.class).setup().get();
        // Idling runs the work posted during startup before the test acts.
        TestApp.idle();
        return activity;
    }

    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void starButtonReachesMapToolsOnceTheAdFails() {
        New_Third_Activity activity = home();
        // adDialog is static, so it is read straight from the class; it shows on the click and has
        // closed once the looper has idled, by which time the tools have started.
        activity.btn_star.performClick();
        assertTrue(New_Third_Activity.adDialog.isShowing());
        TestApp.idle();
        assertFalse(New_Third_Activity.adDialog.isShowing());
        assertEquals(New_MainActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void villageButtonOpensStartScreen() {
        New_Third_Activity activity = home();
        activity.btn_village.performClick();
        assertEquals(StartActivityNew.class.getName(), nextStarted(activity));
    }

    @Test
    public void storagePermissionsAreRequestedOnStart() {
        New_Third_Activity activity = home();
        // The storage permissions are requested on start with request code 111.
        assertEquals(111, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void rateUsOpensMarketOrToasts() {
        New_Third_Activity activity = home();
        // With checkActivities on, starting an intent that nothing resolves throws, so the first
        // click shows the market toast, whose text has a leading space.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.rateus.performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        // Once a resolver for the market details intent is registered, the same click starts it
        // with the package's details URI.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        activity.rateus.performClick();
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void menuIconShowsPopupMenu() {
        // visible() is needed here so the popup has a view attached to a window to anchor to.
        New_Third_Activity activity = Robolectric.buildActivity(New_Third_Activity.class).setup().visible().get();
        activity.ivmenu.performClick();
        assertNotNull(shadowOf(activity.getApplication()).getLatestPopupWindow());
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void backOpensExitScreen() {
        New_Third_Activity activity = home();
        activity.onBackPressed();
        assertEquals(New_ExitActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitYesClosesTheAppNoAndBackReturnHome() {
        // Each case builds a fresh exit activity, because every path finishes the one it used.
        New_ExitActivity exit = Robolectric.buildActivity(New_ExitActivity.class).setup().get();
        exit.txtYes.performClick();
        assertTrue(exit.isFinishing());

        exit = Robolectric.buildActivity(New_ExitActivity.class).setup().get();
        exit.txtNo.performClick();
        assertEquals(New_Third_Activity.class.getName(), nextStarted(exit));
        assertTrue(exit.isFinishing());

        exit = Robolectric.buildActivity(New_ExitActivity.class).setup().get();
        exit.onBackPressed();
        assertEquals(New_Third_Activity.class.getName(), nextStarted(exit));
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitRateUsToastsWithoutMarket() {
        New_ExitActivity exit = Robolectric.buildActivity(New_ExitActivity.class).setup().get();
        // Without a market app, the exit screen uses a different toast text from the home
        // screen's.
        shadowOf(exit.getApplication()).checkActivities(true);
        exit.llRateUs.performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
