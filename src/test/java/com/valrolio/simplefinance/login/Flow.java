package com.valrolio.simplefinance.login;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valrolio.simplefinance.R;

/**
 * A finger drawing on the gesture grid, for the login, gesture and detail tests.
 */
public final class Flow {

    /**
     * Not instantiable; only the static draw is used.
     */
    private Flow() {
    }

    /** Draws through the grid's cells (row * 3 + column) in order, then lifts the finger. */
    public static void draw(Activity activity, int... cells) {
        View grid = activity.findViewById(R.id.gesture_lock_pattern);
        long t = SystemClock.uptimeMillis();
        // The loop runs one step past the last cell, and that step lifts the finger on the last
        // cell as ACTION_UP. An empty cells array throws here at index -1.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            // Cell centre: column c lies at (2c + 1) / 6 of the width, so cell 5 in a 300 px grid
            // has x = 300 * 5 / 6 = 250.
            float x = grid.getWidth() * (cell % 3 * 2 + 1) / 6f;
            float y = grid.getHeight() * (cell / 3 * 2 + 1) / 6f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share down time t and come 10 ms apart.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y, 0));
        }
    }
}
