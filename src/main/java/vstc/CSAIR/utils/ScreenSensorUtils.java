/*
 * Decides portrait versus landscape from accelerometer tilt and tells a caller-supplied Handler
 * when that flips. start() registers OrientationSensorListener, which turns each reading into an
 * angle of 0–359, or -1 when the phone lies too flat, and posts it to rotateHandler. rotateHandler
 * updates isPortrait and sends CHANGE_ORIENTATION_WHAT with arg1 1 for landscape or 2 for
 * portrait. OrientationSensorChangeListener, once registered, hands back to the first listener
 * when the posture matches the current state. stop() unregisters both. All of this state lives in
 * the single enum instance.
 */
package vstc.CSAIR.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

/**
 * 根据传感器角度判断横竖屏切换
 * */
public enum ScreenSensorUtils{
	/**
	 * Every caller shares this one instance, so one handler, one pair of listeners and one
	 * isPortrait flag serve the whole process.
	 */
	INSTANCE;

	/**
	 * Caller's Handler, replaced on every start(); rotateHandler skips notification while it is
	 * null.
	 */
	private Handler handler;
	private final String TAG="ScreenSensor";
	private SensorManager sMamager;
	private SensorManager sManagerChange;
	private Sensor sensor;
	/**横竖屏切换用到的传感器*/
	private Sensor sensorChange;


	private OrientationSensorListener sListener;
	/**
	 * 横竖屏切换用到的传感器监听
	 * */
	private OrientationSensorChangeListener slistenerChange;

	/**
	 * 传感器数据的下标
	 */
	private final int _DATA_X = 0;
	private final int _DATA_Y = 1;
	private final int _DATA_Z = 2;
	/**
	 * 方向值域是0～360度，使用-1表示什么方向都不是
	 */
	private final int ORIENTATION_UNKNOWN = -1;
	/**
	 * Cleared by start() and set by stop(); isSensor() returns it, so true means the sensor is
	 * off.
	 */
	private boolean isCloseSensor = true;
	private boolean isAllowChange = false;
	/**
	 * 默认竖屏
	 */
	private boolean isPortrait = true;

	/**
	 * Used twice: for the internal message to rotateHandler, where arg1 is the angle, and for the
	 * message to the caller's handler, where arg1 is 1 or 2.
	 */
	public static final int CHANGE_ORIENTATION_WHAT = 9919;

	/**
	 * Builds new managers, sensors and listener objects on every call, so stop() can only
	 * unregister the listener objects from the most recent start().
	 */
	private void init(Context context, Handler handler) {
		this.handler = handler;
		sMamager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		sensor = sMamager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sListener = new OrientationSensorListener();

		sManagerChange = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		sensorChange = sManagerChange.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		slistenerChange = new OrientationSensorChangeListener();
	}

	/**
	 * 开启传感器器
	 *
	 * @param handler
	 *            Handler
	 * */
	public void start(Context context,Handler handler) {
		isCloseSensor = false;
		isAllowChange = true;
		// Exceptions are swallowed, so the flags above stay set even if registration failed.
		try {
			init(context, handler);
			sMamager.registerListener(sListener, sensor,
					SensorManager.SENSOR_DELAY_UI);
		} catch (Exception e) {
		}

	}

	/**
	 * 关闭传感器旋转
	 */
	public void stop() {
		isCloseSensor = true;
		isAllowChange = false;
		// Each unregister has its own try, so a failure here, such as a null manager when stop()
		// runs before any start(), still lets the second one run.
		try {
			sMamager.unregisterListener(sListener);

		} catch (Exception e) {
		}
		try {
			sManagerChange.unregisterListener(slistenerChange);

		} catch (Exception e) {
		}
	}

	/**
	 * 是否是竖屏
	 *
	 * @return boolean
	 */
	public boolean isPortrait() {
		return isPortrait;
	}

	public boolean isSensor() {
		return isCloseSensor;
	}

	public boolean isAllowChange() {
		return isAllowChange;
	}

	public void setAllowChange(boolean isAllowChange) {
		this.isAllowChange = isAllowChange;
	}

	/**
	 * 方向传感器监听，把角度发给 rotateHandler
	 */
	class OrientationSensorListener implements SensorEventListener {
		public void onSensorChanged(SensorEvent event) {
			int orientation = ORIENTATION_UNKNOWN;

			float x = -event.values[_DATA_X];
			float y = -event.values[_DATA_Y];
			float z = -event.values[_DATA_Z];

			float magnitude = x * x + y * y;

			// 手机倾斜足够时才计算方向
			if (magnitude * 4 >= z * z) {
				float oneEightyOverPi = 57.29577957855f;
				float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
				// Example: upright phone, raw y=9.8 → atan2(9.8, 0)=90° → orientation 0; raw x=9.8
				// → 180° → 90-180 = -90, wrapped to 270 below.
				orientation = 90 - Math.round(angle);

				while (orientation >= 360) {
					orientation -= 360;
				}
				while (orientation < 0) {
					orientation += 360;
				}
			}
			// Every reading, including -1, goes through rotateHandler, so isPortrait is only
			// changed on that handler's thread.
			if (rotateHandler != null) {
				rotateHandler.obtainMessage(CHANGE_ORIENTATION_WHAT,
						orientation, 0).sendToTarget();
			}
		}

		public void onAccuracyChanged(Sensor paramSensor, int paramInt) {
		}
	}

	/**
	 * 横竖屏切换类 现在用单一传感器来实现
	 */
	class OrientationSensorChangeListener implements SensorEventListener {
		public void onSensorChanged(SensorEvent event) {
			int orientation = ORIENTATION_UNKNOWN;

			float x = -event.values[_DATA_X];
			float y = -event.values[_DATA_Y];
			float z = -event.values[_DATA_Z];

			float magnitude = x * x + y * y;

			// 手机倾斜足够时才计算方向
			if (magnitude * 4 >= z * z) {
				float oneEightyOverPi = 57.29577957855f;
				float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
				orientation = 90 - Math.round(angle);

				while (orientation >= 360) {
					orientation -= 360;
				}
				while (orientation < 0) {
					orientation += 360;
				}
			}
			// When the posture agrees with the current state (landscape band while isPortrait is
			// false, or portrait band while it is true), this re-registers the main listener and
			// unregisters itself.
			if (orientation > 225 && orientation < 315) {
				if (!isPortrait) {
					sMamager.registerListener(sListener, sensor,
							SensorManager.SENSOR_DELAY_UI);
					sManagerChange.unregisterListener(slistenerChange);
				}

			} else if ((orientation > 315 && orientation < 360)
					|| (orientation > 0 && orientation < 45)) {
				if (isPortrait) {
					sMamager.registerListener(sListener, sensor,
							SensorManager.SENSOR_DELAY_UI);
					sManagerChange.unregisterListener(slistenerChange);
				}
			}
		}

		public void onAccuracyChanged(Sensor paramSensor, int paramInt) {
		}
	}

	private Handler rotateHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			int orientation = msg.arg1;
			if (what == CHANGE_ORIENTATION_WHAT) {
				// Drops 46–134 and 136–224; the inner tests then need 226–314 for landscape or
				// 316–359 / 1–44 for portrait, so 0, 45, 135, 225, 315 and -1 change nothing.
				if ((orientation <= 45 || orientation >= 135)
						&& (orientation <= 135 || orientation >= 225)) {
					if (orientation > 225 && orientation < 315) {
						// Only the first landscape reading notifies; once isPortrait is false,
						// further readings in the band send nothing.
						if (isPortrait) {
							// 竖屏转横屏自动变化
							isPortrait = false;
							if (handler != null) {
								Message message = new Message();
								message.what = CHANGE_ORIENTATION_WHAT;
								// arg1 1 tells the caller the screen went to landscape.
								message.arg1 = 1;
								handler.sendMessage(message);
							}
						}

					} else if ((orientation > 315 && orientation < 360)
							|| (orientation > 0 && orientation < 45)) {
						if (!isPortrait) {
							// 横屏转竖屏自动变化
							isPortrait = true;
							if (handler != null) {
								Message message = new Message();
								message.what = CHANGE_ORIENTATION_WHAT;
								// arg1 2 tells the caller the screen went back to portrait.
								message.arg1 = 2;
								handler.sendMessage(message);
							}
						}
					}
				}
			}
		}
	};
}
