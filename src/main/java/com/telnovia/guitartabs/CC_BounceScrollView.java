package com.telnovia.guitartabs;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ScrollView;

/**
 * ScrollView that can scroll past its top and bottom by at most a density-scaled distance, so the
 * bounce looks the same size on every screen density.
 */
public class CC_BounceScrollView extends ScrollView {
    private Context mContext;
    /**
     * Value in dp. It is converted to pixels once, in initBounceScrollView.
     */
    private static final int MAX_Y_OVERSCROLL_DISTANCE = 70;
    private int mMaxYOverscrollDistance;

    public CC_BounceScrollView(Context context) {
        super(context);
        mContext = context;
        initBounceScrollView();
    }

    public CC_BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initBounceScrollView();
    }

    public CC_BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initBounceScrollView();
    }

    private void initBounceScrollView(){
        //get the density of the screen and do some maths with it on the max overscroll distance
        //variable so that you get similar behaviors no matter what the screen size

        final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        final float density = metrics.density;

        // The cast truncates: density 1.5 gives 105 px and density 2.0 gives 140 px. The value is
        // computed only at construction.
        mMaxYOverscrollDistance = (int) (density * MAX_Y_OVERSCROLL_DISTANCE);
    }

    /**
     * Only the vertical limit is replaced. The horizontal limit and all other arguments pass
     * through unchanged.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
                                   int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {

        //This is where the magic happens, we have replaced the incoming maxOverScrollY with our own custom variable mMaxYOverscrollDistance;

        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, mMaxYOverscrollDistance, isTouchEvent);
    }

    /**
     * When overscroll is always enabled and no nested parent consumed the fling, the view flings
     * itself and reports the fling as handled. Otherwise it still flings, then returns the default
     * dispatch result. velY is truncated to int.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean dispatchNestedFling(float velX, float velY, boolean consumed) {
        Log.d("scroll", "OMG Called 1");
        if (getOverScrollMode() == OVER_SCROLL_ALWAYS && !consumed) {
            fling((int)velY);
            Log.d("scroll", "OMG Called 2");
            return true;
        }
        Log.d("scroll", "OMG Called 3");
        fling((int)velY);
        return super.dispatchNestedFling(velX, velY, consumed);
    }

}
