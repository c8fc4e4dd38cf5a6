package com.lorritor.phototranslatejun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The OCR screen's checks: no recognition before the SDK's token is granted, and none without uses.
 */
@RunWith(RobolectricTestRunner.class)
public class OcrGatesTest {

    @Test
    public void refusedTokenIsReportedAndKeepsTheButtonsFromTheCamera() throws Exception {
        TestAccount.login(3);
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("baidu_ak", "").commit();
        OcrActivity activity = Robolectric.buildActivity(OcrActivity.class).setup().get();
        TestAccount.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("ak/sk is empty", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.general_basic_button).performClick();
        assertEquals("token还未成功获取", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutUsesTheOcrScreenSendsTheUserHome() throws Exception {
        TestAccount.login(0);
        OcrActivity activity = Robolectric.buildActivity(OcrActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.general_basic_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
