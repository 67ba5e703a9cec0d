/*
 * Shows a chosen photo as a full-screen background and, when the phone is shaken, plays a
 * breaking-glass overlay animation over it before offering to apply it as the decoy lock screen.
 * onCreate binds the views, loads the photo through initData, then starts a ShakeDetector whose
 * hearShake callback starts the overlay. The overlay callback hides the apply bar while the
 * animation runs and shows it again on reset. The buttons either cancel or store the image and
 * settings, and both paths return to FkLockScreenManagerActivity.
 */
package securitylock.fingerlock.features.fklockscreen.crackscreen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.fklockscreen.FkLockScreenManagerActivity;
import securitylock.fingerlock.pref.Prefs;

import unnamed.AnimatedOverlayView;
import unnamed.AnimationOptions;
import unnamed.BaseActivity;
import unnamed.ImageUtils;
import unnamed.OverlayCallback;
import unnamed.StorageUtils;
import unnamed.ToastUtil;
import unnamed.ViewAnimator;

public class CrackScreenActivity extends BaseActivity implements ShakeDetector.Listener, View.OnClickListener {

    public RelativeLayout backgroundLayout;
    public LinearLayout applyLayout;
    public AnimatedOverlayView brokenHelper;
    public boolean animationStarted;
    public ViewAnimator animator;
    public Bitmap backgroundBitmap;
    private ShakeDetector mShakeDetector;
    
    /**
     * Starts the manager screen with the "k_fk_lock_screen_success" extra set to the given flag,
     * then finishes this activity so it is not left on the back stack.
     */
    public final void returnToLockScreen(boolean applyFkScreen){
        Intent intent = new Intent(this, FkLockScreenManagerActivity.class);
        intent.putExtra("k_fk_lock_screen_success", applyFkScreen);
        startActivity(intent);
        finish();
    }

    @Override
    public void hearShake() {

        // Shake events can arrive before the layout is bound; without a target view there is
        // nothing to animate.
        if (backgroundLayout == null) return;

        // Reuses an animation already attached to the background view, so repeated shakes do not
        // stack new overlays.
        if (brokenHelper != null && brokenHelper.getAnimation(backgroundLayout) != null)
            animator = brokenHelper.getAnimation(backgroundLayout);

        // No existing animation: creates one at a random point on the screen with default options.
        if (animator == null) {
            Point point = ImageUtils.getRandomPoint(this);
            animator = brokenHelper.addAnimation(backgroundLayout, point, new AnimationOptions());
        }

        // animationStarted is never reset, so the animation plays at most once per activity
        // instance even if the detector keeps reporting shakes.
        if (animator != null && !animator.isStarted() && !animationStarted) {
            animationStarted = true;
            animator.start();
        }
    }

    /**
     * Loads the image path from the "crack_screen_path_image" extra, applies its EXIF rotation,
     * fits it to the screen size and sets it as the background; every failed step shows a toast
     * and closes the activity.
     */
    public final void initData() {
        String crashScreenPath = getIntent().getStringExtra("crack_screen_path_image");
        if (crashScreenPath == null || TextUtils.isEmpty(crashScreenPath)) {
            finishWithError();
            return;
        }

        Point screenSize = ImageUtils.getSortedScreenSize(this);

        int degree = ImageUtils.readExifRotation(crashScreenPath);
        Bitmap temp = BitmapFactory.decodeFile(crashScreenPath);
        Bitmap rotated = ImageUtils.rotateBitmap(degree, temp);

        // Scales and crops the rotated image to the screen dimensions; the result is the bitmap
        // that is later saved when the user applies it.
        this.backgroundBitmap = ImageUtils.scaleAndCrop(this, rotated, screenSize.x, screenSize.y, 0.5f);

        if (backgroundBitmap == null || backgroundBitmap.getHeight() == 0 || backgroundBitmap.getWidth() == 0) {
            finishWithError();
            return;
        }

        if (backgroundBitmap.isRecycled()) {
            finishWithError();
            return;
        }
        // Re-encodes the bitmap to stay under 500 * 1024 = 512000 bytes before it is used for
        // display and storage.
        backgroundBitmap = unnamed.ImageUtils.compressBitmapUnderSize(backgroundBitmap, 500 * 1024);
        backgroundLayout.setBackground(new BitmapDrawable(getResources(), backgroundBitmap));

    }

    public final void finishWithError() {
        ToastUtil.show(this, getString(R.string.crash_screen_path_wrong));
        finish();
    }

    @Override
    public int layout() {
        return R.layout.activity_crash_screen;
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three buttons share the single onClick handler below.
        findViewById(R.id.tv_cancel_fk).setOnClickListener(this);
        findViewById(R.id.tv_apply_fk).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // backgroundLayout must be bound before initData, which sets its background.
        backgroundLayout = findViewById(R.id.view_back_ground);
        applyLayout = findViewById(R.id.view_apply_fk_screen);

        initData();

        // ShakeDetector initialization
        SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Listening starts here and is stopped in onDestroy.
        mShakeDetector = new ShakeDetector(this);
        mShakeDetector.start(mSensorManager);
        brokenHelper = AnimatedOverlayView.createAndAttach(this, (ViewGroup) findViewById(R.id.view_broken));

        brokenHelper.setCallback(new OverlayCallback() {
            @Override
            public void onAnimationStarted(View view) {
                super.onAnimationStarted(view);
                if (applyLayout!=null) applyLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationFinished(View view) {
                super.onAnimationFinished(view);
            }

            // On reset the overlay shows the same bitmap as the background, and the apply bar
            // comes back so the user can apply or cancel.
            @Override
            public void onAnimationReset(View view) {
                super.onAnimationReset(view);
                if (applyLayout!=null && brokenHelper!=null){
                    brokenHelper.setBackground(new BitmapDrawable(getResources(), backgroundBitmap));
                    applyLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAnimationHidden(View view) {
                super.onAnimationHidden(view);
            }
        });


    }

    @Override
    public void onDestroy() {
        // Unregisters the accelerometer listener so no shake callbacks reach the destroyed
        // activity.
        if (mShakeDetector != null) mShakeDetector.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.tv_cancel_fk) {
            returnToLockScreen(false);
        }else if (view.getId()==R.id.tv_apply_fk){
            // Apply turns the decoy screen on, marks "Crach_Screen_Fk" active and saves the
            // prepared bitmap under that same name before returning with success.
            Prefs.getInstance(this).setOnOffFkScreen(true);
            Prefs.getInstance(this).setFkScreenActive("Crach_Screen_Fk");
            StorageUtils.saveBitmap(this,backgroundBitmap,"Crach_Screen_Fk");
            returnToLockScreen(true);
        }else if (view.getId()==R.id.iv_back){
            onBackPressed();
        }
    }
}
