/*
 * Checks that the package's launcher intent resolves to MainActivity and that Robolectric created
 * the application as MyApplication. It then checks that the home screen, started from that intent,
 * shows each of its eight entry views, and that the OCR entry carries its expected label.
 */
package com.lorritor.phototranslatejun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lorritor.phototranslatejun.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensHomeScreenWithItsEntries() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Robolectric resolves this from the merged manifest; null here would mean no launcher
        // activity is declared for the package.
        Intent launch = pm.getLaunchIntentForPackage("com.lorritor.phototranslatejun");
        assertNotNull(launch);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);

        // Building with the launch intent starts the screen the way the launcher would.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        int[] entries = {R.id.btnOcr, R.id.btnPhotoTranslate, R.id.btnArs, R.id.fab, R.id.btnFeedback,
                R.id.btnUser, R.id.btnSetting, R.id.btnAbout};
        for (int id : entries) {
            TextView entry = activity.findViewById(id);
            assertNotNull(entry);
            // isShown holds only when the view and every ancestor are visible and attached to a
            // window, so a hidden parent layout fails here too.
            assertEquals(true, entry.isShown());
        }
        assertEquals("文字识别", ((TextView) activity.findViewById(R.id.btnOcr)).getText().toString());
    }
}
