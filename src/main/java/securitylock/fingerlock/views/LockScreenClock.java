/*
 * Shows the current 24-hour time, the weekday name in the default locale and the month/day in
 * three inflated text views, refreshed every 10 seconds. A Runnable on the view's Handler rereads
 * the clock, updates all three texts and reposts itself unless stopped is set. start posts it at
 * once, and stop sets the flag and removes the pending post. The constructor runs init, which ends
 * by calling start, so updates begin as soon as the view is built.
 */
package securitylock.fingerlock.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import securitylock.fingerlock.R;

public class LockScreenClock extends LinearLayout {

    public boolean stopped;
    public Calendar calendar;
    public final Handler handler = new Handler();
    public TextView timeView;
    public TextView dateView;
    public TextView weekView;
    public final Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            calendar = Calendar.getInstance();
            String week = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
            // Locale.US keeps the digits ASCII. For example, 9:05 on March 7 yields "09:05" here
            // and ", 03/07" below, where the +1 turns the zero-based MONTH value 2 into 3.
            timeView.setText(String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
            weekView.setText(week);
            dateView.setText(String.format(Locale.US, ", %02d/%02d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            if (!stopped) {
                handler.postDelayed(this, 10000);
            }
        }
    };

    public LockScreenClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void stop() {
        stopped = true;
        // Removing the queued post ends the 10-second chain at once instead of after one more run.
        handler.removeCallbacks(timeUpdater);
    }

    public void start() {
        stopped = false;
        handler.post(timeUpdater);
    }

    public final void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.layout_lock_screen_clock, this);
        timeView = view.findViewById(R.id.tv_time);
        weekView = view.findViewById(R.id.tv_week);
        dateView = view.findViewById(R.id.tv_date);
        // A failure to create or apply the thin typeface is only logged, and the views keep their
        // inflated typeface.
        try {
            Typeface typeface = Typeface.create("sans-serif-thin", Typeface.NORMAL);
            timeView.setTypeface(typeface);
            weekView.setTypeface(typeface);
            dateView.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        start();
    }
}
