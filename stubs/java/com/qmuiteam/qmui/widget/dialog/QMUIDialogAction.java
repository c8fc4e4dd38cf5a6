// Stand-in for QMUI 1.x (not served for the support library): QMUIDialogAction, only its ActionListener (a_2).
package com.qmuiteam.qmui.widget.dialog;

import c.d.a.f.a.d_2;

public class QMUIDialogAction {

    /** QMUIDialogAction.ActionListener: called when the action button is clicked. */
    public interface a_2 {
        void a(d_2 dialog, int index);
    }
}
