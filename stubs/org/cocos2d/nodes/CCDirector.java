// Stand-in for the cocos2d-android engine: the director. Its frame loop runs on the main thread
// (about 60 frames a second, dt from SystemClock) and ticks the running scene's selectors and
// actions; it swaps scenes and hands touches to menus first, then to touch-enabled layers.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector shared = new CCDirector();
	private Activity activity;
	private Handler handler;
	private CCScene running, next;
	private float swapIn;
	private boolean paused;
	private long last;
	private CCMenu touchMenu;
	private CCMenuItemImage touchItem;
	/**
	 * Ticks on the main thread; cocos2d-android ticks on its OpenGL render thread.
	 */
	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - last) / 1000f;
			last = now;
			if (!paused && running != null) {
				if (next != null && (swapIn -= dt) <= 0) {
					CCScene scene = next;
					next = null;
					setScene(scene);
				}
				for (CCNode node : nodes())
					node.tick(dt);
			}
			handler.postDelayed(this, 16);
		}
	};

	public static CCDirector sharedDirector() {
		return shared;
	}

	/**
	 * Only keeps the activity and starts the frame loop; cocos2d-android draws into this view with
	 * OpenGL.
	 */
	public void attachInView(View view) {
		activity = (Activity) view.getContext();
		if (handler != null)
			handler.removeCallbacks(frame);
		handler = new Handler(Looper.getMainLooper());
		last = SystemClock.uptimeMillis();
		handler.post(frame);
	}

	public Activity getActivity() {
		return activity;
	}

	public CGSize winSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	/** View coordinates (y down) to the scene's (y up). */
	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.ccp(p.x, winSize().height - p.y);
	}

	public CCScene getRunningScene() {
		return running;
	}

	public void runWithScene(CCScene scene) {
		next = null;
		setScene(scene);
	}

	/** A fade transition swaps its scene in after its duration; the old scene runs until then. */
	public void replaceScene(CCScene scene) {
		// No fade is drawn and the old scene stays running; in cocos2d the transition runs as the
		// scene.
		if (scene instanceof CCFadeTransition) {
			next = ((CCFadeTransition) scene).getInScene();
			swapIn = ((CCFadeTransition) scene).getDuration();
		} else {
			next = null;
			setScene(scene);
		}
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void end() {
		if (handler != null)
			handler.removeCallbacks(frame);
		next = null;
		setScene(null);
	}

	private void setScene(CCScene scene) {
		if (running != null) {
			running.onExit();
			running.cleanup();
		}
		running = scene;
		if (scene != null)
			scene.onEnter();
	}

	private ArrayList<CCNode> nodes() {
		ArrayList<CCNode> all = new ArrayList<CCNode>();
		if (running != null)
			((CCNode) running).collect(all);
		return all;
	}

	private static boolean shown(CCNode node) {
		for (; node != null; node = node.getParent())
			if (!node.getVisible())
				return false;
		return true;
	}

	/**
	 * A touch that lands on an enabled item of a shown menu belongs to that menu until it ends,
	 * and its release activates the item under the finger; every other touch goes to the
	 * touch-enabled layers.
	 */
	public boolean dispatchTouch(MotionEvent event) {
		CGPoint location = convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchMenu = null;
			ArrayList<CCNode> all = nodes();
			for (int i = all.size() - 1; i >= 0 && touchMenu == null; i--) {
				CCNode node = all.get(i);
				if (node instanceof CCMenu && node.isRunning() && shown(node)) {
					touchItem = ((CCMenu) node).itemForTouch(location);
					if (touchItem != null)
						touchMenu = (CCMenu) node;
				}
			}
		}
		if (touchMenu != null) {
			if (action == MotionEvent.ACTION_MOVE)
				touchItem = touchMenu.itemForTouch(location);
			else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				CCMenuItemImage item = touchItem;
				touchMenu = null;
				touchItem = null;
				if (item != null && action == MotionEvent.ACTION_UP)
					item.activate();
			}
			return true;
		}
		for (CCNode node : nodes()) {
			if (!(node instanceof CCLayer) || !node.isRunning() || !((CCLayer) node).isTouchEnabled())
				continue;
			CCLayer layer = (CCLayer) node;
			if (action == MotionEvent.ACTION_DOWN)
				layer.ccTouchesBegan(event);
			else if (action == MotionEvent.ACTION_MOVE)
				layer.ccTouchesMoved(event);
			else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				layer.ccTouchesEnded(event);
		}
		return true;
	}
}
