// Stand-in for QMUI 1.x (not served for the support library): QMUIDialogBuilder (setTitle=a(String), addAction=a(int,CharSequence,int,a_2), create=a(int)).
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import c.d.a.f.a.d_2;

public abstract class QMUIDialogBuilder<T extends QMUIDialogBuilder> {

    protected final Context mContext;
    protected String mTitle;
    protected final List<Action> mActions = new ArrayList<Action>();
    protected d_2 mDialog;

    /** One added action button. */
    protected static final class Action {
        public final int iconRes;
        public final CharSequence text;
        public final int prop;
        public final QMUIDialogAction.a_2 listener;

        Action(int iconRes, CharSequence text, int prop, QMUIDialogAction.a_2 listener) {
            this.iconRes = iconRes;
            this.text = text;
            this.prop = prop;
            this.listener = listener;
        }
    }

    public QMUIDialogBuilder(Context context) {
        this.mContext = context;
    }

    /** setTitle(String). */
    @SuppressWarnings("unchecked")
    public T a(String title) {
        this.mTitle = title;
        return (T) this;
    }

    /** addAction(iconRes, text, prop, listener); the listener gets (dialog, index of this action). */
    @SuppressWarnings("unchecked")
    public T a(int iconRes, CharSequence text, int prop, QMUIDialogAction.a_2 listener) {
        mActions.add(new Action(iconRes, text, prop, listener));
        return (T) this;
    }

    /** create(@StyleRes int): builds the dialog with that theme (0 = the context's default dialog theme). */
    public d_2 a(int style) {
        final d_2 dialog = new d_2(mContext, style);
        mDialog = dialog;
        Context context = dialog.getContext();
        int pad = dp(context, 20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(context, 8));

        if (mTitle != null && mTitle.length() > 0) {
            TextView titleView = new TextView(context);
            titleView.setText(mTitle);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setPadding(0, 0, 0, dp(context, 12));
            root.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        View content = onCreateContent(dialog, context);
        if (content != null) {
            root.addView(content, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (!mActions.isEmpty()) {
            LinearLayout actionRow = new LinearLayout(context);
            actionRow.setOrientation(LinearLayout.HORIZONTAL);
            actionRow.setGravity(Gravity.END);
            actionRow.setPadding(0, dp(context, 12), 0, 0);
            for (int i = 0; i < mActions.size(); i++) {
                final Action action = mActions.get(i);
                final int index = i;
                Button button = new Button(context);
                button.setText(action.text);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (action.listener != null) {
                            action.listener.a(dialog, index);
                        }
                    }
                });
                actionRow.addView(button, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            root.addView(actionRow, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        dialog.setContentView(root);
        return dialog;
    }

    /** Real QMUI's builder show(): create with the default theme and show. */
    public d_2 show() {
        d_2 dialog = a(0);
        dialog.show();
        return dialog;
    }

    /** Hook for the content between title and actions; subclasses override. Null = no content. */
    protected View onCreateContent(d_2 dialog, Context context) {
        return null;
    }

    protected static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
