/*
 * One JUnit test opens LaunchActivity through AppTestCase's start and idle helpers, then uses the
 * window's decor view twice: a recursive walk prints its texts, and the view is drawn into an
 * ARGB_8888 bitmap of the same size that is written out as a PNG.
 */
package com.renrilin.zaiganma;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrilin.zaiganma.activity.LaunchActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way its host does: the server from stubs/, then LaunchActivity under
 * Robolectric. It prints the texts on the first screen and saves a screenshot of it to
 * target/launch-screen.png. Run it with the README's start command.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        LaunchActivity launch = start(LaunchActivity.class);
        idle();
        View root = launch.getWindow().getDecorView();
        printTexts(root);
        // createBitmap throws on a width or height of zero, so the decor view must already be laid
        // out here.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File file = new File("target/launch-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /**
     * A pre-order walk, so a parent's text prints before its children's; Buttons are TextViews, so
     * their labels print too, and visibility is checked on each view alone, not on its ancestors.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
