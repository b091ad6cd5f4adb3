/*
 * Launches the home screen through the shared AppTest helper, prints its visible view tree one
 * line per view with two more spaces of indent per level, then renders the same decor view into a
 * PNG, so the text dump and the picture show one state of the screen.
 */
package com.telnovia.guitartabs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not part of the suite: starts the app as its launcher does, prints what the main screen shows
 * and draws it to target/home.png. Run with: mvn -B -ntp -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        View screen = launch().getWindow().getDecorView();
        print(screen, "");
        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("drawn to target/home.png");
    }

    /**
     * A view that is not VISIBLE ends the walk for its whole subtree; a CC_Card prints its six
     * strings in the order e, b, g, d, a, e1 plus its fx instead of text, and its children are not
     * walked.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view instanceof CC_Card) {
            CC_Card card = (CC_Card) view;
            text = " [" + String.join(",", card.get_e(), card.get_b(), card.get_g(), card.get_d(), card.get_a(), card.get_e1()) + "] fx " + card.get_fx();
        }
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup && !(view instanceof CC_Card))
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
