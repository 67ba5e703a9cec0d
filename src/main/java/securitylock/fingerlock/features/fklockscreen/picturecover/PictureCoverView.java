/*
 * Custom layout that shows a picture cover over a nine-cell grid and detects a triple tap on one
 * chosen cell. The constructor inflates the layout and collects the cells. setCoverPicture then
 * sets the background and attaches the touch listener to the cell numbered select, counting from
 * 1. In onTouch, presses under 500 ms whose releases come within 500 ms of each other count. The
 * third calls onSuccess once and drops the listener, and the first press schedules onFail two
 * seconds later.
 */
package securitylock.fingerlock.features.fklockscreen.picturecover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import securitylock.fingerlock.R;

public class PictureCoverView extends RelativeLayout implements View.OnTouchListener {

    public OnPictureCoverListener listener;
    /**
     * Cells in the order of the ll_unlock_0 to ll_unlock_8 ids; setCoverPicture picks one with
     * select - 1.
     */
    public LinearLayout[] unlockChild = new LinearLayout[9];
    public boolean callbackAvailable = true;
    public int tap = 0;
    public long lastTapTime = 0;
    public FrameLayout containerBg;
    public long startTapDuration = 0;

    public interface OnPictureCoverListener {
        void onSuccess();

        void onFail();
    }

    public PictureCoverView(Context context) {
        super(context);
        initViews(context);
    }

    private void notifyFail() {
        if (listener != null) {
            listener.onFail();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setCoverPicture(Bitmap bitmap, int select) {
        try {
            // With no container or no bitmap, no listener is attached, so no taps are detected. A
            // select outside 1 to 9 throws after the background is set, and the catch prints it.
            if (containerBg == null || bitmap == null) return;
            containerBg.setBackground(new BitmapDrawable(this.getResources(), bitmap));
            // Only this cell gets the listener, so taps on the other eight cells are not counted.
            unlockChild[select - 1].setOnTouchListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTapDuration = System.currentTimeMillis();
                // callbackAvailable is never set back to true, so onFail is scheduled only on the
                // first press. If onSuccess already ran, the cleared listener stops notifyFail
                // from calling anything.
                if (callbackAvailable) {
                    new Handler().postDelayed(this::notifyFail, 2000L);
                    callbackAvailable = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                final long currentTime = System.currentTimeMillis();

                // Example: a press held 600 ms resets the sequence, while three 100 ms presses
                // released 300 ms apart reach tap 3.
                if (currentTime - startTapDuration > 500) {
                    tap = 0;
                    lastTapTime = 0;
                } else {
                    if (tap > 0 && System.currentTimeMillis() - lastTapTime < 500) {
                        tap += 1;
                    } else {
                        tap = 1;
                    }
                    lastTapTime = System.currentTimeMillis();
                    if (tap == 3) {
                        if (listener != null) {
                            listener.onSuccess();
                            // Dropping the listener makes success fire at most once per
                            // setListener call.
                            listener = null;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Returning true consumes the events, so the cell keeps receiving the whole gesture,
        // including ACTION_UP.
        return true;
    }


    public final void initViews(Context context) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                // Attaches the inflated layout to this view, so the lookups below find its
                // children.
                inflater.inflate(R.layout.view_picture_cover, this, true);
            }

            unlockChild[0] = (LinearLayout) findViewById(R.id.ll_unlock_0);
            unlockChild[1] = (LinearLayout) findViewById(R.id.ll_unlock_1);
            unlockChild[2] = (LinearLayout) findViewById(R.id.ll_unlock_2);
            unlockChild[3] = (LinearLayout) findViewById(R.id.ll_unlock_3);
            unlockChild[4] = (LinearLayout) findViewById(R.id.ll_unlock_4);
            unlockChild[5] = (LinearLayout) findViewById(R.id.ll_unlock_5);
            unlockChild[6] = (LinearLayout) findViewById(R.id.ll_unlock_6);
            unlockChild[7] = (LinearLayout) findViewById(R.id.ll_unlock_7);
            unlockChild[8] = (LinearLayout) findViewById(R.id.ll_unlock_8);

            containerBg = findViewById(R.id.view_container_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(OnPictureCoverListener listener) {
        this.listener = listener;
    }
}
