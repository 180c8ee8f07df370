// Stands in for com.solrator.turboimageview.TurboImageView (TurboImageView library, obfuscated build), which no
// registry serves: a view holding pictures (c) that one finger moves and two fingers scale and turn.
package com.solrator.turboimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TurboImageView extends View {

	private final List<c> objects = new ArrayList<c>();
	private g listener;
	private c selected;
	private float lastX;
	private float lastY;
	private float startDistance;
	private float startAngle;
	private float startScaleX;
	private float startScaleY;
	private float startObjectAngle;

	public TurboImageView(Context context) {
		super(context);
	}

	public TurboImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(g listener) {
		this.listener = listener;
	}

	/** Adds a picture at the centre of this view, on top of the others. */
	public void addObject(Context context, c object) {
		object.a(context, getWidth() / 2f, getHeight() / 2f);
		objects.add(object);
		invalidate();
	}

	public int getObjectCount() {
		return objects.size();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (c object : objects) {
			object.a(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			select(event.getX(), event.getY());
			lastX = event.getX();
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (selected != null && event.getPointerCount() == 2) {
				startDistance = distance(event);
				startAngle = angle(event);
				startScaleX = selected.k;
				startScaleY = selected.l;
				startObjectAngle = selected.m;
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (selected == null) {
				return true;
			}
			if (event.getPointerCount() >= 2 && startDistance > 0) {
				float factor = distance(event) / startDistance;
				selected.a(selected.i, selected.j, startScaleX * factor, startScaleY * factor,
						startObjectAngle + angle(event) - startAngle);
			} else {
				selected.a(selected.i + event.getX() - lastX, selected.j + event.getY() - lastY, selected.k, selected.l,
						selected.m);
				lastX = event.getX();
				lastY = event.getY();
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			startDistance = 0;
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(remaining);
			lastY = event.getY(remaining);
			return true;
		case MotionEvent.ACTION_UP:
			if (selected != null && listener != null) {
				listener.d();
			}
			return true;
		default:
			return true;
		}
	}

	private void select(float pointX, float pointY) {
		selected = null;
		for (int index = objects.size() - 1; index >= 0 && selected == null; index--) {
			if (objects.get(index).contains(pointX, pointY)) {
				selected = objects.remove(index);
				objects.add(selected);
			}
		}
		for (c object : objects) {
			object.s = object == selected;
		}
		invalidate();
		if (listener != null) {
			if (selected != null) {
				listener.a(selected);
			} else {
				listener.b();
			}
		}
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}

	private static float angle(MotionEvent event) {
		return (float) Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
	}
}
