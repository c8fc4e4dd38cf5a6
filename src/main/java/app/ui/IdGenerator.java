package app.ui;

import android.view.View;

/**
 * Ids for views made in code.
 */
public class IdGenerator {

    public static int generateId() {
        // These ids do not clash with the R.id values of the layouts.
        return View.generateViewId();
    }
}
