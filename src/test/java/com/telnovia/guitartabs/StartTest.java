/*
 * Robolectric tests of the home screen's start and end: its default layout and values, loading the
 * guitar sounds into SoundManager_Guitar's static pools, releasing those pools when the activity
 * is destroyed during playback or before loading has run, and that each suggested chord name has a
 * shape in the DB1 and DB2 tables. Results are read from static fields of Activity_Home and
 * SoundManager_Guitar, which outlive the activity, so the tests check them after launch or
 * destroy.
 */
package com.telnovia.guitartabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.SoundPool;
import android.widget.TextView;

import com.telnovia.guitartabs.db.DB1;
import com.telnovia.guitartabs.db.DB2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartTest extends AppTest {

    @Test
    public void startShowsTheMainScreenAndLoadsTheSounds() throws Exception {
        Activity_Home home = launch();
        assertEquals(8, Activity_Home.daddy.getChildCount());
        assertEquals("0,0,0", card(0).get_fx());
        assertEquals("120", Activity_Home.btn_bapm.getNumber());
        assertEquals("Untitled", ((TextView) home.findViewById(R.id.songtitle)).getText().toString());
        assertTrue(home.findViewById(R.id.saved_list) instanceof CC_BounceListView);
        assertSame(home.getApplicationContext(), App_World.getGlobalAppContext());
        assertTrue(new File(home.getFilesDir(), "composertabs").isDirectory());
        // Each id in each string's array must be positive, so every sound of every string has been
        // loaded by the time launch returns.
        for (int[] string : SoundManager_Guitar.string_guitar_id)
            for (int id : string)
                assertTrue(id > 0);
    }

    // Ends the screen while Play runs: the player plays no more on the released pools, and nothing throws.
    @Test
    public void endingTheScreenReleasesItsSounds() throws Exception {
        ActivityController<? extends Activity> controller = launchController();
        // All-zero data on the eight cards gives every string something to play, and a tempo of
        // 600 keeps each beat short.
        for (int i = 0; i < 8; i++)
            card(i).setData(new int[]{0, 0, 0, 0, 0, 0});
        Activity_Home.btn_bapm.setNumber(600);
        // The player runs off the test thread, so its exceptions would never reach this test; the
        // default handler is swapped to collect them, in a synchronized list because other threads
        // add to it.
        List<Throwable> thrown = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            controller.get().findViewById(R.id.play).performClick();
            // Waiting until the e pool has played R.raw.e00 makes sure playback is under way
            // before the activity is destroyed.
            waitFor(() -> PlayTest.played(SoundManager_Guitar.soundPool_e, R.raw.e00));
            controller.pause().stop().destroy();
            // Gives the player thread a second to reach the released pools before the handler is
            // restored and the results are checked.
            Thread.sleep(1000);
        } finally {
            // Restored in finally so a failure here does not leave later tests with the collecting
            // handler.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Comparing the list's text with "[]" puts any thrown exceptions into the failure message.
        assertEquals("[]", thrown.toString());
        for (SoundPool pool : new SoundPool[] {SoundManager_Guitar.soundPool_e, SoundManager_Guitar.soundPool_b,
                SoundManager_Guitar.soundPool_g, SoundManager_Guitar.soundPool_d, SoundManager_Guitar.soundPool_a,
                SoundManager_Guitar.soundPool_e1, SoundManager_Guitar.soundPool_fx})
            assertNull(pool);
    }

    // Leaves the screen right after its start, before its sounds have loaded: the load stops at the
    // released pools, and nothing throws.
    @Test
    public void leavingBeforeTheSoundsLoad() throws Exception {
        List<Runnable> loads = new ArrayList<Runnable>();
        // AsyncTask work is queued into the list instead of run, so the activity can be destroyed
        // before its sound load starts.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Robolectric.buildActivity(Activity_Home.class).setup().pause().stop().destroy();
        // Startup queues exactly one task; running it only after destroy shows the load leaves the
        // e pool null.
        assertEquals(1, loads.size());
        loads.get(0).run();
        assertNull(SoundManager_Guitar.soundPool_e);
    }

    @Test
    public void everySuggestedChordHasAShape() throws Exception {
        // Maps a chord's first letter to its table: A to E come from DB1, F and G from DB2.
        Map<String, HashMap<String, String[]>> tables = new HashMap<>();
        tables.put("A", DB1.chord_A);
        tables.put("B", DB1.chord_B);
        tables.put("C", DB1.chord_C);
        tables.put("D", DB1.chord_D);
        tables.put("E", DB1.chord_E);
        tables.put("F", DB2.chord_F);
        tables.put("G", DB2.chord_G);
        String[] names = launch().getResources().getStringArray(R.array.query_suggestions);
        assertEquals(21, names.length);
        for (String name : names) {
            // A name whose first letter has no table, or that is missing from its table, gives a
            // NullPointerException and fails the test; index 2 of the entry is its shape.
            String shape = tables.get(name.substring(0, 1)).get(name)[2];
            // The shape must be six two-character fields, each "xx", "00" to "09" or "10" to "15";
            // for example "xx0002020100" splits as xx, 00, 02, 02, 01, 00 and passes.
            assertTrue(name + " " + shape, shape.matches("(xx|0[0-9]|1[0-5]){6}"));
        }
    }
}
