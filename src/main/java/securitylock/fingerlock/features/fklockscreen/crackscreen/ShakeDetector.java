/*
 * Turns raw accelerometer samples into discrete shake events for a Listener. Each sample is marked
 * as accelerating when its vector magnitude exceeds a threshold, then added to a sliding time
 * window of samples kept as a linked list. When the window spans long enough and mostly holds
 * accelerating samples, the window is cleared and hearShake is called. Window nodes are recycled
 * through a free-list pool so sensor callbacks do not allocate per event. start must be called
 * before events arrive and stop releases the sensor.
 */
package securitylock.fingerlock.features.fklockscreen.crackscreen;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener{

    /**
     * Interface for notifying an object that it has heard a shake event
     */
    public interface Listener {
        void hearShake();
    }

    public final Listener mListener;
    public Sensor mAccelerometer;
    public SensorManager mSensorManager;
    public final ShakeWindow mWindow = new ShakeWindow();

    /**
     * Acceleration threshold in m/s², compared as a square in isOverThreshold.
     */
    public int mShakeThreshold = 13;

    public ShakeDetector(Listener listener) {
        mListener = listener;
    }

    /**
     * Returns true at once if already listening; otherwise registers at the fastest delivery rate
     * and returns whether an accelerometer was found.
     */
    public boolean start(SensorManager sensorManager) {
        try {
            if (mAccelerometer != null) return true;
            mAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // If this phone has an accelerometer, listen to it.
            if (mAccelerometer != null) {
                mSensorManager = sensorManager;
                try {
                    sensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_FASTEST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAccelerometer != null;
    }

    /**
     * Stop listening to sensors.
     */
    public void stop() {
        try {
            if (mAccelerometer != null) {
                mWindow.clear();
                mSensorManager.unregisterListener(this, mAccelerometer);
                mSensorManager = null;
                mAccelerometer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            boolean accelerating = isOverThreshold(event);
            long timestamp = event.timestamp;
            mWindow.add(timestamp, accelerating);
            // Clearing after a detected shake makes the next shake need a fresh window of samples,
            // so one shake fires once.
            if (mWindow.isShaking()) {
                mWindow.clear();
                mListener.hearShake();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares squared values to skip a square root: for values (10, 8, 5) the square is 100 + 64
     * + 25 = 189, above 13 * 13 = 169, so the sample counts as accelerating.
     */
    public final boolean isOverThreshold(SensorEvent event) {
        // Start by computing the magnitude of the acceleration vector.
        float[] values = event.values;
        float ax = values[0], ay = values[1], az = values[2];
        double magnitudeSquared = ax * ax + ay * ay + az * az;
        return magnitudeSquared > mShakeThreshold * mShakeThreshold;
    }

    /**
     * Samples are ordered oldest at mHead to newest at mTail; mWindowSize and mActiveCount track
     * the list length and the number of accelerating samples in it.
     */
    public static class ShakeWindow {
        private static final long NS_PER_SECOND = 1000000000;
        private static final long SHAKE_MIN_TIME_NS = NS_PER_SECOND / 4;
        private static final long SHAKE_MAX_TIME_NS = NS_PER_SECOND / 2;

        public final EventPool mEventPool = new EventPool();
        public TimedEvent mHead;
        public TimedEvent mTail;
        public int mWindowSize;
        public int mActiveCount;

        /**
         * Timestamps are in nanoseconds, so samples older than half a second before the new one
         * are dropped first.
         */
        public void add(long timestamp, boolean accelerating) {
            // Purge expired events.
            removeOlderThan(timestamp - SHAKE_MAX_TIME_NS);

            TimedEvent event = mEventPool.obtain();
            event.timestamp = timestamp;
            event.counted = accelerating;

            event.next = null;
            if (mTail != null) mTail.next = event;
            mTail = event;
            if (mHead == null) mHead = event;
            ++mWindowSize;
            if (accelerating) ++mActiveCount;
        }

        public void removeOlderThan(long threshold) {
            // Stops removing once three samples remain, so the window keeps at least the newest
            // few samples even if they are old.
            while (mWindowSize >= 4) {
                TimedEvent event = mHead;
                if (event == null) break;
                long delta = threshold - event.timestamp;
                if (delta <= 0) break;
                if (event.counted) --mActiveCount;
                --mWindowSize;
                mHead = event.next;
                if (mHead == null) mTail = null;
                mEventPool.recycle(event);
            }
        }

        /**
         * Needs the window to span at least a quarter second and at least three quarters of the
         * samples to be accelerating: for 10 samples, (10 >> 1) + (10 >> 2) = 5 + 2 = 7 must be
         * active.
         */
        public boolean isShaking() {
            return mTail != null && mHead != null && (mTail.timestamp - mHead.timestamp) >= SHAKE_MIN_TIME_NS &&
                    (mActiveCount >= (mWindowSize >> 1) + (mWindowSize >> 2));
        }

        public void clear() {
            while (mHead != null) {
                TimedEvent event = mHead;
                mHead = mHead.next;
                mEventPool.recycle(event);
            }
            mTail = null;
            mWindowSize = 0;
            mActiveCount = 0;
        }
    }

    /**
     * Singly linked free list of nodes; obtain pops the most recently recycled node or allocates
     * when empty.
     */
    public static class EventPool {
        public TimedEvent mHead;

        public TimedEvent obtain() {
            TimedEvent event = mHead;
            if (event == null) {
                event = new TimedEvent();
            } else {
                mHead = event.next;
            }
            return event;
        }

        public void recycle(TimedEvent event) {
            event.next = mHead;
            mHead = event;
        }
    }

    public static class TimedEvent {
        public long timestamp;
        public boolean counted;
        public TimedEvent next;
    }
}
