package com.weltalin.app2019.djmusicmixer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the screens the way the app does: Home from the launcher, the rest from their buttons. */
final class Screens {
    private Screens() {
    }

    static ActivityController<Home> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        assertEquals(Home.class, type);
        return Robolectric.buildActivity(Home.class, launcher).setup();
    }

    /** Clicks button on from and starts the screen that the click asked for. */
    static <T extends Activity> ActivityController<T> open(Activity from, int button, Class<T> type) {
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static ActivityController<MainActivity> mixer() throws ClassNotFoundException {
        return open(launch().get(), R.id.btnplayhome, MainActivity.class);
    }

    /** Clicks a dialog's button and lets its handler run. */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap that lifts where it lands, in the view's own coordinates. */
    static void tap(View view, float x, float y) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        idle();
    }
}
