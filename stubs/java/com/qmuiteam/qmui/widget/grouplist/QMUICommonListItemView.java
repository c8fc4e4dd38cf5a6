// Stand-in for QMUI 1.x (not served for the support library): QMUICommonListItemView (text, detail text, chevron/switch accessory).
package com.qmuiteam.qmui.widget.grouplist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QMUICommonListItemView extends LinearLayout {

    public static final int ACCESSORY_TYPE_NONE = 0;
    public static final int ACCESSORY_TYPE_CHEVRON = 1;
    public static final int ACCESSORY_TYPE_SWITCH = 2;

    private CharSequence mText;
    private final TextView mTextView;
    private final TextView mDetailTextView;
    private final LinearLayout mAccessoryView;
    private CheckBox mSwitch;

    public QMUICommonListItemView(Context context) {
        this(context, null);
    }

    public QMUICommonListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f);
        setPadding(pad, pad / 2, pad, pad / 2);
        setMinimumHeight(pad * 3);

        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(mTextView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mDetailTextView = new TextView(context);
        mDetailTextView.setPadding(pad / 2, 0, pad / 2, 0);
        addView(mDetailTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mAccessoryView = new LinearLayout(context);
        mAccessoryView.setGravity(Gravity.CENTER_VERTICAL);
        addView(mAccessoryView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The text exactly as given (same object), so identity comparisons work. */
    public CharSequence getText() {
        return mText;
    }

    public void setText(CharSequence text) {
        mText = text;
        mTextView.setText(text);
    }

    public void setDetailText(CharSequence text) {
        mDetailTextView.setText(text);
    }

    /** 1 = chevron, 2 = switch (a CheckBox, see getSwitch()), anything else = none. */
    public void setAccessoryType(int type) {
        mAccessoryView.removeAllViews();
        mSwitch = null;
        if (type == ACCESSORY_TYPE_CHEVRON) {
            TextView chevron = new TextView(getContext());
            // The chevron is a text glyph in this stub, where QMUI shows a chevron image.
            chevron.setText("›");
            chevron.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            mAccessoryView.addView(chevron);
        } else if (type == ACCESSORY_TYPE_SWITCH) {
            mSwitch = new CheckBox(getContext());
            mAccessoryView.addView(mSwitch);
        }
    }

    /** The switch; null unless setAccessoryType(2) was called. */
    public CheckBox getSwitch() {
        return mSwitch;
    }
}
