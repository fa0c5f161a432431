/*
 * Renders the launcher screen to a PNG while the backend stub serves on creator.baseUrl. The
 * finally block stops the server even when the file cannot be written, for instance when the
 * target folder is missing.
 */
package com.lannoro.creator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lannoro.creator.stub.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: starts the backend stand-in, runs the launcher activity and writes
 * its screen to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        Backend backend = Backend.start();
        View screen = Ui.launch().getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; native graphics mode makes draw produce
        // real pixels instead of an empty image.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            backend.stop();
        }
    }
}
