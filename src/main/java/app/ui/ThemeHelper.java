package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

/**
 * Status-bar setup that each screen applies right after setContentView.
 */
public class ThemeHelper {

    public static void apply(Activity activity) {
        // setStatusBarColor exists from API 21. Older devices keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.parseColor("#1E88E5"));
        }
    }
}
