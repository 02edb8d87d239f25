/*
 * Builds and runs MainActivity under Robolectric, both for the screenshot run and for
 * MainActivityTest, which imports launch, waitForDeal and idle statically. launch sets up the
 * activity and then calls waitForDeal. waitForDeal steps the main looper until the deal's
 * background thread has set dealt, joins that thread and runs what it posted. idle is the one way
 * looper time moves, and start() draws the settled window into a PNG file.
 */
package com.cyrerel.pyramid3;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Map;

/**
 * The start: launches MainActivity under Robolectric as the launcher would, lets the consent answer
 * and the deal run, and saves the screen as target/screen.png. It does the host's part and no more.
 * Not a test: the test command leaves it out, and the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Creates, starts and resumes MainActivity from a launcher intent, and waits for its deal. */
    static ActivityController<MainActivity> launch() throws InterruptedException {
        // A device finds out the raw sounds' length itself; Robolectric's MediaPlayer must be told.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs create, start, postCreate, resume and visible, so the views are attached
        // and laid out when this returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitForDeal(controller.get());
        return controller;
    }

    /**
     * Runs the main looper until the deal's thread has dealt, waits for that thread to end, then
     * runs what it posted back.
     */
    static void waitForDeal(MainActivity activity) throws InterruptedException {
        // A ten-second wall-clock limit, so a deal that never sets dealt fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (!activity.dealt) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the deal did not end");
            }
            // Each pass runs 10 ms of looper time for work posted to the main thread, such as
            // consent answers and ad closes, then sleeps 1 ms of real time so the deal thread can
            // run.
            idle(10);
            Thread.sleep(1);
        }
        // The deal's thread runs MainActivity's code on its own; it posts the bottom row's faces last.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // Any other thread that has a frame from a MainActivity inner or anonymous class
                // is taken for the deal's thread and joined for up to 10 s, so all its posts are
                // queued before idle(0) runs them.
                if (thread.getKey() != Thread.currentThread()
                        && frame.getClassName().startsWith(MainActivity.class.getName() + "$")) {
                    thread.getKey().join(10000);
                    break;
                }
            }
        }
        idle(0);
    }

    /** Moves the main looper's clock on, running what falls due: animations, posts. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch().get();
        View screen = activity.getWindow().getDecorView();
        // The decor view has its laid-out size from setup(), and NATIVE graphics mode makes the
        // draw put real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the target folder must already exist, or
        // FileOutputStream throws.
        File file = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + file.getAbsolutePath());
    }
}
