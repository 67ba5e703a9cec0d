package securitylock.fingerlock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * Root of the lock window. BACK is handed to the listener instead of the window; the disable flag
 * is only kept here, the listener reads it.
 */
public class BackKeyRelativeLayout extends RelativeLayout {
    private OnBackKeyListener onBackKeyListener;
    private boolean disableBackKey;

    public BackKeyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && onBackKeyListener != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackKeyListener.onBackKeyPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setOnBackKeyListener(OnBackKeyListener onBackKeyListener) {
        this.onBackKeyListener = onBackKeyListener;
    }

    public boolean isDisableBackKey() {
        return disableBackKey;
    }

    public void setDisableBackKey(boolean disableBackKey) {
        this.disableBackKey = disableBackKey;
    }

    public interface OnBackKeyListener {
        void onBackKeyPressed();
    }
}
