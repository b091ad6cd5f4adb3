/*
 * Runs the composer screen: it builds eight empty cards in daddy, lists the saved .gts files, and
 * wires Play and Save. Every card change goes through daddy, whose hierarchy listener renumbers
 * the cards. The selection, copy buffer and play mark live in static fields that cards change
 * through special_options and that play reads. Play reads the chosen cards on the UI thread and
 * sounds them on a worker thread that posts the play line back to the UI thread, and onDestroy and
 * that thread share the activity's lock. Save writes the cards and tempo through common_functions,
 * and open_tabs rebuilds daddy from a file read back with Gson.
 */
package com.telnovia.guitartabs;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The main screen: the song title, the tempo, Play and Save, the strip of cards (daddy) and the
 * saved tabs. The cards call back into its static members.
 */
public class Activity_Home extends Activity {
    /**
     * Static so the cards and play can reach the tempo. getNumber returns text, which play and
     * save parse, and setNumber keeps the value at 1 or more, so play's beat never divides by
     * zero.
     */
    public static NumberButton btn_bapm;
    /**
     * The strip of cards; every index kept in the static fields counts positions among its
     * children.
     */
    public static LinearLayout daddy;
    // Card indices in daddy; -1 while unset.
    public static int selectstart = -1, selectend = -1;
    /**
     * Cards read by copy, which paste inserts in this order after the card it is used on.
     */
    public static ArrayList<int[]> copied_sequence = new ArrayList<int[]>();
    // Index of the card to play from; 0 while unset.
    public static int playfrom = 0;
    static common_functions cf = new common_functions();
    /**
     * Six -1 values: a card whose six strings are all empty, used for the first cards and for
     * added ones.
     */
    static final int[] blank_card = {-1, -1, -1, -1, -1, -1};

    HorizontalScrollView tabs_scroll;
    EditText songtitle;
    /**
     * Rows of the saved list, one per file name; saved_adapter shows them, and a click looks up
     * the row here by position.
     */
    ArrayList<User> saved_files = new ArrayList<User>();
    UserCustomAdapter saved_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        App_World.setGlobalAppContext(getApplicationContext());
        // The sound manager made here is the one onDestroy releases.
        App_World.setSoundManager(new SoundManager_Guitar(getApplicationContext()));
        // The folder must exist before list() below, which returns null for a missing directory
        // and would make Arrays.sort fail.
        common_functions.createDirIfNotExists("composertabs", this);

        songtitle = (EditText) findViewById(R.id.songtitle);
        btn_bapm = (NumberButton) findViewById(R.id.btn_bapm);
        tabs_scroll = (HorizontalScrollView) findViewById(R.id.tabs_scroll);
        daddy = (LinearLayout) findViewById(R.id.daddy);
        // Keeps each card's crdid equal to its position after every insert and delete.
        daddy.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                number_cards(null);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                number_cards(child);
            }
        });
        // The static marks outlive a destroyed screen, so a new screen resets them before its
        // cards are added.
        clear_marks();
        // Added after the listener is set, so the eight cards get ids 0 to 7.
        for (int i = 0; i < 8; i++)
            cf.cc_addcard(daddy, blank_card, this);

        ListView saved_list = (ListView) findViewById(R.id.saved_list);
        saved_adapter = new UserCustomAdapter(this, R.layout.listview_row_global, saved_files);
        saved_list.setAdapter(saved_adapter);
        String[] names = new File(getFilesDir(), "composertabs").list();
        // Sorted by name, so for example "a.gts" is listed before "riff.gts".
        Arrays.sort(names);
        for (String name : names)
            saved_adapter.refreshdata(name);
        saved_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row holds the file name and open_tabs takes the title: "riff.gts" becomes
                // "riff".
                open_tabs(saved_files.get(position).getName().replace(".gts", ""));
            }
        });

        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    // Releases the sound pools that onCreate made, never while Play sounds a card (both hold the
    // screen's lock); a new screen makes its own.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            App_World.getSoundManager().cleanUpIfEnd();
        }
    }

    // A removed card is still a child while the listener runs, so it is passed here and skipped.
    static void number_cards(View removed) {
        // Removing the card at 4 of 9 leaves eight cards numbered 0 to 7, and the card after it
        // goes from 5 to 4.
        int id = 0;
        for (int i = 0; i < daddy.getChildCount(); i++) {
            if (daddy.getChildAt(i) != removed)
                ((CC_Card) daddy.getChildAt(i)).setcrdid(id++);
        }
    }

    /**
     * Resets the selection, the copy buffer and the play mark together; card colours are left as
     * they are.
     */
    static void clear_marks() {
        selectstart = -1;
        selectend = -1;
        copied_sequence.clear();
        playfrom = 0;
    }

    /**
     * Inserting at index shifts later cards right, and the listener renumbers them.
     */
    static void add_card(int index, int[] data) {
        CC_Card card = new CC_Card(daddy.getContext());
        card.setData(data);
        daddy.addView(card, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Colours every card from from to to, both ends included; color is a string that
     * Color.parseColor accepts.
     */
    static void mark(int from, int to, String color) {
        for (int i = from; i <= to; i++)
            daddy.getChildAt(i).setBackgroundColor(Color.parseColor(color));
    }

    // What a card's options do, on the card at index in daddy.
    public static void special_options(String action, int index) {
        switch (action) {
            case "delete": daddy.removeViewAt(index); break;
            // addright inserts after the card; addleft inserts at its index and pushes the card
            // one place right.
            case "addright": add_card(index + 1, blank_card); break;
            case "addleft": add_card(index, blank_card); break;
            case "selectstart": selectstart = index; mark(index, index, DeppSettings.selectioncolor); break;
            // Colours the whole range from the stored start to this card: start 1 and end 2 mark
            // cards 1 and 2.
            case "selectend": selectend = index; mark(selectstart, index, DeppSettings.selectioncolor); break;
            // Resets only this card's colour; the stored indices stay.
            case "deselect": daddy.getChildAt(index).setBackgroundColor(Color.TRANSPARENT); break;
            case "copy": cf.ui_read_sequence_a_b(daddy, copied_sequence, selectstart, selectend); break;
            // Pasted cards go right after index in copied order: two cards pasted on card 5 land
            // at 6 and 7.
            case "paste":
                for (int i = 0; i < copied_sequence.size(); i++)
                    add_card(index + 1 + i, copied_sequence.get(i));
                break;
            case "playmark": playfrom = index; mark(index, index, DeppSettings.playmarkcolor); break;
            // The selection is left as it is.
            case "clearmarks": common_functions.clear_playfrom_mark(daddy); playfrom = 0; break;
        }
    }

    /**
     * Moves a shown popup back inside the screen where it reaches past an edge. Every caller
     * passes false for animate, and the move is never animated.
     */
    public static void popup_forceonscreen(PopupWindow popup, boolean animate) {
        // The root view of a shown popup carries the window's layout params, whose x and y are the
        // window position; without them there is nothing to move.
        ViewGroup.LayoutParams params = popup.getContentView().getRootView().getLayoutParams();
        if (!(params instanceof WindowManager.LayoutParams))
            return;
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
        DisplayMetrics screen = popup.getContentView().getResources().getDisplayMetrics();
        // Clamps each coordinate to between 0 and the room left beside the popup: on a 1080 pixel
        // wide screen a 400 pixel popup at x 900 moves to 680, and a popup wider than the screen
        // goes to 0.
        int x = Math.max(0, Math.min(lp.x, screen.widthPixels - popup.getWidth()));
        int y = Math.max(0, Math.min(lp.y, screen.heightPixels - popup.getHeight()));
        // Updates only when a coordinate changed; -1 for width and height keeps the popup's size.
        if (x != lp.x || y != lp.y)
            popup.update(x, y, -1, -1);
    }

    // Plays the selection, else the cards from the play mark, else every card, one beat apart.
    void play() {
        // to stays the last card when only the play mark is set, so play then runs from the mark
        // to the end.
        int from = 0, to = daddy.getChildCount() - 1;
        if (selectstart != -1 && selectend != -1) {
            from = selectstart;
            to = selectend;
        } else if (playfrom != 0) {
            from = playfrom;
        }
        // The cards and their positions are read here on the UI thread; the worker thread uses
        // only these copies and first, the index in daddy of the first card read.
        final int first = from;
        final ArrayList<int[]> sequence = new ArrayList<int[]>();
        cf.ui_read_sequence_a_b(daddy, sequence, from, to);
        final ArrayList<Integer> locations = new ArrayList<Integer>();
        // The scroll below uses each card's location minus card 0's, so the strip scrolls by the
        // playing card's distance from the first card.
        cf.ui_read_locations(daddy, locations);
        // Milliseconds per beat: 120 gives 500, 60 gives 1000, 6000 gives 10.
        final int beat = 60000 / Integer.parseInt(btn_bapm.getNumber());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each card waits first and then sounds, so the first card waits too: with beat
                // 500 and dilation 40 the wait is 500 - 200 = 300 ms, and dilation 100 gives none.
                for (int i = 0; i < sequence.size(); i++) {
                    final int[] card = sequence.get(i);
                    final int index = first + i;
                    // As the fx popup shows it: the time dilation (index 7) shortens the wait.
                    try {Thread.sleep(beat - beat * card[7] / 100);} catch (Exception e) {}
                    // Under the lock that onDestroy releases the pools under: a destroyed screen plays no more.
                    synchronized (Activity_Home.this) {
                        if (isDestroyed())
                            return;
                        // Posted and not waited for, so the play line can appear after the card's
                        // sound has started.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                common_functions.clear_play_line(daddy);
                                mark(index, index, DeppSettings.playlinecolor);
                                tabs_scroll.smoothScrollTo(locations.get(index) - locations.get(0), 0);
                            }
                        });
                        // Sounds on this worker thread while the lock is held; the second argument
                        // is whether the card's value at index 6, set by the fx popup's direction
                        // switch, is 0.
                        SoundManager_Guitar.play_code(card, card[6] == 0);
                    }
                }
                // Clears the last card's play line after every card has sounded; the return for a
                // destroyed screen skips it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        common_functions.clear_play_line(daddy);
                    }
                });
            }
        }).start();
    }

    void save() {
        String title = songtitle.getText().toString();
        ArrayList<int[]> sequence = new ArrayList<int[]>();
        cf.ui_read_sequence(daddy, sequence);
        File file = new File(getFilesDir(), "composertabs/" + title + ".gts");
        // Checked before saving, so a row is added only for a new file: saving an existing title
        // overwrites it without a second row, and a save that writes no file adds none.
        boolean listed = file.exists();
        cf.save_file(sequence, title, Integer.parseInt(btn_bapm.getNumber()), this);
        if (!listed && file.exists())
            saved_adapter.refreshdata(title + ".gts");
    }

    void open_tabs(String name) {
        // Gson gives null for empty text, and the screen is then left as it is.
        temp_Tabs tabs = new Gson().fromJson(cf.read_file(name, this), temp_Tabs.class);
        if (tabs == null)
            return;
        // Removing the cards renumbers through the listener; the marks are cleared after, since
        // their indices named the old cards.
        daddy.removeAllViews();
        clear_marks();
        // Cards are added in the file's order, so their ids follow it.
        for (int[] card : tabs.getmtabsdata())
            cf.cc_addcard(daddy, card, this);
        btn_bapm.setNumber(tabs.getbapm());
        songtitle.setText(name);
    }
}
