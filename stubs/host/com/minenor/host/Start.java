package com.minenor.host;

import android.view.View;
import android.view.ViewGroup;

import com.minenor.match3.app.GameRush;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the game in Robolectric, the Android host, with the Play billing stand-in as
 * the device's Play Store, and prints what the player sees. Run it with
 * mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        GameRush game = Host.launch().get();

        ViewGroup main = game.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) main.getChildAt(0);
        System.out.println(game.getTitle() + ": " + layout.getClass().getSimpleName());
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            System.out.println("  " + child.getClass().getName() + (child.getVisibility() == View.VISIBLE ? " (shown)" : " (hidden)"));
        }
        System.out.println("UDID: " + GameRush.getUDID());
    }
}
