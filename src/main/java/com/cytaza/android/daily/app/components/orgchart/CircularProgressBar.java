/*
 * Shows an indeterminate circular spinner whose look is read from XML attributes, each falling
 * back to a resource default. The three-argument constructor reads the styled attributes, recycles
 * the array, then builds a CircularProgressDrawable and installs it as the indeterminate drawable.
 */
package com.cytaza.android.daily.app.components.orgchart;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.cytaza.android.daily.R;

import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

public class CircularProgressBar extends ProgressBar {

    // Constructor

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        // Passes the theme attribute cpbStyle as the default style, so a theme can style every
        // instance that sets no attributes of its own.
        this(context, attrs, R.attr.cpbStyle);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor preview a default drawable is set and attribute and resource
        // reading is skipped.
        if(isInEditMode()) {
            setIndeterminateDrawable(new CircularProgressDrawable.Builder(context, true).build());
            //no need to process further for edit mode
            return;
        }

        Resources res = context.getResources();

        // Get styled attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyle, 0);
        int color = a.getColor(R.styleable.CircularProgressBar_cpb_color, res.getColor(R.color.cpb_default_color));
        float strokeWidth = a.getDimension(R.styleable.CircularProgressBar_cpb_stroke_width, res.getDimension(R.dimen.cpb_default_stroke_width));
        // Speed defaults are stored as string resources and parsed with Float.parseFloat; a
        // resource that is not a number throws NumberFormatException here.
        float sweepSpeed = a.getFloat(R.styleable.CircularProgressBar_cpb_sweep_speed, Float.parseFloat(res.getString(R.string.cpb_default_sweep_speed)));
        float rotationSpeed = a.getFloat(R.styleable.CircularProgressBar_cpb_rotation_speed, Float.parseFloat(res.getString(R.string.cpb_default_rotation_speed)));
        int colorsId = a.getResourceId(R.styleable.CircularProgressBar_cpb_colors, 0);
        int minSweepAngle = a.getInteger(R.styleable.CircularProgressBar_cpb_min_sweep_angle, res.getInteger(R.integer.cpb_default_min_sweep_angle));
        int maxSweepAngle = a.getInteger(R.styleable.CircularProgressBar_cpb_max_sweep_angle, res.getInteger(R.integer.cpb_default_max_sweep_angle));
        a.recycle();

        // colors stays null unless cpb_colors names a resource, since getResourceId returns 0 when
        // the attribute is absent.
        int[] colors = null;
        if (colorsId != 0) {
            colors = res.getIntArray(colorsId);
        }

        CircularProgressDrawable.Builder builder = new CircularProgressDrawable.Builder(context)
                .sweepSpeed(sweepSpeed)
                .rotationSpeed(rotationSpeed)
                .strokeWidth(strokeWidth)
                .minSweepAngle(minSweepAngle)
                .maxSweepAngle(maxSweepAngle)
                .style(1);
        // A non-empty color array wins over the single color, so cpb_color is ignored whenever
        // cpb_colors supplies at least one entry.
        if (colors != null && colors.length > 0) {
            builder.colors(colors);
        } else {
            builder.color(color);
        }

        setIndeterminateDrawable(builder.build());
    }

}
