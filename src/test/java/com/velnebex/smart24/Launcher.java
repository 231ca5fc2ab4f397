/*
 * Launches the app under Robolectric with native graphics and reports what the screen shows. It
 * collects the visible text of the window and of every dialog still showing, then prints the
 * fragment class of the current screen and those texts. Finally it saves a PNG of the window's
 * decor view. It relies on App.start to reset the server and open the launcher activity.
 */
package com.velnebex.smart24;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velnebex.smart24.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a phone does, against the API stand-in, prints what the screen shows and writes
 * target/screen.png. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        HomeActivity activity = App.start();
        View screen = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        App.texts(screen, texts);
        // Dialogs sit in windows of their own, so their text is not under the activity's decor
        // view and has to be gathered separately.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                App.texts(dialog.getWindow().getDecorView(), texts);
            }
        }
        System.out.println("Screen: " + App.screen(activity).getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // Each side is at least 1 pixel because createBitmap rejects zero sizes: a view never laid
        // out, at 0 by 0, still gives a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
