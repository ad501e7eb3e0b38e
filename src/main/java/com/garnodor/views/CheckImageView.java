/*
 * Lays out an image and a text label side by side and toggles a boolean state when the view is
 * tapped. The label and both images come from styled attributes, with fallbacks when they are
 * missing. canClick can disable the toggling, while the two setState methods still set the state
 * and image directly.
 */
package com.garnodor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnodor.chuanwugong.R;

/**
 * 自定义横放的CheckBox—ImageView(图片,文字)
 */
public class CheckImageView extends LinearLayout implements View.OnClickListener {
    int unselectedResourceId;
    int selectedResourceId;
    TextView tv;
    ImageView iv;
    /**
     * Starts false in the constructor before init reads it, so the unboxing in iv.setSelected does
     * not meet null.
     */
    Boolean state;
    Context context;
    boolean canClick = true;

    /**
     * Creates the view from code, using the default text and images.
     */
    public CheckImageView(Context context) {
        this(context, null);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        state = false;
        init(attrs);
        this.setOnClickListener(this);
    }

    public boolean getState() {
        return state;
    }

    /**
     * 设置选中状态
     */
    public void setStateSelected() {
        this.state = false;
        this.iv.setSelected(false);
        this.iv.setImageResource(selectedResourceId);
    }

    /**
     * 设置非选中状态
     */
    public void setStateUnselected() {
        this.state = true;
        this.iv.setSelected(true);
        this.iv.setImageResource(unselectedResourceId);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.checkimageview, this);
        iv = (ImageView) this.findViewById(R.id.iv);
        tv = (TextView) this.findViewById(R.id.tv);

        TypedArray a =
                context.obtainStyledAttributes(attrs,
                        R.styleable.CheckImageViewStyleAttr);

        // Attributes are read by index: 0 is the label string, 1 the image stored as
        // selectedResourceId and 2 the one stored as unselectedResourceId. Their fallbacks are
        // app_name, check01 and check02.
        int txt = a.getResourceId(0, R.string.app_name);

        String textString = context.getResources().getString(txt);

        tv.setText(textString);
        selectedResourceId = a.getResourceId(1, R.drawable.check01);
        unselectedResourceId = a.getResourceId(2, R.drawable.check02);

        iv.setImageResource(unselectedResourceId);

        iv.setSelected(state);
        // The TypedArray must be recycled once its values are read, because the framework reuses
        // these arrays.
        a.recycle();
    }

    /**
     * With canClick false, a tap leaves state and image unchanged; setStateSelected and
     * setStateUnselected still work.
     */
    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    /**
     * A state of false becomes true and shows the unselectedResourceId image; a state of true
     * becomes false and shows the selectedResourceId image.
     */
    public void onClick(View v) {
        if (canClick) {
            if (state == false) {// 选中
                state = true;
                iv.setSelected(true);
                iv.setImageResource(unselectedResourceId);
            } else {// 未选中
                state = false;
                iv.setSelected(false);
                iv.setImageResource(selectedResourceId);
            }
        }
    }
}
