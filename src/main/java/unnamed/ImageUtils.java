/*
 * Static bitmap and screen helpers: JPEG compression under a byte budget, rotation by an EXIF
 * angle, scale-and-crop to a target size, view capture, and random numbers or screen points.
 * readExifRotation gives the angle that rotateBitmap takes. scaleAndCrop and scaleAndCropWithFlags
 * set flag bits and hand off to cropCenterScaled. Several methods recycle the input bitmap when
 * they make a new one, so callers must switch to the returned bitmap. The random, density and
 * scratchCanvas fields are shared by every caller.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Random;

import securitylock.fingerlock.R;

public class ImageUtils {
    public static int cachedHeight;
    public static int cachedWidth;
    /**
     * Read once at class load; dpToPx multiplies by it and rounds, so 10 dp at density 2.75 gives
     * 27.5, rounded to 28.
     */
    public static final float density = Resources.getSystem().getDisplayMetrics().density;
    /**
     * Every captureView call binds its bitmap to this one canvas and unbinds it afterwards, so
     * captures must not overlap across threads.
     */
    public static final Canvas scratchCanvas = new Canvas();
    public static Random random = new Random();

    public static boolean randomBoolean() {
        return random.nextBoolean();
    }

    public static int dpToPx(int n) {
        return Math.round((float)n * density);
    }

    public static int randomInt(int n) {
        return random.nextInt(n);
    }

    /**
     * The result lies in [min, max): for 3 and 7 it is 3 + nextInt(4), so 3 to 6. Equal bounds
     * call nextInt(0), which throws IllegalArgumentException.
     */
    public static int randomIntBetween(int n, int n2) {
        return Math.min(n, n2) + random.nextInt(Math.abs(n - n2));
    }

    public static float randomFloat(float f) {
        return random.nextFloat() * f;
    }

    public static float randomFloatBetween(float f, float f2) {
        return Math.min(f, f2) + random.nextFloat() * Math.abs(f - f2);
    }

    /**
     * Encodes as JPEG and decodes the last encoding into a new bitmap; n is a size in bytes, and
     * the input bitmap is not recycled.
     */
    public static Bitmap compressBitmapUnderSize(Bitmap bitmap, int n) {
        if (bitmap == null) {
            return null;
        }
        int n2 = 100;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        // Quality steps 100, 90, ... 0, so there are at most ten re-encodes, and the result can
        // still exceed n once quality reaches 0.
        while (byteArrayOutputStream.toByteArray().length > n && n2 > 0) {
            byteArrayOutputStream.reset();
            n2 -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, n2, byteArrayOutputStream);
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        new StringBuilder(" baos.toByteArray() :  ").append(byteArrayOutputStream.toByteArray().length / 1024);
        return BitmapFactory.decodeStream(byteArrayInputStream, null, null);
    }

    /**
     * Returns the input unchanged for null, angle 0, a zero-sized bitmap or an OutOfMemoryError.
     * Otherwise it returns the rotated copy and recycles the input if the copy is a distinct
     * object, so the passed bitmap must not be used again.
     */
    public static Bitmap rotateBitmap(int n, Bitmap bitmap) {
        if (bitmap != null && n != 0) {
            try {
                if (bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                    Matrix matrix = new Matrix();

                    matrix.postRotate((float)n);
                    Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    if (bitmap != bitmap2 && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                    return bitmap2;
                }
                return bitmap;
            }
            catch (OutOfMemoryError e) {
                e.printStackTrace();
                return bitmap;
            }
        }
        return bitmap;
    }

    /**
     * Returns (shorter side, longer side) so the result does not depend on orientation, or (0, 0)
     * when there is no window manager.
     */
    public static Point getSortedScreenSize(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        if (windowManager == null) {
            return new Point();
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point screenSize = new Point();

        defaultDisplay.getSize(screenSize);
        return new Point(Math.min(screenSize.x, screenSize.y), Math.max(screenSize.x, screenSize.y));
    }

    public static Point getRandomPoint(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        if (windowManager == null) {
            return new Point();
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point screenSize = new Point();
        Random randomSeed = new Random();

        defaultDisplay.getSize(screenSize);
        // x comes from [0, shorter side) and y from [0, longer side), so the point is in portrait
        // coordinates whatever the orientation.
        return new Point(randomSeed.nextInt(Math.min(screenSize.x, screenSize.y)), randomSeed.nextInt(Math.max(screenSize.x, screenSize.y)));
    }

    /**
     * Flag 2 is combined with 1 downstream, so this both scales and lets the source be recycled.
     */
    public static Bitmap scaleAndCrop(Context context, Bitmap bitmap, int n, int n2, float f) {
        return scaleAndCropWithFlags(context, bitmap, n, n2, 2, f);
    }

    /**
     * Bit 1 of n3 allows the unscaled path below, and bit 2 lets the source be recycled. f places
     * the crop window along the excess: 0 at left or top, 0.5 centred, 1 at right or bottom. The
     * passed matrix is overwritten by setScale.
     */
    @SuppressLint("WrongConstant")
    public static Bitmap cropCenterScaled(Context context, Matrix matrix, Bitmap bitmap,
                                          int n, int n2, int n3, float f) {
        boolean bl = (n3 & 1) != 0;
        boolean bl2 = (n3 & 2) != 0;
        int n4 = bitmap.getWidth();
        int n5 = bitmap.getHeight();
        int n6 = n4 - n;
        int n7 = n5 - n2;

        // Scaling is off and the source is smaller than the target on some side, so it is drawn
        // unscaled into a new n x n2 bitmap. E.g. 80x60 into 100x100 gives src (0,0,80,60),
        // offsets 10 and 20, and with f=0.5 dst (5,10,85,70).
        if (!bl && (n6 < 0 || n7 < 0)) {
            Bitmap bitmap2;
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

            // Without an ActivityManager, memoryInfo keeps lowMemory false and ARGB_8888 is used.
            if (activityManager != null) {
                activityManager.getMemoryInfo(memoryInfo);
            }
            if (memoryInfo.lowMemory) {
                bitmap2 = Bitmap.createBitmap(n, n2, Bitmap.Config.RGB_565);
            } else {
                bitmap2 = Bitmap.createBitmap(n, n2, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap2);
            int left = Math.max(0, n6 / 2);
            int top = Math.max(0, n7 / 2);
            Rect srcRect = new Rect(left, top, left + Math.min(n, n4), Math.min(n2, n5) + top);
            int offsetX = (n - srcRect.width()) / 2;
            int offsetY = (n2 - srcRect.height()) / 2;
            Rect dstRect = new Rect((int)((float)offsetX * f), (int)((float)offsetY * f), (int)((float)offsetX * f) + srcRect.width(), (int)((float)offsetY * f) + srcRect.height());
            canvas.drawBitmap(bitmap, srcRect, dstRect, null);
            if (bl2) {
                bitmap.recycle();
            }
            canvas.setBitmap(null);
            return bitmap2;
        }
        Matrix scaleMatrix = matrix;
        Bitmap scaled = bitmap;
        float scale;
        // A source that is relatively wider than the target is matched on height and cropped in
        // width; otherwise it is matched on width. E.g. 400x200 into 100x100: 2 > 1, so the scale
        // is 0.5 and the image becomes 200x100, and with f=0.5 the crop starts at x=50.
        if ((float)n4 / (float)n5 > (float)n / (float)n2) {
            scale = (float)n2 / (float)n5;
            // A scale in [0.9, 1.0] skips resampling and crops straight from the source, which is
            // at least the target size on that side.
            if (scale >= 0.9f && scale <= 1.0f) {
                scaleMatrix = null;
            } else {
                matrix.setScale(scale, scale);
            }
        } else {
            scale = (float)n / (float)n4;
            if (scale >= 0.9f && scale <= 1.0f) {
                scaleMatrix = null;
            } else {
                matrix.setScale(scale, scale);
            }
        }
        if (scaleMatrix != null) {
            scaled = Bitmap.createBitmap(bitmap, 0, 0, n4, n5, scaleMatrix, true);
        }
        if (bl2 && scaled != bitmap) {
            bitmap.recycle();
        }
        Bitmap result = Bitmap.createBitmap(scaled, (int)((float)Math.max(0, scaled.getWidth() - n) * f), (int)((float)Math.max(0, scaled.getHeight() - n2) * f), n, n2);
        // A scaled copy is freed after cropping unless the crop returned it unchanged; the
        // unscaled source is freed only under the recycle flag.
        if (result != scaled && (bl2 || scaled != bitmap)) {
            scaled.recycle();
        }
        return result;
    }

    /**
     * Tries up to n3 times and calls System.gc() after each OutOfMemoryError. It returns null when
     * the attempts run out or either size is not positive.
     */
    public static Bitmap createBitmapSafe(int n, int n2, Bitmap.Config config, int n3) {
        while (n3 > 0 && n > 0 && n2 > 0) {
            try {
                return Bitmap.createBitmap(n, n2, config);
            }
            catch (OutOfMemoryError outOfMemoryError) {
                --n3;
                outOfMemoryError.printStackTrace();
                System.gc();
            }
        }
        return null;
    }

    /**
     * Uses ARGB_4444 with two allocation attempts and returns null if both fail. Translating by
     * the negative scroll puts the visible area at the bitmap origin.
     */
    public static Bitmap captureView(View view) {
        view.clearFocus();
        Bitmap bitmap = ImageUtils.createBitmapSafe(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444, 2);

        if (bitmap != null) {
            Canvas canvas = scratchCanvas;

            canvas.setBitmap(bitmap);
            canvas.translate((float)(-view.getScrollX()), (float)(-view.getScrollY()));
            view.draw(canvas);
            canvas.setBitmap(null);
        }
        return bitmap;
    }

    /**
     * The scale comes from the shorter side (width when portrait, height otherwise), and the
     * scaling bit is always set before delegating.
     */
    public static Bitmap scaleAndCropWithFlags(Context context,
                                               Bitmap bitmap,
                                               int n, int n2, int n3, float f) {
        if (bitmap == null) {
            return null;
        }
        float f2 = bitmap.getWidth() < bitmap.getHeight() ? (float)n / (float)bitmap.getWidth() : (float)n2 / (float)bitmap.getHeight();
        Matrix matrix = new Matrix();

        matrix.setScale(f2, f2);
        return ImageUtils.cropCenterScaled(context, matrix, bitmap, n, n2, 1 | n3, f);
    }


    /**
     * Uses the external storage root below Android M when storage is mounted, otherwise the
     * internal files directory. The returned file is named by app_name and is not created here.
     */
    public static File getAppImageFile(Context context) {
        String string = "";

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            string = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        if (TextUtils.isEmpty(string)) {
            string = context.getFilesDir().getAbsolutePath();
        }
        return new File(string, context.getString(securitylock.fingerlock.R.string.app_name));
    }

    //returns the rotation in degrees given by the EXIF orientation tag
    public static int readExifRotation(String string) {
        try {
            // Any other orientation value, including a missing tag (default 1), gives 0, as does
            // an IOException.
            switch (new ExifInterface(string).getAttributeInt("Orientation", 1)) {
                case 3: {
                    return 180;
                }
                case 6: {
                    return 90;
                }
                case 8: {
                    return 270;
                }
            }
            return 0;
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
            return 0;
        }

    }

    // draws the drawable with the given resource name into a bitmap of its own size
    public static Bitmap getBitmap(Context context, String name) {
        android.graphics.drawable.Drawable drawable = context.getDrawable(ResourceUtils.getDrawableResId(context, name));
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
