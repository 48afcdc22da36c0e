/*
 * Turns accelerometer readings into a portrait/landscape flag and reports each change to an
 * OrientationListener. startListening registers HandlerSensorListener, which turns each event into
 * an angle from 0 to 359, or -1 when the reading is too flat to trust. It posts that angle as
 * message 888 to the handler, which flips landscape and calls the listener with 1 for landscape or
 * 0 for portrait. DirectSensorListener computes the same angle. It hands the accelerometer over to
 * HandlerSensorListener once a reading matches the current flag. The landscape field is the only
 * state the two paths share.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

public class OrientationDetector {

    private static final String TAG = "yr";
    private SensorManager sensorManager;
    private OrientationListener listener;
    private HandlerSensorListener handlerListener;
    private DirectSensorListener directListener;
    private Sensor accelerometer;
    /**
     * Prevents registering or unregistering HandlerSensorListener twice, so repeated start or stop
     * calls do nothing.
     */
    private boolean listening;

    /**
     * The currently reported orientation. The constructor seeds it, and only the handler flips it.
     */
    private boolean landscape;
    private SensorManager directSensorManager;
    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so
     * onOrientationChanged runs on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 888:
                // 45-135 and 135-225 leave the state unchanged. 225-315 means portrait (0), and
                // 315-359 or 1-44 means landscape (1). The exact values 0, 45, 135, 225, 315 and
                // -1 fall in no band and keep the state. For example, arg1 = 270 with landscape
                // true sets it false and reports 0.
                if (msg.arg1 > 45 && msg.arg1 < 135) {

                } else if (msg.arg1 > 135 && msg.arg1 < 225) {

                } else if (msg.arg1 > 225 && msg.arg1 < 315) {
                    if (landscape == true) {
                        landscape = false;
                        // setListener must have been called before the first change, because
                        // listener is dereferenced without a check.
                        listener.onOrientationChanged(0);
                    }
                } else if ((msg.arg1 > 315 && msg.arg1 < 360) || (msg.arg1 > 0 && msg.arg1 < 45)) {
                    if (landscape == false) {
                        landscape = true;
                        listener.onOrientationChanged(1);
                    }
                }
                break;
            }
        }

    };

    public OrientationDetector(Context context, boolean landscape) {
        this.landscape = landscape;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        handlerListener = new HandlerSensorListener(this, handler);
        directSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        directListener = new DirectSensorListener(this);
    }

    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }

    public void startListening() {
        if (listening == false) {
            listening = true;
            sensorManager.registerListener(handlerListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stopListening() {
        if (listening == true) {
            listening = false;
            sensorManager.unregisterListener(handlerListener);
        }
    }

    public boolean isLandscape() {
        return landscape;
    }

    public class HandlerSensorListener implements SensorEventListener {
        final OrientationDetector outer;
        private Handler handler;

        public HandlerSensorListener(OrientationDetector outer, Handler handler) {
            super();
            this.outer = outer;
            this.handler = handler;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            float x = -values[0];
            float y = -values[1];
            float z = -values[2];
            // Squared length of gravity in the screen plane. The test 4(x²+y²) ≥ z² keeps readings
            // whose planar part is at least half of z. For example, x=3, y=0, z=6 gives 36 ≥ 36,
            // which is trusted. A phone lying flat with x=y=0 fails and yields -1.
            float magnitude = x * x + y * y;
            int on = -1;

            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= z * z) {
                float oneEightyOverPi = 57.29578f;
                // For event values (9.8, 0, 0), x = -9.8 and y = 0. atan2 gives 180 degrees, so on
                // = -90, which is normalised to 270, the portrait band.
                float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
                on = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (on >= 360) {
                    on -= 360;
                }
                // 90 minus an angle in -180..180 lies in -90..270, so at most one +360 step ever
                // runs.
                while (on < 0) {
                    on += 360;
                }
            }
            if (handler != null) {
                // The angle travels in arg1. A value of -1 matches no band, so an untrusted
                // reading changes nothing.
                handler.obtainMessage(888, on, 0).sendToTarget();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    public class DirectSensorListener implements SensorEventListener {
        final OrientationDetector outer;

        public DirectSensorListener(OrientationDetector outer) {
            super();
            this.outer = outer;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            float x = -values[0];
            float y = -values[1];
            float z = -values[2];
            float magnitude = x * x + y * y;
            int on = -1;
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= z * z) {
                float oneEightyOverPi = 57.29578f;
                float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
                on = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (on >= 360) {
                    on -= 360;
                }
                while (on < 0) {
                    on += 360;
                }
            }
            // When the reading agrees with the current flag (225-315 while not landscape, or the
            // landscape band while landscape), the accelerometer is handed to
            // HandlerSensorListener and this listener removes itself.
            if (on > 225 && on < 315) {
                if (outer.landscape == false) {
                    outer.sensorManager.registerListener(handlerListener, outer.accelerometer,
                            SensorManager.SENSOR_DELAY_UI);
                    directSensorManager.unregisterListener(directListener);
                }
            } else if ((on > 315 && on < 360) || (on > 0 && on < 45)) {
                if (outer.landscape == true) {
                    outer.sensorManager.registerListener(handlerListener, outer.accelerometer,
                            SensorManager.SENSOR_DELAY_UI);
                    directSensorManager.unregisterListener(directListener);

                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }
}
