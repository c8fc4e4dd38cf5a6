// Stand-in for QMUI 1.x (not served for the support library): QMUITopBarLayout (addLeftBackImageButton, setTitle, removeAllRightViews, addRightTextButton).
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QMUITopBarLayout extends LinearLayout {

    private LinearLayout mLeftViews;
    private TextView mTitleView;
    private LinearLayout mRightViews;

    public QMUITopBarLayout(Context context) {
        super(context);
        init(context);
    }

    public QMUITopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QMUITopBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mLeftViews = new LinearLayout(context);
        mLeftViews.setOrientation(HORIZONTAL);
        mLeftViews.setGravity(Gravity.CENTER_VERTICAL);
        addView(mLeftViews, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine(true);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // The title takes only the space left between the side views, so it is centred only when
        // both sides are equally wide; QMUI's top bar centres its title across the whole bar.
        addView(mTitleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mRightViews = new LinearLayout(context);
        mRightViews.setOrientation(HORIZONTAL);
        mRightViews.setGravity(Gravity.CENTER_VERTICAL);
        addView(mRightViews, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** An ImageButton showing the theme's up arrow. */
    public ImageButton addLeftBackImageButton() {
        ImageButton back = new ImageButton(getContext());
        back.setContentDescription("返回");
        // This stub uses the theme's homeAsUpIndicator as the back icon, whereas QMUI sets its own
        // top-bar back arrow drawable.
        TypedArray ta = getContext().obtainStyledAttributes(new int[]{android.R.attr.homeAsUpIndicator});
        try {
            back.setImageDrawable(ta.getDrawable(0));
        } finally {
            ta.recycle();
        }
        back.setBackgroundColor(0);
        mLeftViews.addView(back, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return back;
    }

    /** Returns the title TextView. */
    public TextView setTitle(String title) {
        mTitleView.setText(title);
        return mTitleView;
    }

    public void removeAllRightViews() {
        mRightViews.removeAllViews();
    }

    /** A Button with that text and id. */
    public Button addRightTextButton(String text, int viewId) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setId(viewId);
        mRightViews.addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }
}
