package org.MelneRix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The player's hands and eyes for the tests and the launcher: starts NinjaFish with an
 * accelerometer, lets game time pass, touches and tilts the device, and reads the running scene.
 */
class Device {
	final ActivityController<NinjaFish> controller;
	final NinjaFish activity;
	private final SensorManager sensors;

	Device() {
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer must exist before the activity is built, because the activity looks
		// for it at startup.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller = Robolectric.buildActivity(NinjaFish.class).setup();
		activity = controller.get();
	}

	/** Starts the app and waits through the splash to the main menu. */
	static Device atMenu() {
		Device device = new Device();
		// The splash still shows at 4.5 s and the menu is up by 6.5 s (StartTest), so 6 s falls
		// between them.
		device.idle(6);
		return device;
	}

	void idle(double seconds) {
		// The main looper is paused, so game frames and timers only advance here. Game time never
		// passes on its own.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// x and y are screen pixels with y growing downward; the engine turns them into its own
		// y-up coordinates.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		// The touch goes to the view that NinjaFish placed in the content frame.
		View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
		((android.view.ViewGroup) view).getChildAt(0).dispatchTouchEvent(event);
		event.recycle();
	}

	/** Touch down and up at a screen pixel (y grows downward). */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// The short wait lets the game handle the touch before the next step reads its state.
		idle(0.05);
	}

	/** Touch down, keep the finger there for some game time, lift it. */
	void hold(float x, float y, double seconds) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		idle(seconds);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Down, ten moves along the line, up. */
	void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		touch(MotionEvent.ACTION_UP, x2, y2);
		idle(0.05);
	}

	/** One accelerometer reading with x = ax m/s². */
	void tilt(float ax) {
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
				.setTimestamp(SystemClock.uptimeMillis()).setValues(new float[] { ax, 0, SensorManager.GRAVITY_EARTH }).build());
	}

	/** From the main menu: play, and wait for the round's intro to end. */
	GameScene play() {
		tap(160, 360);
		idle(2);
		return (GameScene) layer();
	}

	/** From the main menu, a round without the tutorial, cast and diving. */
	GameScene dive() {
		// This must be set before play so the new round skips the tutorial.
		C.g_bSetup = false;
		GameScene game = play();
		// Tapping the middle of the screen casts the line.
		tap(160, 240);
		idle(3);
		return game;
	}

	/** From the main menu, a round without the tutorial: cast, catch, slash, on to the score screen. */
	ScoreScene playRound() {
		dive();
		catchTrash(60);
		surface();
		slashAll(10);
		idle(3);
		return (ScoreScene) layer();
	}

	/** Steers the hook over the trash rising nearest below it until something is caught. */
	void catchTrash(double seconds) {
		// Each try spans 0.2 s, and the loop stops as soon as anything is caught or the time runs
		// out.
		for (double t = 0; t < seconds && C.catched_fishes.isEmpty(); t += 0.2) {
			CGPoint hook = layer().getChildByTag(37).getPosition();
			FishSprite next = null;
			for (FishSprite fish : C.fishes)
				if (fish.getPosition().y < hook.y - 10 && (next == null || fish.getPosition().y > next.getPosition().y))
					next = fish;
			if (next != null) {
				// It rises 80 px and drifts 20 px a second: meet it where it will be.
				float x = next.getPosition().x + (next.getFlipX() ? 20 : -20) * (hook.y - next.getPosition().y) / 80;
				// A target 40 px to the right of the hook gives ax = -2g.
				tilt(-(x - hook.x) / 20 * SensorManager.GRAVITY_EARTH);
			}
			idle(0.2);
		}
		idle(0.1);
	}

	/** Lets the line come up until the catch flies (state 9). */
	void surface() {
		// This gives up after 100 × 0.2 s = 20 s.
		for (int i = 0; i < 100 && FishSprite.m_nGameState != 9; i++)
			idle(0.2);
	}

	/** Drags across each caught piece in the air until none is left. */
	void slashAll(double seconds) {
		for (double t = 0; t < seconds && !C.catched_fishes.isEmpty(); t += 0.05) {
			// The list is copied because slicing removes pieces from C.catched_fishes during the
			// loop.
			for (FishSprite fish : new ArrayList<FishSprite>(C.catched_fishes)) {
				CGRect box = fish.getBoundingBox();
				// This turns the engine's y-up centre into a screen y for a screen 480 px high.
				float x = box.origin.x + box.size.width / 2, y = 480 - (box.origin.y + box.size.height / 2);
				// Pieces within 20 px of the top or bottom edge are left until they move further
				// in.
				if (y > 20 && y < 460)
					drag(x - 40, y, x + 40, y);
			}
			idle(0.05);
		}
	}

	/** The layer that the running scene holds. */
	static CCNode layer() {
		// This assumes the running scene's first child is its layer, as every scene in these tests
		// has it.
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** The text of a label. */
	static String text(CCNode label) {
		return label instanceof CCLabel ? ((CCLabel) label).getString() : ((CCBitmapFontAtlas) label).getString();
	}

	/** Every node of the running scene, depth first. */
	static List<CCNode> nodes() {
		List<CCNode> all = new ArrayList<CCNode>();
		collect(CCDirector.sharedDirector().getRunningScene(), all);
		return all;
	}

	private static void collect(CCNode node, List<CCNode> all) {
		all.add(node);
		for (CCNode child : node.getChildren())
			collect(child, all);
	}

	/** The engine that GameUtils plays through. */
	static SoundEngine sound() throws ReflectiveOperationException {
		// The private field is reached by name, so renaming m_SoundEngine breaks every test that
		// checks sound.
		Field field = GameUtils.class.getDeclaredField("m_SoundEngine");
		field.setAccessible(true);
		return (SoundEngine) field.get(G.g_GameUtils);
	}
}
