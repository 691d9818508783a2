/*
 * Makes a held view act like repeated taps: on press it clicks at once, schedules repeats on a
 * Handler after an initial delay and then at a fixed interval, and stops them on release or
 * cancel. The pressedView field links the touch events to the repeating runnable.
 */
package app.util;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Fires the click listener on touch and keeps repeating it while the view is held.
 */
public class RepeatTouchListener implements View.OnTouchListener {
    /**
     * Made with the no-argument constructor, so it posts to the looper of the thread that creates
     * the listener.
     */
    private Handler handler = new Handler();

    private int delayMillis;
    private final int intervalMillis;
    private final View.OnClickListener clickListener;
    private View pressedView;

    private Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposting before the click keeps the chain going and spaces repeats from the start
            // of each run.
            handler.postDelayed(this, intervalMillis);
            clickListener.onClick(pressedView);
        }
    };

    public RepeatTouchListener(int delayMillis, int intervalMillis, View.OnClickListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("null runnable");
        }

        if (delayMillis < 0 || intervalMillis < 0) {
            throw new IllegalArgumentException("negative interval");
        }

        this.delayMillis = delayMillis;
        this.intervalMillis = intervalMillis;
        this.clickListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing any pending repeat first keeps a new press from starting a second chain
                // beside an old one.
                handler.removeCallbacks(repeatRunnable);
                handler.postDelayed(repeatRunnable, delayMillis);
                pressedView = view;
                pressedView.setPressed(true);
                clickListener.onClick(view);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeatRunnable);
                pressedView.setPressed(false);
                pressedView = null;
                return true;
        }

        // Other actions, such as moves, are reported unhandled and leave the repeat running.
        return false;
    }
}
