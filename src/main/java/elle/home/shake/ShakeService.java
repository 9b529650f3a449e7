/*
 * Registers for accelerometer updates when the service is created and unregisters when it is
 * destroyed. In between, each sensor event is reduced to the length of its acceleration vector. A
 * broadcast limited to this app's package goes out when that length passes the limit and more than
 * a second has passed since the last broadcast.
 */
package elle.home.shake;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

/**
 * Watches the accelerometer while it runs and sends the broadcast ACTION_SHAKE (in this app's
 * package) when the phone is shaken: an acceleration above SHAKE_LIMIT, at most once a second.
 */
public class ShakeService extends Service implements SensorEventListener {

    public static final String ACTION_SHAKE = "elle.home.shake.SHAKE";
    static final float SHAKE_LIMIT = 19f;
    static final long MIN_GAP_MS = 1000;

    private SensorManager sensorManager;
    private long lastShake;

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Length of the acceleration vector, gravity included. A phone lying still reads about
        // 9.8, so the limit of 19 needs roughly twice that: x=12, y=12, z=9.8 gives about 19.6,
        // which triggers.
        double a = Math.sqrt(x * x + y * y + z * z);
        long now = System.currentTimeMillis();
        // lastShake starts at 0, so the first strong event always passes the gap check.
        if (a > SHAKE_LIMIT && now - lastShake > MIN_GAP_MS) {
            lastShake = now;
            Intent intent = new Intent(ACTION_SHAKE);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
