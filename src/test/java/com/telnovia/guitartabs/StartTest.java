package com.telnovia.guitartabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.SoundPool;
import android.widget.TextView;

import com.telnovia.guitartabs.db.DB1;
import com.telnovia.guitartabs.db.DB2;

import org.junit.Test;

import java.io.File;
import java.util.HashMap;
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
        for (int[] string : SoundManager_Guitar.string_guitar_id)
            for (int id : string)
                assertTrue(id > 0);
    }

    @Test
    public void endingTheScreenReleasesItsSounds() throws Exception {
        launchController().pause().stop().destroy();
        for (SoundPool pool : new SoundPool[] {SoundManager_Guitar.soundPool_e, SoundManager_Guitar.soundPool_b,
                SoundManager_Guitar.soundPool_g, SoundManager_Guitar.soundPool_d, SoundManager_Guitar.soundPool_a,
                SoundManager_Guitar.soundPool_e1, SoundManager_Guitar.soundPool_fx})
            assertNull(pool);
    }

    @Test
    public void everySuggestedChordHasAShape() throws Exception {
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
            String shape = tables.get(name.substring(0, 1)).get(name)[2];
            assertTrue(name + " " + shape, shape.matches("(xx|0[0-9]|1[0-5]){6}"));
        }
    }
}
