/*
 * Binds TimePickerDialog's hour, minute and day lists from the inflated view. Clicks on both the
 * cancel and the accept button go to the single onViewClicked(View), which tells them apart by
 * view id. Each button gets its own debouncing listener, and both views are kept so that unbind
 * can detach them.
 */
package applock.features.reminder.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class TimePickerDialog_ViewBinding implements Unbinder {
    public TimePickerDialog target;

    public View cancelView;
    public View acceptView;

    public TimePickerDialog_ViewBinding(final TimePickerDialog target, View source) {
        this.target = target;

        View view;
        target.rvHour = Utils.findRequiredViewAsType(source, R.id.rv_hour, "field 'rvHour'", RecyclerView.class);
        target.rvMinute = Utils.findRequiredViewAsType(source, R.id.rv_minute, "field 'rvMinute'", RecyclerView.class);
        target.rvDay = Utils.findRequiredViewAsType(source, R.id.rv_day, "field 'rvDay'", RecyclerView.class);
        // The cancel button is only a click source, not a field, so it is held in cancelView for
        // unbind.
        view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_accept, "method 'onViewClicked'");
        acceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        TimePickerDialog target = this.target;
        // Calling unbind twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvHour = null;
        target.rvMinute = null;
        target.rvDay = null;

        // Removing the listeners stops the buttons from calling into the dialog after unbinding.
        cancelView.setOnClickListener(null);
        cancelView = null;
        acceptView.setOnClickListener(null);
        acceptView = null;
    }
}
