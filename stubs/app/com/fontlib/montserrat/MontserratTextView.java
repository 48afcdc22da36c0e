package com.fontlib.montserrat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the Montserrat font library (no registry serves it): a TextView in the font at
 * assets/fonts/Montserrat-Regular.ttf (here a copy of a DejaVu font under that name).
 */
@SuppressLint("AppCompatCustomView")
public class MontserratTextView extends TextView {
    private static Typeface typeface;

    public MontserratTextView(Context context) {
        super(context);
        init(context);
    }

    public MontserratTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MontserratTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Regular.ttf");
        }
        setTypeface(typeface, getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
    }
}
