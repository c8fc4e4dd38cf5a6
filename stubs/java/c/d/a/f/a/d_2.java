// Stand-in for QMUI 1.x (not served for the support library): QMUIDialog (d_2) with MessageDialogBuilder (e_2), CheckableDialogBuilder (b_2), EditTextDialogBuilder (c_2).
package c.d.a.f.a;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class d_2 extends Dialog {

    public d_2(Context context) {
        this(context, 0);
    }

    public d_2(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** MessageDialogBuilder: the message is shown in a TextView. */
    public static class e_2 extends QMUIDialogBuilder<e_2> {
        /** Message (setMessage). */
        public CharSequence t;

        public e_2(Context context) {
            super(context);
        }

        @Override
        protected View onCreateContent(d_2 dialog, Context context) {
            if (t == null || t.length() == 0) {
                return null;
            }
            TextView message = new TextView(context);
            message.setText(t);
            return message;
        }
    }

    /** CheckableDialogBuilder: single-choice list; clicking item i calls listener.onClick(dialog, i). */
    public static class b_2 extends QMUIDialogBuilder<b_2> {
        /** Checked index (setCheckedIndex). */
        public int y = -1;
        private final List<CharSequence> mItems = new ArrayList<CharSequence>();
        private DialogInterface.OnClickListener mOnClickListener;

        public b_2(Context context) {
            super(context);
        }

        /** addItems(items, listener). */
        public b_2 a(String[] items, DialogInterface.OnClickListener listener) {
            for (String item : items) {
                mItems.add(item);
            }
            mOnClickListener = listener;
            return this;
        }

        @Override
        protected View onCreateContent(final d_2 dialog, Context context) {
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            final List<RadioButton> buttons = new ArrayList<RadioButton>();
            for (int i = 0; i < mItems.size(); i++) {
                final int index = i;
                RadioButton item = new RadioButton(context);
                item.setText(mItems.get(i));
                item.setChecked(i == y);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        y = index;
                        for (int j = 0; j < buttons.size(); j++) {
                            buttons.get(j).setChecked(j == index);
                        }
                        if (mOnClickListener != null) {
                            mOnClickListener.onClick(dialog, index);
                        }
                    }
                });
                buttons.add(item);
                list.addView(item, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return list;
        }
    }

    /** EditTextDialogBuilder: an EditText (w) with placeholder (t) and input type (y). */
    public static class c_2 extends QMUIDialogBuilder<c_2> {
        /** Placeholder (setPlaceholder). */
        public CharSequence t;
        /** Input type (setInputType). */
        public int y = InputType.TYPE_CLASS_TEXT;
        /** The EditText (getEditText); created when the dialog is created. */
        public EditText w;

        public c_2(Context context) {
            super(context);
        }

        @Override
        protected View onCreateContent(d_2 dialog, Context context) {
            w = new EditText(context);
            w.setHint(t);
            w.setInputType(y);
            return w;
        }
    }
}
