// Stand-in for the cocos2d-android engine: the node tree with tags and z order, the transforms,
// and each node's own scheduled selectors and running actions, which the director ticks.
package org.cocos2d.nodes;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
	private static class Timer {
		String name;
		Method method;
		float interval, elapsed;
	}

	protected CCNode parent_;
	protected float rotation_;
	/** Layers, scenes and menus place their children from their corner, whatever the anchor. */
	protected boolean relativeAnchor = true;
	protected CGSize contentSize = CGSize.make(0, 0);
	private final ArrayList<CCNode> children = new ArrayList<CCNode>();
	private final ArrayList<Timer> timers = new ArrayList<Timer>();
	private final ArrayList<CCAction> actions = new ArrayList<CCAction>();
	private int tag = -1, zOrder;
	private CGPoint position = CGPoint.zero(), anchor = CGPoint.zero();
	private float scaleX = 1, scaleY = 1;
	private boolean visible = true, running, paused = true;

	public void addChild(CCNode child) {
		addChild(child, 0);
	}

	public void addChild(CCNode child, int z) {
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z)
			i--;
		child.zOrder = z;
		child.parent_ = this;
		children.add(i, child);
		if (running)
			child.onEnter();
	}

	public void addChild(CCNode child, int z, int tag) {
		child.tag = tag;
		addChild(child, z);
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode c : children)
			if (c.tag == tag)
				return c;
		return null;
	}

	public List<CCNode> getChildren() {
		// This stub returns a fresh copy that is never null, unlike cocos2d, which hands out its
		// own list, and null before the first child.
		return new ArrayList<CCNode>(children);
	}

	public CCNode getParent() {
		return parent_;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || !children.remove(child))
			return;
		if (child.running)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent_ = null;
	}

	public void removeChildByTag(int tag, boolean cleanup) {
		removeChild(getChildByTag(tag), cleanup);
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode c : getChildren())
			removeChild(c, cleanup);
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent_ != null)
			parent_.removeChild(this, cleanup);
	}

	public void onEnter() {
		running = true;
		paused = false;
		for (CCNode c : getChildren())
			c.onEnter();
	}

	public void onExit() {
		running = false;
		paused = true;
		for (CCNode c : getChildren())
			c.onExit();
	}

	public void cleanup() {
		stopAllActions();
		unscheduleAllSelectors();
		for (CCNode c : getChildren())
			c.cleanup();
	}

	public boolean isRunning() {
		return running;
	}

	// ---- transforms ----

	public void setPosition(float x, float y) {
		position = CGPoint.ccp(x, y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchor = CGPoint.ccp(x, y);
	}

	public void setScale(float s) {
		scaleX = scaleY = s;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float r) {
		rotation_ = r;
	}

	public float getRotation() {
		return rotation_;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setTag(int t) {
		tag = t;
	}

	public int getTag() {
		return tag;
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	/** Maps a point of this node's space into its parent's: anchor, scale, clockwise rotation, position. */
	private CGPoint toParent(float x, float y) {
		// With relativeAnchor off, this stub ignores the anchor entirely, so such a node scales
		// and turns about its corner; cocos2d still scales and turns it about its anchor and only
		// leaves its place unshifted.
		if (relativeAnchor) {
			x -= anchor.x * contentSize.width;
			y -= anchor.y * contentSize.height;
		}
		x *= scaleX;
		y *= scaleY;
		double r = Math.toRadians(rotation_);
		float c = (float) Math.cos(r), s = (float) Math.sin(r);
		return CGPoint.ccp(x * c + y * s + position.x, -x * s + y * c + position.y);
	}

	/** Maps a point of the scene into this node's space, through all its parents. */
	public CGPoint convertToNodeSpace(CGPoint world) {
		CGPoint p = parent_ == null ? world : parent_.convertToNodeSpace(world);
		double r = Math.toRadians(rotation_);
		float c = (float) Math.cos(r), s = (float) Math.sin(r);
		float x = p.x - position.x, y = p.y - position.y;
		float lx = (x * c - y * s) / scaleX, ly = (x * s + y * c) / scaleY;
		if (relativeAnchor) {
			lx += anchor.x * contentSize.width;
			ly += anchor.y * contentSize.height;
		}
		return CGPoint.ccp(lx, ly);
	}

	public CGRect getBoundingBox() {
		float w = contentSize.width, h = contentSize.height;
		CGPoint[] corners = { toParent(0, 0), toParent(w, 0), toParent(0, h), toParent(w, h) };
		float minX = corners[0].x, maxX = minX, minY = corners[0].y, maxY = minY;
		for (CGPoint p : corners) {
			minX = Math.min(minX, p.x);
			maxX = Math.max(maxX, p.x);
			minY = Math.min(minY, p.y);
			maxY = Math.max(maxY, p.y);
		}
		return CGRect.make(minX, minY, maxX - minX, maxY - minY);
	}

	// ---- selectors ----

	public void schedule(String selector) {
		schedule(selector, 0);
	}

	/** Calls the public method of that name taking a float; scheduling it again changes the interval. */
	public void schedule(String selector, float interval) {
		for (Timer t : timers)
			if (t.name.equals(selector)) {
				t.interval = interval;
				return;
			}
		Timer t = new Timer();
		t.name = selector;
		t.interval = interval;
		try {
			t.method = getClass().getMethod(selector, float.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(getClass().getSimpleName() + " has no " + selector + "(float)", e);
		}
		timers.add(t);
	}

	public void unschedule(String selector) {
		for (Timer t : timers)
			if (t.name.equals(selector)) {
				timers.remove(t);
				return;
			}
	}

	public void unscheduleAllSelectors() {
		timers.clear();
	}

	public void pauseSchedulerAndActions() {
		paused = true;
	}

	public void resumeSchedulerAndActions() {
		paused = false;
	}

	// ---- actions ----

	public CCAction runAction(CCAction action) {
		// This stub starts, keeps and returns a copy of the action, unlike cocos2d, which runs and
		// returns the given action itself, so check or stop it through the returned one.
		CCAction a = action.copy();
		a.start(this);
		actions.add(a);
		return a;
	}

	public void stopAllActions() {
		actions.clear();
	}

	/** One frame of this node: its due selectors, then its actions; either may change the tree. */
	void tick(float dt) {
		for (Timer t : new ArrayList<Timer>(timers)) {
			if (!running || paused || !timers.contains(t))
				continue;
			t.elapsed += dt;
			if (t.elapsed < t.interval)
				continue;
			float elapsed = t.elapsed;
			t.elapsed = 0;
			try {
				t.method.invoke(this, elapsed);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(t.name, e);
			}
		}
		for (CCAction a : new ArrayList<CCAction>(actions)) {
			if (!running || paused || !actions.contains(a))
				continue;
			a.step(dt);
			if (a.isDone())
				actions.remove(a);
		}
	}

	/** This node and all below it, depth first in drawing order. */
	void collect(List<CCNode> out) {
		out.add(this);
		for (CCNode c : children)
			c.collect(out);
	}
}
