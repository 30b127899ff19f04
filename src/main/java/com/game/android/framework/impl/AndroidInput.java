/*
 * Turns the view's MotionEvents into TouchEvents and queues them in one list, which the game
 * thread drains with getTouchEvents. onTouch runs on the UI thread while the game reads from its
 * own thread, so every access to the list holds this object's lock.
 */
package com.game.android.framework.impl;

import java.util.ArrayList;
import java.util.List;

import android.view.MotionEvent;
import android.view.View;

import com.game.android.framework.Input;
import com.game.android.framework.input.TouchEvent;

/**
 * Collects the view's touches on the UI thread until the game thread takes them.
 */
public class AndroidInput implements Input, View.OnTouchListener {
	private final List<TouchEvent> buffer = new ArrayList<TouchEvent>();

	public AndroidInput(View view) {
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		synchronized (this) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// getActionIndex picks the pointer that changed, so a second finger's press
				// carries that finger's position and id.
				add(TouchEvent.TOUCH_DOWN, event, event.getActionIndex());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				// A cancel is queued as an up of the pointer at the action index, so the game
				// still sees that press end.
				add(TouchEvent.TOUCH_UP, event, event.getActionIndex());
				break;
			case MotionEvent.ACTION_MOVE:
				// A move event reports all pointers at once, so one drag is queued per pointer,
				// even for pointers that did not move.
				for (int i = 0; i < event.getPointerCount(); i++) {
					add(TouchEvent.TOUCH_DRAGGED, event, i);
				}
				break;
			}
		}
		// Returning true consumes the touch, so the view keeps sending the rest of the gesture.
		return true;
	}

	/**
	 * Only called inside onTouch's synchronized block, which guards the list.
	 */
	private void add(int type, MotionEvent event, int index) {
		TouchEvent touchEvent = new TouchEvent();
		touchEvent.type = type;
		// Positions are cut to whole view pixels.
		touchEvent.x = (int) event.getX(index);
		touchEvent.y = (int) event.getY(index);
		touchEvent.pointer = event.getPointerId(index);
		buffer.add(touchEvent);
	}

	@Override
	public synchronized List<TouchEvent> getTouchEvents() {
		// The caller gets its own copy, so later touches cannot change the list it is reading.
		List<TouchEvent> events = new ArrayList<TouchEvent>(buffer);
		buffer.clear();
		return events;
	}

	@Override
	public synchronized void flushEvents() {
		buffer.clear();
	}

	/**
	 * No sensor is read: always 0. Its one caller passes the value on unused.
	 */
	@Override
	public float getAccelX() {
		return 0;
	}
}
