/*
 * Builds a button from a horizontal LinearLayout holding an ImageView followed by a TextView,
 * centred on a fixed blue background. Both children are constructed with the button's own
 * AttributeSet, so attributes in the button's layout XML are also read by the icon and the label.
 */
package com.lorritor.phototranslatejun.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyImageButton extends LinearLayout {

    public ImageView iconView;
    public TextView labelView;

    public MyImageButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        iconView = new ImageView(context, attributeSet);
        iconView.setPadding(0, 0, 0, 0);
        labelView = new TextView(context, attributeSet);
        labelView.setGravity(Gravity.CENTER_HORIZONTAL);
        // The 10 px left padding separates the label text from the icon.
        labelView.setPadding(10, 0, 0, 0);
        setGravity(Gravity.CENTER);
        // Being clickable and focusable lets the whole row take clicks and focus as one control.
        setClickable(true);
        setFocusable(true);
        setBackgroundColor(Color.parseColor("#0d8ced"));
        setOrientation(LinearLayout.HORIZONTAL);


        LinearLayout.LayoutParams icon_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        addView(iconView, icon_Params);
        LinearLayout.LayoutParams label_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        addView(labelView, label_Params);
    }

}
