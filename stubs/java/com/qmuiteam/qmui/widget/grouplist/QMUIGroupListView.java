// Stand-in for QMUI 1.x (not served for the support library): QMUIGroupListView (createItemView, newSection, Section).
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

    public QMUICommonListItemView createItemView(CharSequence text) {
        QMUICommonListItemView item = new QMUICommonListItemView(getContext());
        item.setText(text);
        return item;
    }

    public static Section newSection(Context context) {
        return new Section(context);
    }

    /** A title and items, added to a list with addTo(QMUIGroupListView). */
    public static class Section {
        private final Context mContext;
        private CharSequence mTitle;
        private final List<QMUICommonListItemView> mItems = new ArrayList<QMUICommonListItemView>();

        public Section(Context context) {
            this.mContext = context;
        }

        public Section setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Section addItemView(QMUICommonListItemView item, View.OnClickListener listener) {
            if (listener != null) {
                item.setOnClickListener(listener);
            }
            mItems.add(item);
            return this;
        }

        public void addTo(QMUIGroupListView groupListView) {
            if (mTitle != null && mTitle.length() > 0) {
                TextView title = new TextView(mContext);
                int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density + 0.5f);
                title.setPadding(pad, pad, pad, pad / 2);
                title.setText(mTitle);
                groupListView.addView(title, new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Unlike QMUI, no separators or section styling are added, so the items go straight
            // into the list after the title.
            for (QMUICommonListItemView item : mItems) {
                groupListView.addView(item, new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
