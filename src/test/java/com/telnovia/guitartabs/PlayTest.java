/*
 * Checks play's order, timing, skipped strings and choice of cards by reading which sounds the
 * shadow SoundPools recorded. play and finish press Play and wait for a given last sound, then
 * give the worker thread time to post its final clear of the play line and run it.
 */
package com.telnovia.guitartabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.SoundPool;
import android.os.Looper;

import org.junit.Test;

import java.util.ConcurrentModificationException;

public class PlayTest extends AppTest {

    // The player's thread adds to the pool's record while this reads it: a clash reads as not yet.
    static boolean played(SoundPool pool, int sound) {
        try {
            return shadowOf(pool).wasResourcePlayed(sound);
        } catch (ConcurrentModificationException e) {
            return false;
        }
    }

    static boolean lineShown() {
        for (int i = 0; i < Activity_Home.daddy.getChildCount(); i++)
            if (color(card(i)) == Color.parseColor(DeppSettings.playlinecolor))
                return true;
        return false;
    }

    // Presses Play and waits until the last sound has played and the player has let go.
    static void play(Activity_Home home, SoundPool pool, int lastSound) throws Exception {
        home.findViewById(R.id.play).performClick();
        finish(pool, lastSound);
    }

    static void finish(SoundPool pool, int lastSound) throws Exception {
        waitFor(() -> played(pool, lastSound));
        // The last sound plays before the worker posts its clear, so the test waits 200 ms and
        // then runs the looper to carry it out.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsEachCardInTurnSkippingMutedAndEmptyStrings() throws Exception {
        Activity_Home home = launch();
        // At 60 a beat is 1000 ms.
        Activity_Home.btn_bapm.setNumber(60);
        // Card 0: e 3, b muted, fx 0,100,1, so no wait; card 1: e 5, e1 0, fx 1,0,0, so a whole
        // beat.
        card(0).setData(new int[]{3, -2, -1, -1, -1, -1, 0, 100, 1});
        card(1).setData(new int[]{5, -1, -1, -1, -1, 0, 1, 0, 0});
        // Only the two set cards are kept, so play ends at card 1.
        while (Activity_Home.daddy.getChildCount() > 2)
            Activity_Home.daddy.removeViewAt(2);
        long start = System.currentTimeMillis();
        home.findViewById(R.id.play).performClick();
        // The first card has all its beat dilated away, the second waits a whole beat (1000 ms).
        waitFor(() -> played(SoundManager_Guitar.soundPool_fx, R.raw.tap));
        assertTrue(System.currentTimeMillis() - start < 800);
        assertTrue(played(SoundManager_Guitar.soundPool_e, R.raw.e03));
        assertFalse(played(SoundManager_Guitar.soundPool_e, R.raw.e05));
        // The muted b and the empty g play nothing.
        assertFalse(played(SoundManager_Guitar.soundPool_b, R.raw.b0));
        assertFalse(played(SoundManager_Guitar.soundPool_g, R.raw.g0));
        assertEquals(Color.parseColor(DeppSettings.playlinecolor), color(card(0)));
        // e1's fret 0 is the last sound of card 1.
        finish(SoundManager_Guitar.soundPool_e1, R.raw.e10);
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertTrue(played(SoundManager_Guitar.soundPool_e, R.raw.e05));
        assertFalse(lineShown());
    }

    @Test
    public void playsTheSelectionElseFromThePlayMarkElseAll() throws Exception {
        Activity_Home home = launch();
        // 6000 makes the beat 10 ms, so the eight cards play quickly.
        Activity_Home.btn_bapm.setNumber(6000);
        SoundPool e = SoundManager_Guitar.soundPool_e;
        for (int i = 0; i < 8; i++)
            card(i).setData(new int[]{i, -1, -1, -1, -1, -1});
        Activity_Home.special_options("selectstart", 2);
        Activity_Home.special_options("selectend", 3);
        Activity_Home.special_options("playmark", 5);
        // The selection 2 to 3 wins over the mark at 5.
        play(home, e, R.raw.e03);
        assertTrue(played(e, R.raw.e02));
        assertFalse(played(e, R.raw.e01));
        assertFalse(played(e, R.raw.e04));
        assertFalse(played(e, R.raw.e07));

        shadowOf(e).clearPlayed();
        Activity_Home.selectstart = Activity_Home.selectend = -1;
        // Without a selection, play runs from the mark at 5 to card 7.
        play(home, e, R.raw.e07);
        assertTrue(played(e, R.raw.e05));
        assertFalse(played(e, R.raw.e04));

        shadowOf(e).clearPlayed();
        Activity_Home.playfrom = 0;
        // With no mark either, every card plays from card 0.
        play(home, e, R.raw.e07);
        assertTrue(played(e, R.raw.e00));
    }
}
