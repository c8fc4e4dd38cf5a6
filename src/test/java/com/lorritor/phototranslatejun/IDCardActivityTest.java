/*
 * Tests ID card recognition, from the OCR screen's button to IDCardActivity. The front and back
 * buttons each take a picture of one side and show its fields in a dialog, which the copy button
 * puts on the clipboard. An unreadable picture must close the screen's tip dialog and show the
 * recognition error as a toast.
 */
package com.lorritor.phototranslatejun;

import static com.lorritor.phototranslatejun.OcrSteps.clickDialogButton;
import static com.lorritor.phototranslatejun.OcrSteps.clipboard;
import static com.lorritor.phototranslatejun.OcrSteps.openOcr;
import static com.lorritor.phototranslatejun.OcrSteps.picture;
import static com.lorritor.phototranslatejun.OcrSteps.recognizeToDialog;
import static com.lorritor.phototranslatejun.OcrSteps.takePicture;
import static com.lorritor.phototranslatejun.OcrSteps.unreadablePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * ID card recognition: the OCR screen's button opens the ID card screen, whose front and back
 * buttons take the card's sides and show their fields.
 */
@RunWith(RobolectricTestRunner.class)
public class IDCardActivityTest {

    @Test
    public void frontAndBackSidesShowTheirFieldsAndCopyThem() throws Exception {
        OcrActivity ocr = openOcr(3);
        ocr.findViewById(R.id.idcard_button).performClick();
        // The ID card screen is built from the intent the OCR screen started, just as the user
        // would reach it.
        Intent open = shadowOf(ocr).getNextStartedActivity();
        assertEquals(IDCardActivity.class.getName(), open.getComponent().getClassName());
        IDCardActivity activity = Robolectric.buildActivity(IDCardActivity.class, open).setup().get();

        picture("姓名 张三", "性别 男", "民族 汉", "公民身份号码 110101199001011234");
        String front = recognizeToDialog(activity, R.id.id_card_front_button);
        // The birthday and address fields are not in the picture, so they are shown empty, and the
        // fields keep a fixed order.
        assertEquals("姓名：张三\n性别：男\n民族：汉\n生日：\n身份证号码：110101199001011234\n地址：", front);
        clickDialogButton("复制");
        assertEquals(front, clipboard());

        picture("签发机关 北京市公安局", "签发日期 2010.01.01", "失效日期 2030.01.01");
        String back = recognizeToDialog(activity, R.id.id_card_back_button);
        // The issue and expiry dates are joined into a single validity line with " - ".
        assertEquals("签发机关：北京市公安局\n有效期：2010.01.01 - 2030.01.01", back);
        clickDialogButton("复制");
        assertEquals(back, clipboard());
    }

    @Test
    public void unreadablePictureClosesTheTipAndShowsTheError() throws Exception {
        // openOcr prepares the logged-in account. The ID card screen here is built without an
        // intent.
        openOcr(3);
        IDCardActivity activity = Robolectric.buildActivity(IDCardActivity.class).setup().get();
        unreadablePicture();
        activity.findViewById(R.id.id_card_front_button).performClick();
        takePicture(activity);
        // tipDialog must be showing right after the picture is taken and must close once the error
        // comes back.
        assertTrue(activity.tipDialog.isShowing());
        TestAccount.waitFor(() -> !activity.tipDialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("image recognize error"));
    }
}
