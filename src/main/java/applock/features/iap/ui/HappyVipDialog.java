/*
 * Alert dialog with a transparent background that shows the dialog_happy_vip layout; its OK button
 * cancels the dialog and then notifies the caller through OnCancelDialog.
 */
package applock.features.iap.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class HappyVipDialog extends AlertDialog {

  public OnCancelDialog cancelListener;

  public HappyVipDialog(Context context, OnCancelDialog listener) {
    super(context);
    this.cancelListener = listener;
  }

  public interface OnCancelDialog {
    void onCancel();
  }

  public static HappyVipDialog create(Context context, OnCancelDialog listener) {
    return new HappyVipDialog(context, listener);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.dialog_happy_vip);

    Window window = getWindow();
    // Returning here also skips wiring the OK button.
    if (window == null) {
      return;
    }
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    findViewById(R.id.bt_oki).setOnClickListener(this::onOkClicked);
  }

  /**
   * The dialog is cancelled before the listener runs; a null listener is allowed and just skipped.
   */
  private void onOkClicked(View v) {
    cancel();
    if (cancelListener != null) {
      cancelListener.onCancel();
    }
  }
}
