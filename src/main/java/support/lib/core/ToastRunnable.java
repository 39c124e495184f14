/*
 * Builds a custom toast view, text with a left icon on the platform toast frame, and shows it,
 * optionally after a delay. A first run with a positive delay zeroes the delay and reposts itself
 * to the main looper, and the second run shows the toast. Because of that, one instance serves a
 * single delayed showing.
 */
package support.lib.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows a toast with an icon left of its text. Runs on the main thread; a delay above 0 (in ms)
 * posts it that much later, any other value shows it at once.
 */
class ToastRunnable implements Runnable {
    private final Context context;
    private final String text;
    private final int iconRes;
    /**
     * Not final, because run sets it to 0 before reposting; the reposted run then takes the show
     * branch instead of waiting again.
     */
    private int delay;
    private final boolean longDuration;

    ToastRunnable(Context context, String text, int iconRes, int delay, boolean longDuration) {
        this.context = context;
        this.text = text;
        this.iconRes = iconRes;
        this.delay = delay;
        this.longDuration = longDuration;
    }

    @Override
    public void run() {
        if (this.delay > 0) {
            int wait = this.delay;
            this.delay = 0;
            // Example: a delay of 500 shows the toast about 500 ms later, from the main thread
            // even when the first run happened elsewhere.
            new Handler(Looper.getMainLooper()).postDelayed(this, wait);
            return;
        }
        TextView view = new TextView(this.context);
        view.setText(this.text);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Only the left side gets a drawable; the other three sides are always empty.
        view.setCompoundDrawablesWithIntrinsicBounds(this.iconRes, 0, 0, 0);
        view.setCompoundDrawablePadding(10);
        view.setPadding(20, 15, 20, 15);
        view.setBackgroundResource(android.R.drawable.toast_frame);
        // A Toast built with new has no view of its own, so setView must come before show.
        android.widget.Toast toast = new android.widget.Toast(this.context);
        toast.setView(view);
        toast.setDuration(this.longDuration ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT);
        toast.show();
    }
}
