// Stand-in for com.willy.ratingbar.ScaleRatingBar (SimpleRatingBar): its star-scaling animation is left out.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleRatingBar extends BaseRatingBar {

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
