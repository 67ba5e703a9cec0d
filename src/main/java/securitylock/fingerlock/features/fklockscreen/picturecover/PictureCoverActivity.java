/*
 * Lets the user pick one cell of a three-by-three grid over a chosen picture, rehearse unlocking
 * by triple-tapping that cell, and then apply the picture cover. initData loads the image named in
 * the intent, rotates and crops it, and sets it as the background. onTouchEvent maps each press to
 * a cell number from 1 to 9 and works in two phases chosen by isTenant. In the selection phase,
 * releasing on a cell highlights it and shows the next button. showNoInternetHit switches to the
 * test phase, where three releases inside the cell before the two-second reset reveal the apply
 * panel. Apply saves the cell number and the bitmap.
 */
package securitylock.fingerlock.features.fklockscreen.picturecover;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.fklockscreen.FkLockScreenManagerActivity;
import securitylock.fingerlock.pref.Prefs;

import unnamed.BaseActivity;
import unnamed.ImageUtils;
import unnamed.StorageUtils;

public class PictureCoverActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cell numbers are 1-based so that 0 in currentPosition can mean no selection; cell n is
     * unlockLayouts[n - 1].
     */
    public final int[] unlockChild = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * Gates ACTION_UP handling. A press that selects a cell or hits the selected one sets it, and
     * task clears it two seconds after a test-phase press.
     */
    public boolean callbackAvailable = true;
    /**
     * False while the user chooses a cell. True from the next button until a successful triple tap
     * sets it back to false.
     */
    public boolean isTenant = false;
    public LinearLayout applyFkScreenLayout;
    public RelativeLayout suggestLayout;
    public int tap = 0;
    /**
     * Selected cell number from 1 to 9, or 0 when none; it is also the value stored on apply.
     */
    public int currentPosition = 0;
    /**
     * The hit test in onTouchEvent treats these as row-major: indices 0 to 2 are the top row, 3 to
     * 5 the middle row and 6 to 8 the bottom row.
     */
    public LinearLayout[] unlockLayouts = new LinearLayout[9];
    public FrameLayout containerBg;
    public LinearLayout containerLayout = null;
    public LinearLayout nextLayout = null;
    public LinearLayout descriptionLayout = null;
    public TextView textView = null;
    public Bitmap bitmap;
    /**
     * Posted two seconds after each test-phase press on the selected cell; it ends the window for
     * counting taps and clears the count.
     */
    public Runnable task = () -> resetTapState();

    @Override
    public int layout() {
        return R.layout.activity_picture_cover;
    }

    public void initView() {
        unlockLayouts[0] = findViewById(R.id.ll_unlock_0);
        unlockLayouts[1] = findViewById(R.id.ll_unlock_1);
        unlockLayouts[2] = findViewById(R.id.ll_unlock_2);
        unlockLayouts[3] = findViewById(R.id.ll_unlock_3);
        unlockLayouts[4] = findViewById(R.id.ll_unlock_4);
        unlockLayouts[5] = findViewById(R.id.ll_unlock_5);
        unlockLayouts[6] = findViewById(R.id.ll_unlock_6);
        unlockLayouts[7] = findViewById(R.id.ll_unlock_7);
        unlockLayouts[8] = findViewById(R.id.ll_unlock_8);
        containerBg = findViewById(R.id.id0057);
        containerLayout = findViewById(R.id.view_container_bg);
        nextLayout = findViewById(R.id.id00a7);
        textView = findViewById(R.id.id0353);
        descriptionLayout = findViewById(R.id.view_description_unlock);
        TextView cancelFk = findViewById(R.id.tv_cancel_fk);
        cancelFk.setOnClickListener(this);
        TextView applyFk = findViewById(R.id.tv_apply_fk);
        applyFk.setOnClickListener(this);
        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        applyFkScreenLayout = findViewById(R.id.view_apply_fk_screen);
        suggestLayout = findViewById(R.id.ll_view_suggest);
    }

    public final void returnToLockScreen(boolean b) {
        Intent intent = new Intent(this, FkLockScreenManagerActivity.class);
        intent.putExtra("k_fk_lock_screen_success", b);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();

        } else if (view.getId() == R.id.tv_cancel_fk) {
            returnToLockScreen(false);

        } else if (view.getId() == R.id.tv_apply_fk) {
            // save the chosen cover settings
            Prefs.getInstance(this).setFkScreenActive("Picture_Cover_Fk");
            Prefs.getInstance(this).setOnOffFkScreen(true);
            Prefs.getInstance(this).setPositionPictureFk(currentPosition);

            // Saves the scaled and cropped bitmap built in initData under the same name used for
            // the active-screen preference.
            StorageUtils.saveBitmap(this, bitmap, "Picture_Cover_Fk");
            returnToLockScreen(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    public final void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The file at this path is decoded, rotated by the value ImageUtils.readExifRotation
            // reads from the path, then scaled and cropped to the size from
            // ImageUtils.getSortedScreenSize.
            String path = intent.getStringExtra("crack_screen_path_image");
            //choose picture to cover
            Point point = ImageUtils.getSortedScreenSize(this);
            bitmap = ImageUtils.scaleAndCrop(this,
                    ImageUtils.rotateBitmap(ImageUtils.readExifRotation(path),
                            BitmapFactory.decodeFile(path)),
                    point.x,
                    point.y,
                    0.5f);
            containerBg.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
        textView.setText(getString(R.string.picture_cover_set_pics));
        ((TextView) findViewById(R.id.tx_next)).setText(getString(R.string.picture_cover_next));
        // showNoInternetHit indexes unlockLayouts with currentPosition - 1, so it expects a
        // selected cell. onTouchEvent shows this button only after a selection and hides it when
        // the selection is cleared.
        nextLayout.setOnClickListener(view -> {
            showNoInternetHit(view);
        });
    }

    private void showNoInternetHit(View view) {
        this.isTenant = true;
        // Clears the selection highlight and hides the grid container, leaving the picture and the
        // triple-tap instruction for the test.
        unlockLayouts[currentPosition - 1].setBackgroundColor(getResources().getColor(R.color.transparent));
        descriptionLayout.setVisibility(View.VISIBLE);
        textView.setText(getString(R.string.no_internet_triptap));
        nextLayout.setVisibility(View.GONE);
        containerLayout.setVisibility(View.GONE);

    }

    private void resetTapState() {
        callbackAvailable = false;
        tap = 0;
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();

                int[] leftPoint1 = new int[2];
                int[] leftPoint2 = new int[2];
                int[] leftPoint3 = new int[2];
                int[] leftPoint4 = new int[2];

                // The bounds come from the top-left corners of cells 2, 3, 5 and 8. left and right
                // split the columns and top and bot split the rows, so only where the grid lines
                // sit matters, not each cell's size.
                unlockLayouts[1].getLocationInWindow(leftPoint1);
                float left = leftPoint1[0];

                unlockLayouts[2].getLocationInWindow(leftPoint2);
                float right = leftPoint2[0];

                unlockLayouts[4].getLocationInWindow(leftPoint3);
                float top = leftPoint3[1];

                unlockLayouts[7].getLocationInWindow(leftPoint4);
                float bot = leftPoint4[1];

                int position = 0;
                // Every press maps to one of the nine cells, and a point exactly on a boundary
                // goes to the left column or the upper row. Example: with left 360, right 720, top
                // 600 and bot 1000, a press at (500, 700) falls in the middle row and middle
                // column, giving cell 5.
                if (y <= top) {
                    if (x <= left) {
                        position = unlockChild[0];   //0
                    } else if (x > left & x <= right) {
                        position = unlockChild[1];  //1
                    } else if (x > right) {
                        position = unlockChild[2];   //2
                    }
                } else if (y > top & y <= bot) {
                    if (x <= left) {
                        position = unlockChild[3];   //3
                    } else if (x > left & x <= right) {
                        position = unlockChild[4];   //4
                    } else if (x > right) {
                        position = unlockChild[5];   //5
                    }
                } else if (y > bot) {
                    if (x <= left) {
                        position = unlockChild[6];   //6
                    } else if (x > left & x <= right) {
                        position = unlockChild[7];   //7
                    } else if (x > right) {
                        position = unlockChild[8];   //8
                    }
                }

                if (isTenant) {
                    // In the test phase only a press on the selected cell reopens the counting
                    // window. Each such press posts its own reset, so the earliest pending one
                    // ends the window two seconds after its press.
                    if (currentPosition == position) {
                        callbackAvailable = true;
                        new Handler().postDelayed(this.task, 2000L);
                    }
                } else {

                    // Pressing a different cell while one is selected clears the selection and the
                    // next button, and selects nothing, so another press is needed. Otherwise the
                    // pressed cell becomes the selection and the tap count restarts.
                    if (currentPosition != position & currentPosition != 0) {
                        unlockLayouts[currentPosition - 1].setBackgroundColor(getResources().getColor(R.color.transparent));
                        nextLayout.setVisibility(View.GONE);
                        descriptionLayout.setVisibility(View.VISIBLE);
                        currentPosition = 0;

                    } else {
                        currentPosition = position;
                        tap = 0;
                        callbackAvailable = true;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:

                // A release counts only if it lands inside the selected cell's rectangle in window
                // coordinates, edges included.
                if (callbackAvailable) {
                    if (currentPosition != 0) {
                        float downX = event.getX();
                        float downY = event.getY();

                        int[] leftPoint = new int[2];
                        unlockLayouts[currentPosition - 1].getLocationInWindow(leftPoint);
                        boolean notInFrame = downX < leftPoint[0]
                                || downX > leftPoint[0] + unlockLayouts[currentPosition - 1].getWidth()
                                || downY < leftPoint[1]
                                || downY > leftPoint[1] + unlockLayouts[currentPosition - 1].getHeight();

                        if (!notInFrame) {
                            if (isTenant) {
                                // There is no spacing limit between these taps, only the
                                // two-second reset. Example: releases 0.3, 0.8 and 1.4 s after the
                                // first press reach 3 before the reset at 2 s.
                                if (++tap == 3) {
                                    isTenant = false;
                                    if (suggestLayout != null) {
                                        suggestLayout.setVisibility(View.GONE);
                                    }
                                    if (applyFkScreenLayout != null) {
                                        applyFkScreenLayout.setVisibility(View.VISIBLE);
                                    }
                                    if (containerLayout != null) {
                                        containerLayout.setOnClickListener(null);
                                    }
                                }

                            } else {
                                // In the selection phase, releasing on the selected cell
                                // highlights it and offers the next button.
                                if (currentPosition > 0 && nextLayout != null && descriptionLayout != null) {
                                    nextLayout.setVisibility(View.VISIBLE);
                                    descriptionLayout.setVisibility(View.GONE);
                                    unlockLayouts[currentPosition - 1].setBackgroundResource(R.drawable.drawable0082);
                                }
                            }
                            // Breaking here keeps the count. Every other ACTION_UP falls through
                            // to reset tap to 0, so a release outside the cell or after the reset
                            // window restarts the triple tap.
                            break;
                        }
                    }
                }
                tap = 0;
        }

        return false;
    }
}
