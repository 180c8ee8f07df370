/*
 * Draws a bitmap sticker on a canvas and sets up a dashed stroke paint in the superclass. The
 * constructor wraps the bitmap in a BitmapDrawable and then configures the paint. a(Context, x, y)
 * records the position and the drawable's intrinsic size. On the first call, while flag a is true,
 * it derives a length rate from g and that size; on later calls it passes i, j, k, l and m back
 * through. a(Canvas) draws the drawable inside the n, o, p, q box, rotated and optionally mirrored
 * about the box centre.
 */
package com.solrator.turboimageview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DashedBitmapSticker extends c {
    private transient Drawable drawable;

    public DashedBitmapSticker(Bitmap bitmap, Resources resources) {
        super(resources);
        this.drawable = new BitmapDrawable(resources, bitmap);
        initPaint();
    }

    public void initPaint() {
        // Sets the inherited paint c to an antialiased dashed outline, 3 pixels wide, with dashes
        // of 10 on and 20 off.
        c.setStyle(Paint.Style.STROKE);
        c.setColor(d);
        c.setAntiAlias(true);

        c.setStrokeWidth(3);
        c.setPathEffect(new DashPathEffect(new float[] {10, 20}, 0));
    }

    @Override
    public void a(Context context, float coordinateX, float coordinateY) {
        float scale;
        float lengthRate;
        a(context.getResources());
        this.x = coordinateX;
        this.y = coordinateY;

        e = drawable.getIntrinsicWidth();
        f = drawable.getIntrinsicHeight();

        if (a) {
            scale = (float) (Math.max(g, h) / (float) Math.max(e, f)) * 0.5f;

            // Example: g = 1080, e = 400, f = 300. Since 400 > 150, lengthRate = 1080 / 400 / 2 =
            // 1.35.
            if (e > (f/2)) {
                lengthRate = (float) g / (float) e / 2;
            } else {
                lengthRate = (float) g / (float) f;
            }

            // Clearing the flag makes every later call take the else branch.
            a = false;
            this.a(coordinateX, coordinateY, lengthRate, lengthRate, 0);
        } else {
            this.a(i, j, k, l, m);
        }
    }

    @Override
    public void a(Canvas canvas) {
        canvas.save();
        float cX = (n + o) / 2;
        float cY = (p + q) / 2;
        // The rotation and mirroring below are applied about the centre of these bounds.
        drawable.setBounds((int) n, (int) p, (int) o, (int) q);

        if (z) {
            canvas.scale(-1, 1, cX, cY);
        }

        canvas.translate(cX, cY);
        if (z) {
            // When the image is mirrored, the angle m (in radians) is negated so the on-screen
            // turn keeps the same direction as without the mirror.
            canvas.rotate(-m * 180 / (float) Math.PI);
        } else {
            canvas.rotate(m * 180 / (float) Math.PI);
        }

        canvas.translate(-cX, -cY);

        drawable.draw(canvas);

        if (s) {
        }

        // Restores the canvas state saved above, so the scale, translate and rotate calls do not
        // affect what is drawn afterwards.
        canvas.restore();
    }
}
