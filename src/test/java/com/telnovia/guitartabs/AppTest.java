/*
 * Gives the test classes a started home screen and helpers that act as a user would. launch goes
 * through the launcher intent and waitFor, which the later waits also use. The tap helpers read
 * daddy through card and find the newest popup through popup, so each tap acts on what the one
 * before it opened. Since Activity_Home keeps daddy in a static field, card reads the most
 * recently launched screen.
 */
package com.telnovia.guitartabs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** What the app's tests share: the start through the launcher, and a hand that taps the screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static Activity_Home launch() throws Exception {
        return (Activity_Home) launchController().get();
    }

    // Starts the manifest's launcher activity, then waits until the sounds are loaded.
    static ActivityController<? extends Activity> launchController() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launcher, so if that is not Activity_Home the cast
        // in launch fails.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        // Loading finishes later than setup, so the test polls instead of assuming the sounds are
        // ready.
        waitFor(() -> SoundManager_Guitar.string_fx_id[3] != 0);
        return controller;
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls for up to 10 seconds and runs the main looper each turn, so work posted with
        // runOnUiThread gets done; the last idle runs what was posted after the final check.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CC_Card card(int index) {
        return (CC_Card) Activity_Home.daddy.getChildAt(index);
    }

    static int color(View view) {
        // Only for views with a plain colour background; other backgrounds fail the cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static View popup() {
        // Popups are shown by posted work, so the looper runs before the newest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    // Long-presses a card and taps one of its options (R.id.one to R.id.six).
    static void option(int index, int optionId) {
        card(index).findViewById(R.id.e).performLongClick();
        popup().findViewById(optionId).performClick();
    }

    // Taps a string of a card, then the fret of that label in the grid.
    static void fret(int index, int stringId, String label) {
        card(index).findViewById(stringId).performClick();
        tapText(popup(), label);
    }

    /**
     * Depth first; taps the first TextView whose text matches exactly, so "5" does not match "15".
     */
    static boolean tapText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return view.performClick();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (tapText(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }
}
