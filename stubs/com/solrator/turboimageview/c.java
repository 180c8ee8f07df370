// Stands in for the movable picture object of the TurboImageView library (obfuscated build), which no registry serves.
// Field names are the ones DashedBitmapSticker uses: a first load, c border paint, d border colour, e/f picture
// width/height, g/h display width/height, i/j centre, k/l scale, m angle (radians), n/o left/right, p/q top/bottom,
// s selected, x/y load point, z mirrored.
package com.solrator.turboimageview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

public abstract class c {
	protected boolean a = true;
	protected Paint c = new Paint();
	protected int d = 0xFF33B5E5;
	protected int e;
	protected int f;
	protected int g;
	protected int h;
	protected float i;
	protected float j;
	protected float k = 1;
	protected float l = 1;
	protected float m;
	protected float n;
	protected float o;
	protected float p;
	protected float q;
	protected boolean s;
	protected float x;
	protected float y;
	protected boolean z;

	public c(Resources resources) {
		a(resources);
	}

	/** Reads the display size into g and h. */
	protected void a(Resources resources) {
		DisplayMetrics metrics = resources.getDisplayMetrics();
		g = metrics.widthPixels;
		h = metrics.heightPixels;
	}

	/** Places the picture: centre, scale and angle, and the bounds that follow from them. */
	public void a(float centerX, float centerY, float scaleX, float scaleY, float angle) {
		i = centerX;
		j = centerY;
		k = scaleX;
		l = scaleY;
		m = angle;
		n = centerX - e * scaleX / 2;
		o = centerX + e * scaleX / 2;
		p = centerY - f * scaleY / 2;
		q = centerY + f * scaleY / 2;
	}

	/** Loads the picture and places it at the given point (the first time) or where it was. */
	public abstract void a(Context context, float coordinateX, float coordinateY);

	public abstract void a(Canvas canvas);

	boolean contains(float pointX, float pointY) {
		return pointX >= n && pointX <= o && pointY >= p && pointY <= q;
	}
}
