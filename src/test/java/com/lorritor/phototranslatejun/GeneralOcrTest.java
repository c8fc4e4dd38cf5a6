/*
 * Tests general-text OCR from the OCR screen. Each recognition sets the picture's lines, presses a
 * button and gets the intent for OcrResViewActivity, whose "words" extra joins the lines with
 * newlines. The first test follows that screen through copy, mail and both back controls. The
 * others check accurate and handwriting modes, the no-text tip for an empty receipt, and the
 * labelled text of a VAT invoice.
 */
package com.lorritor.phototranslatejun;

import static com.lorritor.phototranslatejun.OcrSteps.clickDialogButton;
import static com.lorritor.phototranslatejun.OcrSteps.clipboard;
import static com.lorritor.phototranslatejun.OcrSteps.openOcr;
import static com.lorritor.phototranslatejun.OcrSteps.picture;
import static com.lorritor.phototranslatejun.OcrSteps.recognizeToScreen;
import static com.lorritor.phototranslatejun.OcrSteps.takePicture;
import static com.lorritor.phototranslatejun.OcrSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorritor.phototranslatejun.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import host.AppServer;

/**
 * General OCR on the OCR screen: the picture's lines come back on one result screen, which copies
 * them, hands them to a mail app, and leads back to a new scan.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralOcrTest {

    @Test
    public void basicRecognitionOpensOneResultScreenThatCopiesMailsAndScansAgain() throws Exception {
        // The account starts with 3 uses, and one recognition leaves 2.
        OcrActivity activity = openOcr(3);
        int userId = new MyApplication().getLoginId();
        picture("Hello World", "你好世界");
        Intent result = recognizeToScreen(activity, R.id.general_basic_button);
        assertEquals(OcrResViewActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("Hello World\n你好世界", result.getStringExtra("words"));
        // Only one result screen may be started for one recognition.
        assertNull(shadowOf(activity).getNextStartedActivity());
        TestAccount.waitFor(() -> AppServer.usesOf(userId) == 2);

        // The result screen is built from the intent the OCR screen produced.
        OcrResViewActivity screen = Robolectric.buildActivity(OcrResViewActivity.class, result).setup().get();
        assertEquals("Hello World\n你好世界", ((TextView) screen.findViewById(R.id.WordsTv)).getText().toString());
        // The picture taken must show on the result screen as a bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageIv)).getDrawable()).getBitmap());

        screen.findViewById(R.id.btnCopy).performClick();
        assertEquals("Hello World\n你好世界", clipboard());

        screen.findViewById(R.id.btnEmail).performClick();
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) findFirst(email.getWindow().getDecorView(), EditText.class)).setText("reader@mail.example");
        clickDialogButton("确定");
        // The started intent is a chooser. The mail itself is its EXTRA_INTENT: a SENDTO to a
        // mailto: URI with the words as text. Confirming the address also closes the dialog.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:reader@mail.example", mail.getDataString());
        assertEquals("Hello World\n你好世界", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(false, email.isShowing());

        // Both the back button and the top bar's view described as "返回" lead to a new OcrActivity.
        screen.findViewById(R.id.btnBack).performClick();
        assertEquals(OcrActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        ArrayList<View> back = new ArrayList<>();
        screen.topBar.findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        assertEquals(OcrActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accurateAndHandwritingRecognitionOpenTheResultScreen() throws Exception {
        OcrActivity activity = openOcr(3);
        picture("Accurate Mode", "高精度");
        assertEquals("Accurate Mode\n高精度", recognizeToScreen(activity, R.id.accurate_button).getStringExtra("words"));

        picture("Written By Hand");
        assertEquals("Written By Hand", recognizeToScreen(activity, R.id.handwritting_button).getStringExtra("words"));
    }

    @Test
    public void receiptWithoutTextShowsTheNoTextTip() throws Exception {
        OcrActivity activity = openOcr(3);
        // With no lines at all, the receipt finds no text.
        picture();
        activity.findViewById(R.id.receipt_button).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        takePicture(activity);
        // The loading dialog is replaced by the tip, and the tip then closes itself within 1.5 s
        // of main-looper time without starting a result screen.
        TestAccount.waitFor(() -> ShadowDialog.getLatestDialog() != loading);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(false, loading.isShowing());
        assertTrue(tip.isShowing());
        assertEquals("没有识别到任何文字", texts(tip.getWindow().getDecorView()).get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(false, tip.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void vatInvoiceOpensTheLabelledInvoiceText() throws Exception {
        OcrActivity activity = openOcr(3);
        picture("InvoiceCode 0123", "InvoiceNum 20240001", "CommodityName 钢笔", "CommodityName 纸张");
        String words = recognizeToScreen(activity, R.id.vat_invoice_button).getStringExtra("words");
        // Fields missing from the picture are still listed, empty, in a fixed order. Each
        // CommodityName line gets its own goods line at the end.
        assertTrue(words, words.startsWith("发票种类名称：\n发票代码：0123\n发票号码：20240001\n"));
        assertTrue(words, words.endsWith("\n货物名称：钢笔\n货物名称：纸张"));
    }

    /**
     * Depth-first, checking each view before its children; returns the first view of type, or null
     * when there is none.
     */
    private static View findFirst(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findFirst(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
