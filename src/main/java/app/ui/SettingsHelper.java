package app.ui;

import android.content.Context;

/**
 * Unit conversion for layout code.
 */
public class SettingsHelper {

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, which becomes
        // 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
