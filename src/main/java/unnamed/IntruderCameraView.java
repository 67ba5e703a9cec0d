package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;

import securitylock.fingerlock.features.intruder.data.IntruderProvider;
import securitylock.fingerlock.pref.Prefs;

/**
 * Tiny view that, once attached to a window, takes one photo with the front camera without the
 * shutter sound and with no visible preview. The photo is saved, a row (package, path, time) is
 * inserted through IntruderProvider, uriMatchCode is set so the next unlock shows the alert, and
 * when mail reports are on the path is marked unsent for LockService's report.
 */
public class IntruderCameraView extends View {
    public String packageName;
    public Camera camera;
    public SurfaceTexture previewTexture;

    public IntruderCameraView(Context context, String packageName) {
        super(context);
        this.packageName = packageName;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        takePhoto();
    }

    @Override
    public void onDetachedFromWindow() {
        releaseCamera();
        super.onDetachedFromWindow();
    }

    public final void takePhoto() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    camera = Camera.open(id);
                    camera.enableShutterSound(false);
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setRotation(info.orientation);
                    camera.setParameters(parameters);
                    // A preview must run before a picture; it goes to a texture nobody shows.
                    previewTexture = new SurfaceTexture(0);
                    camera.setPreviewTexture(previewTexture);
                    camera.startPreview();
                    camera.takePicture(null, null, (data, c) -> {
                        savePhoto(data);
                        releaseCamera();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    releaseCamera();
                }
                return;
            }
        }
    }

    public final void savePhoto(byte[] data) {
        Context context = getContext();
        long time = System.currentTimeMillis();
        File dir = new File(ImageUtils.getAppImageFile(context), "intruder");
        dir.mkdirs();
        File file = new File(dir, time + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        values.put("path", file.getAbsolutePath());
        values.put("time", String.valueOf(time));
        Uri uri = context.getContentResolver().insert(IntruderUriProvider.getContentUri(context), values);
        if (uri == null) {
            return;
        }
        IntruderProvider.uriMatchCode = IntruderProvider.buildUriMatcher(context).match(uri);
        Prefs prefs = Prefs.getInstance(context);
        if (prefs.isActiveSendIntrusderByMail()) {
            HashSet<String> unsent = prefs.getListIntrusderUnsent();
            unsent.add(file.getAbsolutePath());
            prefs.setListIntrusderUnsent(unsent);
        }
    }

    public final void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
    }
}
