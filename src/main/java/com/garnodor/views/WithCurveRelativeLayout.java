/*
 * A RelativeLayout that paints a large filled blue circle, with its lowest point at the vertical
 * centre of the child flagged isCenterView, or at the middle of the layout when no child is
 * flagged. The overridden generate and check methods give children MyCustomLayoutParams, which
 * read the flag from XML. onDraw scans the children for the flag and computes the circle each time
 * it runs.
 */
package com.garnodor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garnodor.chuanwugong.R;

public class WithCurveRelativeLayout extends RelativeLayout {

    /**
     * The starting value is replaced on every onDraw.
     */
    private int radius = 300;
    private int currentViewWidth;
    private int centerViewY;
    private int curveX;
    private int curveY;
    private Context context;

    public WithCurveRelativeLayout(Context context) {
        super(context);
        this.context = context;
    }

    public WithCurveRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 1. Get the center view
        View centerView = null;
        for(int i=0; i<getChildCount(); i++) {
            // The cast holds because checkLayoutParams makes children carry MyCustomLayoutParams.
            // If several children are flagged, the last one wins.
            MyCustomLayoutParams layoutParams = (MyCustomLayoutParams) getChildAt(i).getLayoutParams();
            if(layoutParams.isCenterView) {
                centerView = getChildAt(i);
            }
        }
        // 2. Get the layout of center view
        if (centerView != null) {
            // getY includes any translation, and adding half the height gives the child's vertical
            // middle.
            centerViewY = (int) centerView.getY();
            centerViewY += centerView.getHeight()/2;
        } else {
            centerViewY = getHeight()/2;
        }
        
        // 3. Calculate the radius according to the width
        currentViewWidth = this.getWidth();
        curveX = currentViewWidth/2;
        // Example: width 1080 and centre 400 give radius 1680 and curveY -(1680-400) = -1280. The
        // circle's lowest point is then -1280+1680 = 400, and curveX is 540.
        radius = currentViewWidth + 600;
        curveY = -(radius - centerViewY);
        
        // 4. Draw a circle
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The colour is an ARGB value with full alpha, so the circle is opaque.
        paint.setColor(0xff1088c3);
        canvas.drawCircle(curveX, curveY, radius, paint);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MyCustomLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MyCustomLayoutParams(p);
    }

    @Override
    protected RelativeLayout.LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the layout in both directions.
        return new MyCustomLayoutParams(MyCustomLayoutParams.MATCH_PARENT, MyCustomLayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other params makes ViewGroup convert them through generateLayoutParams(p),
        // which keeps the onDraw cast valid.
        return p instanceof MyCustomLayoutParams;
    }

    public static class MyCustomLayoutParams extends RelativeLayout.LayoutParams {

        public boolean isCenterView = false;

        public MyCustomLayoutParams(int width, int height) {
            super(width, height);
        }

        public MyCustomLayoutParams(Context ctx, AttributeSet attrs) {
            super(ctx, attrs);
            TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.WithCurveRelativeLayoutParams);
            // Index 0 is the first attribute in the WithCurveRelativeLayoutParams styleable. A
            // missing attribute gives false, and recycle returns the TypedArray for reuse.
            isCenterView = a.getBoolean(0, false);
            a.recycle();
        }

        /**
         * isCenterView is not copied here, so converted params always start with it set to false.
         */
        public MyCustomLayoutParams(ViewGroup.LayoutParams source) {
            super(source);

        }
    }

}
