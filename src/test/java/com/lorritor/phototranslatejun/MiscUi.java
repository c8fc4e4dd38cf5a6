/*
 * Helpers for finding views in a tree, depth first. find collects every view of a type, and texts,
 * withText, row and click build on it to read or press labelled views in dialogs and screens. When
 * withText or row finds nothing it fails the test, and withText's message lists the shown texts.
 */
package com.lorritor.phototranslatejun;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;


import java.util.ArrayList;
import java.util.List;

/** Finds and clicks views on screens and dialogs for the feedback, settings and about tests. */
class MiscUi {

    /**
     * Pre-order walk: the root first, then each child's subtree in child order; returns an empty
     * list when nothing matches.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** All texts shown in the view, joined by "|". */
    static String texts(View root) {
        StringBuilder all = new StringBuilder();
        // Every TextView, empty ones included, adds its text followed by '|', so a non-empty
        // result always ends with '|'.
        for (TextView view : find(root, TextView.class)) {
            all.append(view.getText()).append('|');
        }
        return all.toString();
    }

    static <T extends TextView> T withText(View root, Class<T> type, String text) {
        for (T view : find(root, type)) {
            // contentEquals compares characters with the CharSequence, so styled text still
            // matches its plain string.
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        fail("no view with text " + text + " in " + texts(root));
        // fail always throws; this return only completes the method.
        return null;
    }

    /** The group-list row with the given text. */
    static QMUICommonListItemView row(View groupList, String text) {
        for (QMUICommonListItemView row : find(groupList, QMUICommonListItemView.class)) {
            if (text.contentEquals(row.getText())) {
                return row;
            }
        }
        fail("no row " + text);
        return null;
    }

    static void click(Dialog dialog, String text) {
        withText(dialog.getWindow().getDecorView(), TextView.class, text).performClick();
        // Runs the queued main-looper work, so the click's effects, such as a dismissal or a
        // started activity, are done when click returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
