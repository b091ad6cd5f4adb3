/*
 * Drives the cards through their popups as a user would and checks the strings, the fx tag, the
 * card ids and the marks that Activity_Home keeps. The option slots R.id.one to R.id.six are
 * tapped by number, and the same slot does different things as the state changes, so each test
 * keeps the order of taps it needs.
 */
package com.telnovia.guitartabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CardTest extends AppTest {

    static String text(int index, int stringId) {
        return ((TextView) card(index).findViewById(stringId)).getText().toString();
    }

    static boolean shows(int index, int stringId, int drawable) {
        View string = card(index).findViewById(stringId);
        // Compares constant states, since a view's background is not the same object as a newly
        // loaded drawable.
        return string.getBackground().getConstantState().equals(string.getContext().getDrawable(drawable).getConstantState());
    }

    @Test
    public void stringTakesFretDeleteAndMute() throws Exception {
        launch();
        // Taps string g and then 12 in the grid: the card stores "12" and g shows the drawable for
        // a set value.
        fret(0, R.id.g, "12");
        assertEquals("12", card(0).get_g());
        assertTrue(shows(0, R.id.g, R.drawable.g_vc));
        card(0).findViewById(R.id.g).performClick();
        // Mute stores -2 and shows m; del empties the string and puts back the plain drawable.
        popup().findViewById(R.id.mute).performClick();
        assertEquals("m", text(0, R.id.g));
        assertEquals("-2", card(0).get_g());
        card(0).findViewById(R.id.g).performClick();
        popup().findViewById(R.id.del).performClick();
        assertEquals("", card(0).get_g());
        assertTrue(shows(0, R.id.g, R.drawable.g));
    }

    @Test
    public void effectPopupWritesTheTagOnClose() throws Exception {
        launch();
        card(1).findViewById(R.id.fx).performClick();
        View fx = popup();
        TextView ms = fx.findViewById(R.id.msval);
        // At the default tempo 120 a beat is 60000 / 120 = 500 ms; dilation 40 takes 40 percent
        // off, leaving 300, the same wait play computes.
        assertEquals("500 ms before sound", ms.getText().toString());
        ((SeekBar) fx.findViewById(R.id.timedialation)).setProgress(40);
        assertEquals("300 ms before sound", ms.getText().toString());
        ListView sounds = fx.findViewById(R.id.fxsounds);
        assertEquals(5, sounds.getAdapter().getCount());
        // Item 2 of the five sounds and the checked direction switch make the tag direction,
        // dilation, sound, written only when the popup closes.
        sounds.performItemClick(null, 2, 2);
        ((Switch) fx.findViewById(R.id.direction)).setChecked(true);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertEquals("1,40,2", card(1).get_fx());
        assertTrue(shows(1, R.id.fx, R.drawable.pallet_btn_set));
    }

    @Test
    public void chordSearchFillsTheStrings() throws Exception {
        launch();
        // A fret on e1 first, so the test sees the chord replace it.
        fret(2, R.id.e1, "5");
        // On a card with no selection, slot four opens the chord search.
        option(2, R.id.four);
        View search = popup();
        AutoCompleteTextView name = search.findViewById(R.id.search_chord);
        View clear = search.findViewById(R.id.clean_icon);
        name.setText("D");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", name.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        name.setText("D7");
        // Filtering runs off the main thread, so the test waits until D7 matches its single entry.
        waitFor(() -> name.getAdapter().getCount() == 1);
        name.showDropDown();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView().performItemClick(name, 0, 0);
        // DB1's D7 shape gives e 2, b 1, g 2, d 0 and empty a and e1, so e1's fret 5 is gone and
        // its plain drawable is back.
        assertEquals("2,1,2,0,,", String.join(",", card(2).get_e(), card(2).get_b(), card(2).get_g(), card(2).get_d(), card(2).get_a(), card(2).get_e1()));
        assertTrue(shows(2, R.id.e1, R.drawable.e1));
    }

    @Test
    public void deleteAddRightAddLeft() throws Exception {
        launch();
        fret(1, R.id.e, "5");
        // Slot two adds a card right of card 1: nine cards, the new one empty with fx 0,0,0.
        option(1, R.id.two);
        assertEquals(9, Activity_Home.daddy.getChildCount());
        assertEquals("5", text(1, R.id.e));
        assertEquals("", text(2, R.id.e));
        assertEquals("0,0,0", card(2).get_fx());
        // Slot three adds left of card 1 and pushes the fret 5 to card 2; slot one then deletes
        // that card, leaving nine empty cards.
        option(1, R.id.three);
        assertEquals("", text(1, R.id.e));
        assertEquals("5", text(2, R.id.e));
        option(2, R.id.one);
        assertEquals(9, Activity_Home.daddy.getChildCount());
        for (int i = 0; i < 9; i++)
            assertEquals("", text(i, R.id.e));
    }

    @Test
    public void cardIdsFollowPositionsAfterInsertAndDelete() throws Exception {
        launch();
        // Add left at 0, delete at 4, add right at 7: 8 + 1 - 1 + 1 = 9 cards, each id equal to
        // its position.
        option(0, R.id.three);
        option(4, R.id.one);
        option(7, R.id.two);
        assertEquals(9, Activity_Home.daddy.getChildCount());
        for (int i = 0; i < 9; i++)
            assertEquals(i, card(i).getcrdid());
        fret(8, R.id.b, "1");
        // Adding left of the last card moves its fret to position 9, so an insert at the end also
        // shifts cards.
        option(8, R.id.three);
        assertEquals("1", text(9, R.id.b));
    }

    @Test
    public void selectCopyPasteDeselectAndDeleteSelection() throws Exception {
        launch();
        int selected = Color.parseColor(DeppSettings.selectioncolor);
        fret(1, R.id.e, "3");
        fret(2, R.id.e, "4");
        // Slot six on card 1 sets the start and on card 2 the end, colouring cards 1 and 2 only.
        option(1, R.id.six);
        assertEquals(1, Activity_Home.selectstart);
        option(2, R.id.six);
        assertEquals(2, Activity_Home.selectend);
        assertEquals(selected, color(card(1)));
        assertEquals(selected, color(card(2)));
        assertEquals(Color.TRANSPARENT, color(card(3)));
        option(2, R.id.four);
        assertEquals(2, Activity_Home.copied_sequence.size());
        // Slot four on card 5 pastes the two copied cards at 6 and 7: ten cards.
        option(5, R.id.four);
        assertEquals(10, Activity_Home.daddy.getChildCount());
        assertEquals("3", text(6, R.id.e));
        assertEquals("4", text(7, R.id.e));
        // With a selection set, slot six clears the selection, the copy buffer and the colours.
        option(0, R.id.six);
        assertEquals(-1, Activity_Home.selectstart);
        assertEquals(-1, Activity_Home.selectend);
        assertTrue(Activity_Home.copied_sequence.isEmpty());
        assertEquals(Color.TRANSPARENT, color(card(1)));

        option(6, R.id.six);
        option(7, R.id.six);
        // Deleting from the start of a selection of cards 6 and 7 removes both, 10 to 8, and
        // resets the selection.
        option(6, R.id.one);
        assertEquals(8, Activity_Home.daddy.getChildCount());
        assertEquals(-1, Activity_Home.selectstart);
        assertFalse("4".equals(text(6, R.id.e)));
    }

    @Test
    public void playMarkAndClearMarks() throws Exception {
        launch();
        // Slot five sets the play mark; on card 0 it clears the mark, which playfrom 0 also stands
        // for.
        option(3, R.id.five);
        assertEquals(3, Activity_Home.playfrom);
        assertEquals(Color.parseColor(DeppSettings.playmarkcolor), color(card(3)));
        option(0, R.id.five);
        assertEquals(0, Activity_Home.playfrom);
        assertEquals(Color.TRANSPARENT, color(card(3)));
    }
}
