// Stand-in for QMUI 1.x (not served for the support library): QMUIDialogBuilder (setTitle, addAction, create, show).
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

public abstract class QMUIDialogBuilder<T extends QMUIDialogBuilder> {

    protected final Context mContext;
    protected String mTitle;
    protected final List<Action> mActions = new ArrayList<Action>();
    protected QMUIDialog mDialog;

    /** One added action button. */
    protected static final class Action {
        public final int iconRes;
        public final CharSequence text;
        public final int prop;
        public final QMUIDialogAction.ActionListener listener;

        Action(int iconRes, CharSequence text, int prop, QMUIDialogAction.ActionListener listener) {
            this.iconRes = iconRes;
            this.text = text;
            this.prop = prop;
            this.listener = listener;
        }
    }

    public QMUIDialogBuilder(Context context) {
        this.mContext = context;
    }

    @SuppressWarnings("unchecked")
    public T setTitle(String title) {
        this.mTitle = title;
        return (T) this;
    }

    /** The listener gets (dialog, index of this action). */
    @SuppressWarnings("unchecked")
    public T addAction(int iconRes, CharSequence text, int prop, QMUIDialogAction.ActionListener listener) {
        mActions.add(new Action(iconRes, text, prop, listener));
        return (T) this;
    }

    /** Builds the dialog with that theme (0 = the context's default dialog theme). */
    public QMUIDialog create(int style) {
        final QMUIDialog dialog = new QMUIDialog(mContext, style);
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
                // Only the text reaches the button: iconRes and prop are ignored in this stub,
                // whereas QMUI shows the icon and colours the button by prop, for example red for
                // ACTION_PROP_NEGATIVE.
                Button button = new Button(context);
                button.setText(action.text);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (action.listener != null) {
                            action.listener.onClick(dialog, index);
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
    public QMUIDialog show() {
        // Theme 0 means the platform default dialog look, whereas QMUI's show() builds with its
        // QMUI_Dialog style.
        QMUIDialog dialog = create(0);
        dialog.show();
        return dialog;
    }

    /** Hook for the content between title and actions; subclasses override. Null = no content. */
    protected View onCreateContent(QMUIDialog dialog, Context context) {
        return null;
    }

    protected static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
