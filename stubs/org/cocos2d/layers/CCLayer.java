// Stand-in for the cocos2d-android engine: a layer that may take touches (raw view coordinates)
// and accelerometer readings (in units of g) while it runs.
package org.cocos2d.layers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	private boolean touchEnabled, accelerometerEnabled;
	private final SensorEventListener listener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent e) {
			float g = SensorManager.GRAVITY_EARTH;
			ccAccelerometerChanged(e.values[0] / g, e.values[1] / g, e.values[2] / g);
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public CCLayer() {
		// This stub leaves the layer's size at zero and its anchor at the corner, unlike cocos2d,
		// whose layer takes the window's size and a centred anchor.
		relativeAnchor = false;
	}

	public void setIsTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public void setIsAccelerometerEnabled(boolean enabled) {
		if (isRunning())
			listen(enabled);
		accelerometerEnabled = enabled;
	}

	private void listen(boolean on) {
		SensorManager sensors = (SensorManager) CCDirector.sharedDirector().getActivity().getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (!on)
			sensors.unregisterListener(listener);
		else if (sensor != null)
			sensors.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		if (accelerometerEnabled)
			listen(true);
	}

	@Override
	public void onExit() {
		if (accelerometerEnabled)
			listen(false);
		super.onExit();
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}

	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
	}
}
