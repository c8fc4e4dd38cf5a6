// Stand-in for QMUI 1.x (not served for the support library): QMUIDialog with MessageDialogBuilder, CheckableDialogBuilder, EditTextDialogBuilder.
package com.qmuiteam.qmui.widget.dialog;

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

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    /**
     * Theme 0 gives the platform's default dialog theme here, while QMUI's one-argument
     * constructor applies its own QMUI_Dialog style.
     */
    public QMUIDialog(Context context) {
        this(context, 0);
    }

    public QMUIDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** MessageDialogBuilder: the message is shown in a TextView. */
    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {
        protected CharSequence mMessage;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.mMessage = message;
            return this;
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog, Context context) {
            if (mMessage == null || mMessage.length() == 0) {
                return null;
            }
            TextView message = new TextView(context);
            message.setText(mMessage);
            return message;
        }
    }

    /** CheckableDialogBuilder: single-choice list; clicking item i calls listener.onClick(dialog, i). */
    public static class CheckableDialogBuilder extends QMUIDialogBuilder<CheckableDialogBuilder> {
        private int mCheckedIndex = -1;
        private final List<CharSequence> mItems = new ArrayList<CharSequence>();
        private DialogInterface.OnClickListener mOnClickListener;

        public CheckableDialogBuilder(Context context) {
            super(context);
        }

        public CheckableDialogBuilder setCheckedIndex(int checkedIndex) {
            mCheckedIndex = checkedIndex;
            return this;
        }

        public CheckableDialogBuilder addItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            for (CharSequence item : items) {
                mItems.add(item);
            }
            mOnClickListener = listener;
            return this;
        }

        @Override
        protected View onCreateContent(final QMUIDialog dialog, Context context) {
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            final List<RadioButton> buttons = new ArrayList<RadioButton>();
            for (int i = 0; i < mItems.size(); i++) {
                final int index = i;
                RadioButton item = new RadioButton(context);
                item.setText(mItems.get(i));
                item.setChecked(i == mCheckedIndex);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCheckedIndex = index;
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

    /** EditTextDialogBuilder: an EditText with a placeholder and an input type. */
    public static class EditTextDialogBuilder extends QMUIDialogBuilder<EditTextDialogBuilder> {
        protected String mPlaceholder;
        protected EditText mEditText;
        private int mInputType = InputType.TYPE_CLASS_TEXT;

        public EditTextDialogBuilder(Context context) {
            super(context);
        }

        public EditTextDialogBuilder setPlaceholder(String placeholder) {
            this.mPlaceholder = placeholder;
            return this;
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            mInputType = inputType;
            return this;
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog, Context context) {
            mEditText = new EditText(context);
            mEditText.setHint(mPlaceholder);
            mEditText.setInputType(mInputType);
            return mEditText;
        }

        /** The EditText; created when the dialog is created. */
        public EditText getEditText() {
            return mEditText;
        }
    }
}
