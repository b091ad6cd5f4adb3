/*
 * Checks that MyRecyclerViewAdapter shows one row for each colour and name pair and passes a
 * tapped row's position to its click listener.
 */
package com.telnovia.guitartabs;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

public class MyRecyclerViewAdapterTest extends AppTest {

    @Test
    public void rowsShowColourAndNameAndHandOnClicks() throws Exception {
        Activity_Home home = launch();
        MyRecyclerViewAdapter adapter = new MyRecyclerViewAdapter(home, Arrays.asList(Color.RED, Color.BLUE), Arrays.asList("horse", "cow"));
        // An array, so the lambda can write to it.
        final int[] clicked = {-1};
        adapter.setClickListener((view, position) -> clicked[0] = position);
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        list.setAdapter(adapter);
        // A RecyclerView makes its rows only once measured and laid out; 480 by 800 has room for
        // both rows, so child 1 is the cow row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View row = list.getChildAt(1);
        assertEquals("cow", ((TextView) row.findViewById(R.id.tvAnimalName)).getText().toString());
        assertEquals(Color.BLUE, color(row.findViewById(R.id.colorView)));
        row.performClick();
        assertEquals(1, clicked[0]);
    }
}
