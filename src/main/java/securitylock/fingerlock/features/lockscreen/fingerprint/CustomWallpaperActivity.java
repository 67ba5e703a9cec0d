/*
 * Lets the user pick a gallery image, preview it over the current wallpaper with a clock, and save
 * it as a JPEG whose path is returned to the caller. onCreate runs init, which binds the views,
 * sets the saved wallpaper as the container background and opens the system picker straight away.
 * A picked image loads into the zoomable PhotoView; a cancelled pick finishes the activity. Apply
 * captures the PhotoView's drawing cache and writes it on an io thread into one of two rotating
 * files tracked in Prefs. Back on the main thread, it returns the path with RESULT_OK.
 */
package securitylock.fingerlock.features.lockscreen.fingerprint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import securitylock.fingerlock.R;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.views.LockScreenClock;

import unnamed.BaseActivity;
import unnamed.StorageUtils;

public class CustomWallpaperActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the preview; it shows the saved wallpaper as its background until an image is picked.
     */
    public View            containerView;
    public AlphaAnimation  blinkAnimation;
    public PhotoView       imageView;
    public LockScreenClock clockView;
    /**
     * Set once a picked image starts loading. Apply is ignored until then, so the drawing cache is
     * never read from an empty view.
     */
    public boolean         wallpaperSelected = false;

    // Two image files are used in turn; the older one is overwritten.
    private void saveBitmapToSlot(final Bitmap bitmap, SingleEmitter emitter) throws Exception {
        // The slots store file names, not paths. Trace: the first save, with both empty, writes
        // ImageFirst, and the second writes ImageSecond. The third, with both set, overwrites the
        // file named in first (ImageFirst) and swaps the names, giving first=ImageSecond and
        // last=ImageFirst, so the fourth overwrites ImageSecond. An exception from
        // writeBitmapToFile escapes the create lambda and reaches onError.
        final String firstSlot = Prefs.getInstance(this).getFirstImageFileGallery();
        final String secondSlot = Prefs.getInstance(this).getLastImageFileGallery();

        if (TextUtils.isEmpty(firstSlot)) {
            File imageFile = StorageUtils.getImageFile(this, "ImageFirst");
            writeBitmapToFile(imageFile, bitmap);
            Prefs.getInstance(this).setFirstImageFileGallery("ImageFirst");
            emitter.onSuccess(imageFile.getAbsolutePath());
        } else if (TextUtils.isEmpty(secondSlot)) {
            File imageFile2 = StorageUtils.getImageFile(this, "ImageSecond");
            writeBitmapToFile(imageFile2, bitmap);
            Prefs.getInstance(this).setLastImageFileGallery("ImageSecond");
            emitter.onSuccess(imageFile2.getAbsolutePath());
        } else {
            File imageFile3 = StorageUtils.getImageFile(this, firstSlot);
            writeBitmapToFile(imageFile3, bitmap);
            Prefs.getInstance(this).setFirstImageFileGallery(secondSlot);
            Prefs.getInstance(this).setLastImageFileGallery(firstSlot);
            emitter.onSuccess(imageFile3.getAbsolutePath());
        }
    }

    public final void loadPickedImage(Uri uri) {
        this.wallpaperSelected = true;
        this.containerView.setVisibility(View.VISIBLE);
        // Removes the saved wallpaper background so only the picked image shows behind the clock.
        this.containerView.setBackground(null);
        // Must be enabled here for applyWallpaper's getDrawingCache to return what is drawn on
        // screen, including the user's zoom and pan.
        this.imageView.setDrawingCacheEnabled(true);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(this).asBitmap().skipMemoryCache(true)).override(this.containerView.getWidth(), this.containerView.getHeight())).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).load(uri).into(this.imageView);
    }

    public void loadSelectedWallpaper() {
        // The path is looked up by the stored wallpaper position.
        String itemSelectedPath = Prefs.getInstance(this).getSelectItemPath(Prefs.getInstance(this).getWallpaperAtPosition());

        // Integer.MIN_VALUE for both sizes is Glide's SIZE_ORIGINAL, so the image loads at full
        // size.
        Glide.with(this).asBitmap().load(itemSelectedPath).apply(((RequestOptions) (new RequestOptions()).skipMemoryCache(true)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // A failure here leaves the previous background in place and is only printed.
                try {
                    CustomWallpaperActivity.this.containerView.setVisibility(View.VISIBLE);
                    CustomWallpaperActivity.this.containerView.setBackground(new BitmapDrawable(CustomWallpaperActivity.this.getResources(), resource));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void applyWallpaper() {
        this.imageView.buildDrawingCache();
        final Bitmap bitmap = this.imageView.getDrawingCache();
        // With no usable cache nothing happens, and the activity stays open.
        if (bitmap != null && !bitmap.isRecycled()) {
            // The file write runs on an io thread; the result is observed on the main thread,
            // where setResult and finish are called.
            Single.<String>create(emitter -> saveBitmapToSlot(bitmap, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<String>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onSuccess(String path) {
                    // Finishing without setResult hands the caller RESULT_CANCELED.
                    if (TextUtils.isEmpty(path)) {
                        CustomWallpaperActivity.this.finish();
                        return;
                    }
                    Prefs.getInstance(CustomWallpaperActivity.this).setIdThemeSelected(-1);
                    Intent data = new Intent();
                    data.putExtra("extra_path_item_gallery", path);
                    CustomWallpaperActivity.this.setResult(Activity.RESULT_OK, data);
                    CustomWallpaperActivity.this.finish();
                }

                @Override
                public void onError(Throwable throwable) {
                    // A failed write also closes the activity with RESULT_CANCELED and no path.
                    CustomWallpaperActivity.this.finish();
                }
            });
        }
    }

    /**
     * initView must run before the calls below, because both loadSelectedWallpaper and loading a
     * picked image use containerView.
     */
    public final void init() {
        setContentView(R.layout.activity_custom_wallpaper);
        initView();
        setupBlinkAnimation();
        loadSelectedWallpaper();
        openGallery();
    }

    public final void initView() {
        this.containerView = findViewById(R.id.fl_container);
        this.imageView = (PhotoView) findViewById(R.id.imageViewTouch);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_re_selected).setOnClickListener(this);
        findViewById(R.id.tv_apply).setOnClickListener(this);
        this.clockView = (LockScreenClock) findViewById(R.id.clockView);
    }

    public final void openGallery() {
        try {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            // 2020 is the request code that onActivityResult checks. If no app handles
            // GET_CONTENT, the catch below finishes the activity.
            startActivityForResult(intent, 2020);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public final void setupBlinkAnimation() {
        // Fades from opaque to transparent over 1300 ms, then reverses, repeating without end;
        // onDestroy cancels it.
        this.blinkAnimation = new AlphaAnimation(1.0f, 0.0f);
        this.blinkAnimation.setDuration(1300);
        this.blinkAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        this.blinkAnimation.setRepeatCount(AlphaAnimation.INFINITE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. A cancelled pick, a different request code or a missing image
        // URI closes the screen.
        if (resultCode != -1 || data == null || requestCode != 2020 || data.getData() == null) {
            finish();
            return;
        }
        try {
            loadPickedImage(data.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Apply does nothing until an image has been picked; cancel finishes, and re-select opens
        // the picker again.
        if (id != R.id.tv_apply) {
            if (id == R.id.tv_cancel) {
                finish();
            } else if (id == R.id.tv_re_selected) {
                openGallery();
            }
        } else if (this.wallpaperSelected) {
            applyWallpaper();
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != 26) {
            // 1 requests portrait orientation; on API 26 the orientation is left as is.
            setRequestedOrientation(1);
        }
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the animation and clock; the null checks cover a destroy that happens before
        // init has set them.
        if (this.blinkAnimation != null) {
            this.blinkAnimation.cancel();
            this.blinkAnimation = null;
        }
        if (this.clockView != null) {
            this.clockView.stop();
            this.clockView = null;
        }
    }

    /**
     * Any failure is wrapped in a RuntimeException. Inside the Single in applyWallpaper, that
     * exception becomes onError, which closes the activity.
     */
    public final void writeBitmapToFile(File file, Bitmap bitmap) {
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fOut = new FileOutputStream(file);
            // The stream truncates any existing file, and JPEG at quality 100 drops alpha. Errors
            // are rethrown, though the file may be left partly written.
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
                    throw new IOException("Could not write image");
                }
            } finally {
                fOut.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
