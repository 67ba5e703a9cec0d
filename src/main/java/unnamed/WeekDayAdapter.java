/*
 * Shows one row per day name from ProfileReminderScheduler.dayNames, either as a circle with the
 * name's first letter or as a card with the full name, coloured by whether the day is in
 * selectedDays. Circle rows toggle their day in that set, pass the set to the listener and redraw
 * every row; card rows only call onClear. The set belongs to the caller and is changed in place.
 * It must be supplied through setSelectedDays before any row is bound, because binding reads it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import applock.views.CircleView;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.HashSet;

import securitylock.fingerlock.views.CustomFontTextView;

public class WeekDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public Context context;
   /**
    * Fixed at construction; it picks both the layout and the bind method for every row.
    */
   public boolean circleStyle;
   public LayoutInflater inflater;
   /**
    * Starts as null; the listener receives this same set object.
    */
   public HashSet<String> selectedDays;
   public WeekDayAdapter.OnDaySelectionListener listener;

   public WeekDayAdapter(Context context, boolean circleStyle) {
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      this.circleStyle = circleStyle;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view;
      // Both layouts must contain tv_day_name; the circle layout also needs view_circle and the
      // card layout needs cv_day_background.
      if(this.circleStyle) {
         view = this.inflater.inflate(R.layout.item_week_day_circle, parent, false);
      } else {
         view = this.inflater.inflate(R.layout.item_week_day, parent, false);
      }

      return new WeekDayAdapter.WeekDayViewHolder(view);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      WeekDayAdapter.WeekDayViewHolder dayHolder = (WeekDayAdapter.WeekDayViewHolder)holder;
      if(this.circleStyle) {
         dayHolder.bindCircle(position);
      } else {
         dayHolder.bindCard(position);
      }

   }

   /**
    * A null set is ignored and the previous one is kept; any other set replaces it and redraws all
    * rows.
    */
   public void setSelectedDays(HashSet<String> days) {
      if(days != null) {
         this.selectedDays = days;
         this.notifyDataSetChanged();
      }

   }

   public void setListener(WeekDayAdapter.OnDaySelectionListener listener) {
      this.listener = listener;
   }

   @Override
   public int getItemCount() {
      // One row per entry in ProfileReminderScheduler.dayNames, and the position indexes that list.
      return ProfileReminderScheduler.dayNames.size();
   }

   /**
    * Static accessors let the inner holder read the outer adapter's fields.
    */
   public static Context getContext(WeekDayAdapter adapter) {
      return adapter.context;
   }

   public static HashSet getSelectedDays(WeekDayAdapter adapter) {
      return adapter.selectedDays;
   }

   public static WeekDayAdapter.OnDaySelectionListener getListener(WeekDayAdapter adapter) {
      return adapter.listener;
   }

   public interface OnDaySelectionListener {
      void onClear();

      void onSelectionChanged(HashSet<String> days);
   }

   /**
    * Reads the enclosing adapter's selection and context each time a row is bound.
    */
   public class WeekDayViewHolder extends RecyclerView.ViewHolder {
      public CustomFontTextView dayNameView;

      public WeekDayViewHolder(View view) {
         super(view);
         this.dayNameView = (CustomFontTextView)view.findViewById(R.id.tv_day_name);
      }

      public void bindCircle(int position) {
         final String day = ProfileReminderScheduler.dayNames.get(position);
         // Selection is captured at bind time and reused by the click handler; this stays correct
         // because each toggle rebinds every row.
         final boolean selected = WeekDayAdapter.getSelectedDays(WeekDayAdapter.this).contains(day);
         // Only the first character is shown, so a name such as "Monday" appears as "M".
         this.dayNameView.setText(String.valueOf(day.charAt(0)));
         this.dayNameView.setTextColor(WeekDayAdapter.getContext(WeekDayAdapter.this).getResources().getColor(selected ? securitylock.fingerlock.R.color.button_primary : securitymessage.privacyprotection.R.color.black_30));
         ((CircleView)this.itemView.findViewById(R.id.view_circle)).setBackgroundColor(WeekDayAdapter.getContext(WeekDayAdapter.this).getResources().getColor(selected ? securitylock.fingerlock.R.color.button_primary_light : securitylock.fingerlock.R.color.gray_bg));
         this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               WeekDayAdapter.WeekDayViewHolder.this.onDayToggled(selected, day, view);
            }
         });
      }

      /**
       * Uses the same colouring as bindCircle but shows the full name; a click here never changes
       * the selection and only asks the listener to clear.
       */
      public void bindCard(int position) {
         final String day = ProfileReminderScheduler.dayNames.get(position);
         this.dayNameView.setText(day);
         boolean selected = WeekDayAdapter.getSelectedDays(WeekDayAdapter.this).contains(day);
         this.dayNameView.setTextColor(WeekDayAdapter.getContext(WeekDayAdapter.this).getResources().getColor(selected ? securitylock.fingerlock.R.color.button_primary : securitymessage.privacyprotection.R.color.black_30));
         ((CardView)this.itemView.findViewById(R.id.cv_day_background)).setCardBackgroundColor(WeekDayAdapter.getContext(WeekDayAdapter.this).getResources().getColor(selected ? securitylock.fingerlock.R.color.button_primary_light : securitylock.fingerlock.R.color.gray_bg));
         this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               WeekDayAdapter.WeekDayViewHolder.this.onClearClicked(view);
            }
         });
      }

      /**
       * A selected day is removed and an unselected one is added, so each click flips its
       * membership in the shared set.
       */
      private void onDayToggled(boolean selected, String day, View view) {
         if(selected) {
            WeekDayAdapter.getSelectedDays(WeekDayAdapter.this).remove(day);
         } else {
            WeekDayAdapter.getSelectedDays(WeekDayAdapter.this).add(day);
         }

         if(WeekDayAdapter.getListener(WeekDayAdapter.this) != null) {
            WeekDayAdapter.getListener(WeekDayAdapter.this).onSelectionChanged(WeekDayAdapter.getSelectedDays(WeekDayAdapter.this));
         }

         // A full redraw refreshes every row's colours and its captured selected flag.
         WeekDayAdapter.this.notifyDataSetChanged();
      }

      /**
       * Without a listener the click does nothing.
       */
      private void onClearClicked(View view) {
         if(WeekDayAdapter.getListener(WeekDayAdapter.this) != null) {
            WeekDayAdapter.getListener(WeekDayAdapter.this).onClear();
         }

      }
   }
}
