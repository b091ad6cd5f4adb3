package com.telnovia.guitartabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tempo control of the main screen: a whole number of at least 1, with a minus and a plus
 * button. getNumber returns it as text.
 */
public class NumberButton extends LinearLayout {
    private final TextView number;

    public NumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        number = new TextView(context);
        number.setText("120");
        addView(step(context, "-", -1));
        addView(number);
        addView(step(context, "+", 1));
    }

    private Button step(Context context, String label, final int by) {
        Button button = new Button(context);
        button.setText(label);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNumber(Integer.parseInt(getNumber()) + by);
            }
        });
        return button;
    }

    public String getNumber() {
        return number.getText().toString();
    }

    public void setNumber(int value) {
        number.setText(String.valueOf(Math.max(1, value)));
    }
}
