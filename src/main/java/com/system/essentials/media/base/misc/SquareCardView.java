package com.system.essentials.media.base.misc;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * Implementation of a square cardView
 */
public final class SquareCardView extends CardView {

    /**
     * Only this XML-inflation constructor exists, so the view cannot be built from code with a
     * context alone.
     */
    public SquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the width spec is used for both dimensions to keep the card square
        super.onMeasure(widthMeasureSpec,  widthMeasureSpec);
    }
}
