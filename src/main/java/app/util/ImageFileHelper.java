package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lorritor.phototranslatejun.app.MyApplication;

import java.io.File;

/**
 * The app's picture file (the camera writes it, the recognizers read it) and small UI helpers.
 */
public class ImageFileHelper {

    public static File getOutputFile(Context context) {
        // Always the same name, so each new picture replaces the last one.
        return new File(context.getFilesDir(), "pic.jpg");
    }

    public static void showToast(String text) {
        // Uses the application context, so no activity is needed.
        Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts the focus on the field and shows the keyboard for it.
     */
    public static void setKeyboardShown(EditText editText, boolean show) {
        // Focus is requested even when hiding.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Flags 0: hides the keyboard even if it was shown explicitly.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
