/*
 * Drives Play Core in-app updates for one activity. The constructor looks up the container view
 * and reads the update type from preferences. init must run before the other calls: it creates the
 * AppUpdateManager and starts the update-info request that startUpdate and setListener depend on.
 * checkForUpdate issues a fresh request whose result goes to handleState, which shows a restart
 * snackbar or resumes a running flow.
 */
package unnamed;

import android.app.Activity;
import android.content.IntentSender;
import android.text.TextUtils;
import android.view.View;

import com.alockiva.lockapps.applock.realfingerprint.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.tasks.Task;

public class InAppUpdateHelper {
   public Activity activity;
   public AppUpdateManager updateManager;
   public Task<AppUpdateInfo> updateFlow;
   public View container;
   public int updateType;

   public InAppUpdateHelper(Activity activity) {
      this.activity = activity;
      this.findViews();
      // The default of 1 stands unless the "update_type" preference holds an integer; an
      // unparseable value is printed and the default kept.
      this.updateType = 1;
      String value = Preferences.getInstance().getInfomationAppValue("update_type");
      if (!TextUtils.isEmpty(value)) {
         try {
            this.updateType = Integer.parseInt(value);
         } catch (NumberFormatException e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * completeUpdate installs the downloaded update and restarts the app.
    */
   private void onRestartClick(View view) {
      this.updateManager.completeUpdate();
   }

   /**
    * The two checks are independent, so one report can both show the snackbar and relaunch the
    * flow.
    */
   private void handleState(AppUpdateInfo info) {
      // 11: the update has been downloaded and waits for a restart
      if (info.installStatus() == 11) {
         this.showRestartSnackbar();
      }

      // 3: an update flow is already in progress, so resume it
      if (info.updateAvailability() == 3) {
         try {
            // 63879 is the request code the activity gets back in onActivityResult for this flow;
            // a SendIntentException is only printed.
            this.updateManager.startUpdateFlowForResult(info, this.updateType, this.activity, 63879);
         } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Runs from the constructor, so the layout must already be set; if the lookup fails, container
    * stays null and showRestartSnackbar does nothing.
    */
   public final void findViews() {
      try {
         this.container = this.activity.findViewById(R.id.layout_container);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Does nothing until init has created the manager. Each call starts a new info request instead
    * of reusing updateFlow.
    */
   public void checkForUpdate() {
      if (this.updateManager != null) {
         this.updateManager.getAppUpdateInfo().addOnSuccessListener((info) -> {
            this.handleState(info);
         });
      }

   }

   /**
    * updateFlow is set by init together with updateManager, so a call before init is a no-op
    * rather than a NullPointerException.
    */
   public void startUpdate(AppUpdateInfo info) {
      if (this.updateFlow != null) {
         try {
            this.updateManager.startUpdateFlowForResult(info, this.updateType, this.activity, 63879);
         } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
         }
      }

   }

   public void init() {
      this.updateManager = AppUpdateManagerFactory.create(this.activity);
      this.updateFlow = this.updateManager.getAppUpdateInfo();
   }

   public final void showRestartSnackbar() {
      if (this.container == null) {
         ;
      } else {
         try {
            // A duration of -2 keeps the bar on screen until it is dismissed or its action is
            // tapped.
            Snackbar snackbar = Snackbar.make(this.container, "An update has just been downloaded.", -2);
            snackbar.setAction("RESTART", (view) -> {
               this.onRestartClick(view);
            });
            snackbar.setActionTextColor(this.activity.getResources().getColor(securitylock.fingerlock.R.color.yellow));
            snackbar.show();
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Attaches to the request started in init rather than issuing a new one; a null listener, or a
    * call before init, registers nothing.
    */
   public void setListener(final OnUpdateListener listener) {
      if (listener != null && this.updateFlow != null) {
         this.updateFlow.addOnSuccessListener((info) -> {
            if (listener != null) {
               listener.onStateUpdate(info);
            }

         });
      }

   }

   public interface OnUpdateListener {
      void onStateUpdate(AppUpdateInfo info);
   }
}
