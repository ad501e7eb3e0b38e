/*
 * A RelativeLayout that paints a gradient strip along each of its four edges and pads its content
 * by the strip sizes so child views sit inside the strips. The constructor reads colours and strip
 * sizes from XML attributes and converts the sizes from dp. onDraw then paints the top, left,
 * right and bottom strips in turn and reapplies the padding. Each strip fades from startColor at
 * its inner edge to endColor at the outer edge of the view. The four corner squares are not
 * covered by any strip.
 */
package com.garnodor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.garnodor.chuanwugong.R;
import com.garnodor.utils.DisplayUtil;

/**
 * The draw helpers create a new Paint and LinearGradient on every draw pass, which this lint
 * suppression allows.
 */
@SuppressLint("DrawAllocation")
public class WithShadowRelativeLayout extends RelativeLayout {
    /**
     * ARGB colours: startColor is used at the inner edge of each strip and endColor at the outer
     * edge.
     */
    private int startColor = 0xffbdbdbd;
    private int endColor = 0x55f5f5f5;
    /**
     * Strip sizes start as dp values (defaults or XML). The two-argument constructor converts them
     * to pixels, while the one-argument constructor keeps the raw 2 and 5.
     */
    private int topLineHegith = 2;
    private int rightLineWidth = 5;
    private int leftLineWidth = 2;
    private int bottomLineHeight = 5;

    public WithShadowRelativeLayout(Context context) {
        super(context);
    }

    public WithShadowRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cases 0 to 5 below are positions in the WithShadowRelativeLayoutLayoutParams
        // styleable array, so reordering its attributes changes which field each value lands in.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WithShadowRelativeLayoutLayoutParams);
        // Only attributes actually set in XML are visited, so any attribute left out keeps the
        // field's default.
        int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
            int itemId = ta.getIndex(i);
            switch (itemId) {
                case 0:
                    startColor=ta.getInteger(itemId, 0xffbdbdbd);
                    break;
                case 1:
                    endColor=ta.getInteger(itemId,  0x55f5f5f5);
                    break;
                case 2:
                    topLineHegith=ta.getInteger(itemId,  2);
                    break;
                case 3:
                    rightLineWidth=ta.getInteger(itemId, 5);
                    break;
                case 4:
                    leftLineWidth=ta.getInteger(itemId, 2);
                    break;
                case 5:
                    bottomLineHeight=ta.getInteger(itemId, 5);
                    break;
            }
        }

        // Conversion runs after the loop, so both XML values and defaults go through
        // DisplayUtil.dip2px exactly once.
        bottomLineHeight=DisplayUtil.dip2px(context,bottomLineHeight);
        topLineHegith  = DisplayUtil.dip2px(context,topLineHegith);
        rightLineWidth = DisplayUtil.dip2px(context,rightLineWidth);
        leftLineWidth  = DisplayUtil.dip2px(context,leftLineWidth);

        // The TypedArray goes back to the framework and must not be read after this point.
        ta.recycle();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        // Framework drawing runs first, then the strips are painted on top. Children are drawn
        // after onDraw returns, and the padding below keeps them clear of the strips.
        super.onDraw(canvas);
        drawTopLine(canvas);
        drawLeftLine(canvas);
        drawRightLine(canvas);
        drawBottomLine(canvas);

        // Any padding set in XML or by callers is replaced with the strip sizes on every draw.
        setPadding(leftLineWidth,topLineHegith,rightLineWidth,bottomLineHeight);
    }

    /**
     * With width 100, left 4, right 10 and top 4, this fills x 4..90, y 0..4. The vertical
     * gradient runs from startColor at y=4 to endColor at y=0.
     */
    private void drawTopLine(Canvas canvas) {
        Paint paint = new Paint();
        Shader mShader = new LinearGradient(leftLineWidth, topLineHegith, leftLineWidth, 0, startColor, endColor, Shader.TileMode.REPEAT);
        paint.setShader(mShader);
        canvas.drawRect(leftLineWidth, 0, getWidth() - rightLineWidth, topLineHegith, paint);
    }

    private void drawLeftLine(Canvas canvas) {
        Paint paint = new Paint();
        // Horizontal gradient from x=leftLineWidth (startColor) back to x=0 (endColor), filling
        // between the top and bottom strips.
        Shader mShader = new LinearGradient(leftLineWidth, topLineHegith, 0, topLineHegith, startColor, endColor, Shader.TileMode.REPEAT);
        paint.setShader(mShader);
        canvas.drawRect(0, topLineHegith, leftLineWidth, getHeight() - bottomLineHeight, paint);
    }

    private void drawRightLine(Canvas canvas) {
        Paint paint = new Paint();
        // Gradient runs from the strip's inner edge at width-rightLineWidth out to the view's
        // right edge.
        Shader mShader = new LinearGradient(getWidth() - rightLineWidth, 0, getWidth(), 0, startColor, endColor, Shader.TileMode.REPEAT);
        paint.setShader(mShader);
        canvas.drawRect(getWidth() - rightLineWidth, topLineHegith, getWidth(), getHeight() - bottomLineHeight, paint);
    }

    private void drawBottomLine(Canvas canvas) {
        Paint paint = new Paint();
        // Vertical gradient from height-bottomLineHeight down to the bottom edge, spanning only
        // between the side strips.
        Shader mShader = new LinearGradient(0, getHeight()-bottomLineHeight, 0, getHeight(), startColor, endColor, Shader.TileMode.REPEAT);
        paint.setShader(mShader);
        canvas.drawRect(leftLineWidth, getHeight()-bottomLineHeight, getWidth() - rightLineWidth, getHeight(), paint);
    }
    /**
     * Fills a light-grey circle centred on the bottom-left corner, with a radius 2 pixels smaller
     * than the bottom strip.
     */
    private void  drawLeftBottomRect(Canvas canvas){
        Paint paint=new Paint();
        paint.setColor(0xfff5f5f5);
        canvas.drawCircle(leftLineWidth,getHeight(),bottomLineHeight-2,paint);
    }

    private void  drawBottomRect(Canvas canvas){
        Paint paint=new Paint();
        new LinearGradient(leftLineWidth, getHeight()-bottomLineHeight, 0, getHeight(), 0xffeeeeee, endColor, Shader.TileMode.REPEAT);
        paint.setColor(0xffff0000);
        RectF rect = new RectF(0, getHeight()-bottomLineHeight, leftLineWidth, getHeight());
        canvas.drawArc(rect, 270, 360, true, paint);
    }

    public int getStartColor() {
        return startColor;
    }

    /**
     * Colour setters do not invalidate; a new colour appears only on the next redraw.
     */
    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public int getTopLineHegith() {
        return topLineHegith;
    }

    /**
     * Size setters take pixels, not dp, and reapply padding at once, which triggers a new layout
     * when the value changes.
     */
    public void setTopLineHegith(int topLineHegith) {
        this.topLineHegith = topLineHegith;
        setPadding(leftLineWidth,topLineHegith,rightLineWidth,bottomLineHeight);
    }

    public int getRightLineWidth() {
        return rightLineWidth;
    }

    public void setRightLineWidth(int rightLineWidth) {
        this.rightLineWidth = rightLineWidth;
        setPadding(leftLineWidth,topLineHegith,rightLineWidth,bottomLineHeight);
    }

    public int getLeftLineWidth() {
        return leftLineWidth;
    }

    public void setLeftLineWidth(int leftLineWidth) {
        this.leftLineWidth = leftLineWidth;
        setPadding(leftLineWidth,topLineHegith,rightLineWidth,bottomLineHeight);

    }

    public int getBottomLineHeight() {
        return bottomLineHeight;
    }

    /**
     * Takes pixels. The padding only picks up the new value when onDraw next runs.
     */
    public void setBottomLineHeight(int bottomLineHeight) {
        this.bottomLineHeight = bottomLineHeight;
    }
}
