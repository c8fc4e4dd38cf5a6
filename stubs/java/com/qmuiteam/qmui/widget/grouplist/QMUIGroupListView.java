// Stand-in for QMUI 1.x (not served for the support library): QMUIGroupListView (createItemView=a(CharSequence), newSection=a(Context) -> Section a_2).
package com.qmuiteam.qmui.widget.grouplist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIGroupListView extends LinearLayout {

    public QMUIGroupListView(Context context) {
        this(context, null);
    }

    public QMUIGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** createItemView(text). */
    public QMUICommonListItemView a(CharSequence text) {
        QMUICommonListItemView item = new QMUICommonListItemView(getContext());
        item.setText(text);
        return item;
    }

    /** newSection(context). */
    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /** Section: a title and items, added to a list with a(QMUIGroupListView). */
    public static class a_2 {
        private final Context mContext;
        private CharSequence mTitle;
        private final List<QMUICommonListItemView> mItems = new ArrayList<QMUICommonListItemView>();

        public a_2(Context context) {
            this.mContext = context;
        }

        /** setTitle(title). */
        public a_2 a(CharSequence title) {
            mTitle = title;
            return this;
        }

        /** addItemView(item, listener). */
        public a_2 a(QMUICommonListItemView item, View.OnClickListener listener) {
            if (listener != null) {
                item.setOnClickListener(listener);
            }
            mItems.add(item);
            return this;
        }

        /** addTo(groupListView). */
        public a_2 a(QMUIGroupListView groupListView) {
            if (mTitle != null && mTitle.length() > 0) {
                TextView title = new TextView(mContext);
                int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density + 0.5f);
                title.setPadding(pad, pad, pad, pad / 2);
                title.setText(mTitle);
                groupListView.addView(title, new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            for (QMUICommonListItemView item : mItems) {
                groupListView.addView(item, new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return this;
        }
    }
}
