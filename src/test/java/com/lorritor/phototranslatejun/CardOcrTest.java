/*
 * Checks the card buttons on the OCR screen. Each test opens the screen through OcrSteps, sets the
 * lines of the next picture, presses a card button and checks the text of the result dialog.
 * recognizeAndCopy goes on to press the dialog's copy button and checks both the clipboard and the
 * confirming toast. For fields that are missing from the picture, the message still lists them
 * with empty values, so the longer messages are checked by prefix and substring.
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

import android.app.Dialog;

import com.lorritor.phototranslatejun.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppServer;

/**
 * Card OCR on the OCR screen: each button takes a picture, the card's fields come back in the
 * result dialog, and its copy button puts them on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class CardOcrTest {

    /**
     * The message is returned so each test can check the exact text, or just the fields its
     * picture supplied.
     */
    private static String recognizeAndCopy(OcrActivity activity, int button) throws Exception {
        String message = recognizeToDialog(activity, button);
        clickDialogButton("复制");
        assertEquals(message, clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        return message;
    }

    @Test
    public void bankCardShowsNumberTypeAndBankAndTakesOneUse() throws Exception {
        OcrActivity activity = openOcr(3);
        int userId = new MyApplication().getLoginId();
        picture("卡号 6222020200112233445", "类型 借记卡", "银行 工商银行");
        // The card type's line comes back as "Debit", and the bank line is shown under a different
        // label.
        assertEquals("卡号：6222020200112233445\n类型：Debit\n发卡行：工商银行",
                recognizeAndCopy(activity, R.id.bankcard_button));
        // The test waits for the first drop below 3, then sleeps 500 ms so that any second
        // deduction has time to land. The assert then proves that one recognition took exactly one
        // use.
        TestAccount.waitFor(() -> AppServer.usesOf(userId) < 3);
        Thread.sleep(500);
        assertEquals(2, AppServer.usesOf(userId));
    }

    @Test
    public void vehicleLicenceReadsOwnerAndAddressFromTheirOwnLines() throws Exception {
        OcrActivity activity = openOcr(3);
        picture("所有人 张三", "住址 北京市海淀区", "号牌号码 京A12345");
        String message = recognizeAndCopy(activity, R.id.vehicle_license_button);
        // The owner and the address come from their own lines. The empty brand field right after
        // them shows that nothing from the address spilled into it.
        assertTrue(message, message.startsWith("所有人：张三\n住址：北京市海淀区\n品牌型号：\n"));
        assertTrue(message, message.contains("\n号牌号码：京A12345\n"));
    }

    @Test
    public void drivingLicencePlateBusinessLicenceAndPassportShowTheirFields() throws Exception {
        // With 5 uses, the four recognitions below all fit.
        OcrActivity activity = openOcr(5);
        picture("姓名 张三", "证号 110101199001011234", "准驾车型 C1");
        String driving = recognizeAndCopy(activity, R.id.driving_license_button);
        assertTrue(driving, driving.startsWith("姓名：张三\n国籍：\n性别：\n出生日期：\n证号：110101199001011234\n"));
        assertTrue(driving, driving.contains("\n准驾车型：C1\n"));

        // The plate picture uses English keys, and the dialog lists colour before number.
        picture("number 京A12345", "color blue");
        assertEquals("车牌颜色：blue\n车牌号码：京A12345", recognizeAndCopy(activity, R.id.license_plate_button));

        picture("单位名称 星光公司", "法人 王五");
        String business = recognizeAndCopy(activity, R.id.business_license_button);
        assertTrue(business, business.startsWith("单位名称：星光公司\n注册资本：\n社会信用代码：\n法人：王五\n"));

        picture("姓名 张三", "姓名拼音 ZHANG SAN", "护照号码 E12345678");
        String passport = recognizeAndCopy(activity, R.id.passport_button);
        assertTrue(passport, passport.startsWith("姓名：张三\n姓名拼音：ZHANG SAN\n"));
        assertTrue(passport, passport.contains("\n护照号码：E12345678\n"));
    }

    @Test
    public void unreadablePictureClosesTheSpinnerAndShowsTheError() throws Exception {
        OcrActivity activity = openOcr(5);
        unreadablePicture();
        // The bank card button is not in this list; each of the five others is tried against the
        // same unreadable picture.
        for (int button : new int[]{R.id.vehicle_license_button, R.id.driving_license_button,
                R.id.license_plate_button, R.id.business_license_button, R.id.passport_button}) {
            // The toasts are reset on each pass, so the check sees only this button's toast.
            ShadowToast.reset();
            activity.findViewById(button).performClick();
            takePicture(activity);
            // The loading dialog must be showing right after the picture is taken and must close
            // once the error comes back.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            TestAccount.waitFor(() -> !loading.isShowing());
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("image recognize error"));
        }
    }
}
