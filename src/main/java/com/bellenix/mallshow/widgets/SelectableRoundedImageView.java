package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bellenix.mallshow.R;

/**
 * ImageView whose corners are rounded one by one, each radius chosen in the layout
 * (sriv_left_top_corner_radius and the like; 0 keeps a corner square).
 */
public class SelectableRoundedImageView extends ImageView {

    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public SelectableRoundedImageView(Context context) {
        this(context, null);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectableRoundedImageView, defStyle, 0);
        // Path radii go clockwise from the top-left corner, an x and a y value for each.
        radii[0] = radii[1] = a.getDimension(R.styleable.SelectableRoundedImageView_sriv_left_top_corner_radius, 0);
        radii[2] = radii[3] = a.getDimension(R.styleable.SelectableRoundedImageView_sriv_right_top_corner_radius, 0);
        radii[4] = radii[5] = a.getDimension(R.styleable.SelectableRoundedImageView_sriv_right_bottom_corner_radius, 0);
        radii[6] = radii[7] = a.getDimension(R.styleable.SelectableRoundedImageView_sriv_left_bottom_corner_radius, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
