// Stand-in for QMUI 1.x (not served for the support library): QMUIDialogAction, only its action props and ActionListener.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    public static final int ACTION_PROP_NEUTRAL = 1;
    public static final int ACTION_PROP_NEGATIVE = 2;

    /** QMUIDialogAction.ActionListener: called when the action button is clicked. */
    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
