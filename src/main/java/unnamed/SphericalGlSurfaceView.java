/*
 * Shows video on a sphere with OpenGL ES 2 and turns the view by a rotation sensor and by touch
 * drags. The renderer's onSurfaceCreated obtains a SurfaceTexture on the GL thread. The view then
 * moves to the main thread, wraps the texture in a Surface and gives it to the attached video
 * component. The sensor listener is registered only while the view is resumed and sensor rotation
 * is on, so onResume, onPause and setUseSensorRotation all go through updateSensorRegistration.
 * SphereRenderer guards its sensor, touch and tilt matrices with its own lock, because listener
 * callbacks write them while onDrawFrame reads them.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class SphericalGlSurfaceView extends GLSurfaceView {

    public VideoPlayer.VideoComponent videoComponent;
    public SurfaceTexture surfaceTexture;
    public Surface surface;

    
    /**
     * setSurfaceTexture and releaseSurface run only from runnables posted here, so surface and
     * surfaceTexture are reassigned only on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    public final SensorManager sensorManager;
    
    public final Sensor rotationSensor;
    
    public final OrientationProvider orientationProvider;
    
    public final OrientationTracker orientationTracker;
    
    public final TouchTracker touchTracker;
    
    /**
     * True between onResume and onPause.
     */
    public boolean started;
    
    /**
     * Records whether orientationProvider is registered with sensorManager, so
     * updateSensorRegistration never registers or unregisters it twice.
     */
    public boolean sensorRegistered;
    
    /**
     * Starts true in the constructor and changes only through setUseSensorRotation.
     */
    public boolean useSensorRotation;

    public SphericalGlSurfaceView(Context context) {
        this(context, null);
    }

    public SphericalGlSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Sensor sensor;
        SensorManager sensorManager = (SensorManager) Preconditions4.checkNotNull(
                (SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        this.sensorManager = sensorManager;
        // Prefer the game rotation vector sensor, falling back to the rotation vector sensor
        if (Assertions.sdkInt >= 18) {
            sensor = sensorManager.getDefaultSensor(15);
        } else {
            sensor = null;
        }
        // If neither sensor exists, rotationSensor stays null and updateSensorRegistration never
        // registers a listener.
        sensor = sensor == null ? sensorManager.getDefaultSensor(11) : sensor;
        this.rotationSensor = sensor;
        OrientationTracker orientationTracker = new OrientationTracker();
        this.orientationTracker = orientationTracker;
        SphereRenderer sphereRenderer = new SphereRenderer(orientationTracker);
        TouchTracker touchTracker = new TouchTracker(context, sphereRenderer, 25.0f);
        this.touchTracker = touchTracker;
        
        this.orientationProvider = new OrientationProvider(
                ((WindowManager) Preconditions4.checkNotNull((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)))
                        .getDefaultDisplay(), touchTracker, sphereRenderer);
        this.useSensorRotation = true;
        // Must come before setRenderer, since GLSurfaceView fixes the client version when the
        // renderer is set.
        setEGLContextClientVersion(2);
        setRenderer(sphereRenderer);
        setOnTouchListener(touchTracker);
    }

    /**
     * Installs the new texture and Surface and points the current component at them. Only after
     * that does it release the old pair, so the component is moved off the old Surface before that
     * Surface is released.
     */
    private void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        SurfaceTexture oldSurfaceTexture = this.surfaceTexture;
        Surface oldSurface = this.surface;
        this.surfaceTexture = surfaceTexture;
        this.surface = new Surface(surfaceTexture);
        VideoPlayer.VideoComponent component = this.videoComponent;
        if (component != null) {
            component.setVideoSurface(this.surface);
        }
        
        releaseResources(oldSurfaceTexture, oldSurface);
    }

    /**
     * Does nothing without a surface. Otherwise it detaches the surface from the component,
     * releases both objects and nulls the fields, so a later setVideoComponent passes null to
     * setVideoSurface.
     */
    private void releaseSurface() {
        Surface surface = this.surface;
        if (surface != null) {
            VideoPlayer.VideoComponent component = this.videoComponent;
            if (component != null) {
                
                component.clearVideoSurface(surface);
            }
            
            releaseResources(this.surfaceTexture, this.surface);
            this.surfaceTexture = null;
            this.surface = null;
        }
    }

    
    /**
     * The target state is useSensorRotation and started together, and the method acts only when
     * that target differs from sensorRegistered. E.g. while resumed, setUseSensorRotation(false)
     * unregisters the listener, and a later onPause changes nothing because the target is already
     * false.
     */
    public final void updateSensorRegistration() {
        boolean shouldRegister = this.useSensorRotation && this.started;
        Sensor sensor = this.rotationSensor;
        if (sensor != null && shouldRegister != this.sensorRegistered) {
            if (shouldRegister) {
                
                this.sensorManager.registerListener(this.orientationProvider, sensor, 0);
            } else {
                
                this.sensorManager.unregisterListener(this.orientationProvider);
            }
            this.sensorRegistered = shouldRegister;
        }
    }

    
    /**
     * Called from onSurfaceCreated on the GL thread; posting moves Surface creation and the
     * component update to the main thread.
     */
    public final void queueSurfaceTexture(final SurfaceTexture surfaceTexture) {
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                setSurfaceTexture(surfaceTexture);
            }
        });
    }

    
    /**
     * Accepts nulls and releases the texture before its Surface.
     */
    public static void releaseResources(SurfaceTexture surfaceTexture, Surface surface) {
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (surface != null) {
            surface.release();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                releaseSurface();
            }
        });
    }

    @Override
    public void onPause() {
        // The sensor is unregistered before GL rendering pauses.
        this.started = false;
        updateSensorRegistration();
        super.onPause();
    }

    @Override
    public void onResume() {
        // GL rendering resumes first, then the sensor listener is registered if sensor rotation is
        // enabled.
        super.onResume();
        this.started = true;
        updateSensorRegistration();
    }

    public void setDefaultStereoMode(int i) {
        this.orientationTracker.setDefaultStereoMode(i);
    }

    public void setSingleTapListener(TapListener tapListener) {
        this.touchTracker.setSingleTapListener(tapListener);
    }

    public void setUseSensorRotation(boolean useSensorRotation) {
        this.useSensorRotation = useSensorRotation;
        updateSensorRegistration();
    }

    /**
     * Does nothing when the same component is passed. Otherwise the old component loses the
     * surface and both orientationTracker listeners, and the new one gains the listeners and the
     * current surface. That surface may still be null, in which case setSurfaceTexture hands it
     * over later.
     */
    public void setVideoComponent(VideoPlayer.VideoComponent component) {
        VideoPlayer.VideoComponent oldComponent = this.videoComponent;
        if (component != oldComponent) {
            if (oldComponent != null) {
                Surface surface = this.surface;
                if (surface != null) {
                    oldComponent.clearVideoSurface(surface);
                }
                // this.videoComponent still equals oldComponent here, because it is only
                // reassigned below.
                this.videoComponent.clearVideoFrameListener(this.orientationTracker);
                this.videoComponent.clearCameraMotionListener(this.orientationTracker);
            }
            this.videoComponent = component;
            if (component != null) {
                component.setVideoFrameListener(this.orientationTracker);
                this.videoComponent.setCameraMotionListener(this.orientationTracker);
                this.videoComponent.setVideoSurface(this.surface);
            }
        }
    }

    /**
     * Keeps separate sensor, touch and tilt rotations and multiplies them each frame, with the
     * projection, into the matrix passed to orientationTracker.drawFrame.
     */
    public class SphereRenderer implements GLSurfaceView.Renderer, OrientationProvider.OrientationListener, TouchTracker.TouchListener {
        
        /**
         * Projection times view, rebuilt on every frame.
         */
        public final float[] modelViewProjectionMatrix = new float[16];
        
        /**
         * Rebuilt in onSurfaceChanged from the view's aspect ratio.
         */
        public final float[] projectionMatrix = new float[16];
        
        /**
         * Overwritten by each onOrientationChanged.
         */
        public final float[] sensorMatrix = new float[16];
        
        /**
         * Rotation by -pitch degrees about the axis (cos roll, sin roll, 0).
         */
        public final float[] tiltMatrix = new float[16];
        
        /**
         * Yaw about the y axis from horizontal drags.
         */
        public final float[] touchMatrix = new float[16];
        
        public final float[] viewMatrix = new float[16];
        
        /**
         * Scratch result of sensor times touch, used only inside onDrawFrame.
         */
        public final float[] tempMatrix = new float[16];
        
        public final OrientationTracker orientationTracker;
        
        /**
         * Vertical drag amount, used in degrees by updateTiltMatrix.
         */
        public float pitch;
        
        /**
         * In radians; it holds the negated angle from the last onOrientationChanged.
         */
        public float roll;

        public SphereRenderer(OrientationTracker orientationTracker) {
            this.orientationTracker = orientationTracker;
            Matrix.setIdentityM(this.sensorMatrix, 0);
            Matrix.setIdentityM(this.tiltMatrix, 0);
            Matrix.setIdentityM(this.touchMatrix, 0);
            // With roll at pi the initial tilt axis is (-1, 0, 0), because cos pi is -1 and sin pi
            // is about 0.
            this.roll = 3.1415927f;
        }

        
        /**
         * Keeps a 90 degree vertical field of view for square or portrait views. For wider views
         * it narrows the field so the horizontal one stays 90 degrees. E.g. aspect 2 gives 2 *
         * atan(1 / 2), about 53.13 degrees.
         */
        public final float computeFovY(float f) {
            if (f > 1.0f) {
                return (float) (Math.toDegrees(Math.atan(Math.tan(Math.toRadians(45.0d)) / ((double) f))) * 2.0d);
            }
            return 90.0f;
        }

        
        /**
         * Both callers, onScroll and onOrientationChanged, are synchronized, so the matrix is
         * rebuilt under the renderer's lock.
         */
        public final void updateTiltMatrix() {
            Matrix.setRotateM(this.tiltMatrix, 0, -this.pitch, (float) Math.cos((double) this.roll),
                    (float) Math.sin((double) this.roll), 0.0f);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // The view matrix is tilt times sensor times touch. It is built under the lock so it
            // sees one consistent set of matrices. projectionMatrix is written only in
            // onSurfaceChanged, so that multiply stays outside the lock.
            synchronized (this) {
                Matrix.multiplyMM(this.tempMatrix, 0, this.sensorMatrix, 0, this.touchMatrix, 0);
                Matrix.multiplyMM(this.viewMatrix, 0, this.tiltMatrix, 0, this.tempMatrix, 0);
            }
            Matrix.multiplyMM(this.modelViewProjectionMatrix, 0, this.projectionMatrix, 0, this.viewMatrix, 0);
            this.orientationTracker.drawFrame(this.modelViewProjectionMatrix, false);
        }

        @Override
        public synchronized void onScroll(PointF pointF) {
            // Vertical drag sets the pitch and horizontal drag sets the yaw, both negated.
            this.pitch = pointF.y;
            updateTiltMatrix();
            Matrix.setRotateM(this.touchMatrix, 0, -pointF.x, 0.0f, 1.0f, 0.0f);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int i, int i2) {
            GLES20.glViewport(0, 0, i, i2);
            // E.g. 1920 by 1080 gives an aspect of about 1.78 and a vertical field of view near
            // 58.7 degrees.
            float f = ((float) i) / ((float) i2);
            Matrix.perspectiveM(this.projectionMatrix, 0, computeFovY(f), f, 0.1f, 100.0f);
        }

        @Override
        public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Obtains the texture from the tracker here on the GL thread, then hands it to the
            // main thread.
            SphericalGlSurfaceView.this.queueSurfaceTexture(this.orientationTracker.createSurfaceTexture());
        }

        @Override
        public synchronized void onOrientationChanged(float[] matrix, float f) {
            // Copies all 16 values, so later changes to the caller's array do not affect the
            // renderer. The roll is then stored negated and the tilt rebuilt.
            System.arraycopy(matrix, 0, this.sensorMatrix, 0, this.sensorMatrix.length);
            this.roll = -f;
            updateTiltMatrix();
        }
    }
}
