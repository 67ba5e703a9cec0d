package com.alockiva.lockapps.applock.realfingerprint;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: opens the manifest's launcher activity the way a launcher does, follows each activity
 * the app starts, as the system would, and saves a screenshot of the screen it ends on.
 * Run: {@code mvn -q test -Dtest=LaunchApp -Dscreenshot=PATH}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Activity activity = AppStart.launch();
        if (activity == null) {
            System.out.println("start: the manifest has no launcher activity in the build yet");
            return;
        }
        for (int step = 0; step < 10; step++) {
            System.out.println("start: reached " + activity.getClass().getName());
            Activity next = AppStart.follow();
            if (next == null) {
                break;
            }
            activity = next;
        }
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String path = System.getProperty("screenshot", "target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: screenshot of " + activity.getClass().getName() + " in " + path);
    }
}
