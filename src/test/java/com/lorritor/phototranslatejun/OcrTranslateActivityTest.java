/*
 * Exercises photo translate with Robolectric's native graphics, so bitmaps and canvases really
 * draw pixels. setUp grants the camera, phone-state and storage permissions and logs in a user
 * with 3 uses, keeping the id to check the count later. The camera tests add a back camera to the
 * shadow CameraManager and make the fragment's TextureView surface available. They then drive
 * Camera2BasicFragment's capture states by calling its capture callbacks directly. Pictures are
 * written as JPEGs with java.awt, cropped by a real CropImageActivity and handed back as activity
 * results. The "usersetting" preference PtDefaultLang holds the picture language index, and it
 * decides whether the home entry asks for a language first.
 */
package com.lorritor.phototranslatejun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureResult;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorritor.phototranslatejun.app.MyApplication;
import com.lorritor.phototranslatejun.camera.Camera2BasicFragment;
import com.lorritor.phototranslatejun.crop.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.shadows.TotalCaptureResultBuilder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import app.camera.CropLaunchCallback;
import app.ocr.auth.UsageManager;

/**
 * Photo translate (jobs 16-18): the home entry's gates, camera → crop → recognized paragraphs, copy
 * and shoot again, the picture's language, and a failed translation. Pictures are real (native
 * graphics); the text is recognized by the Youdao stand-in's Tesseract.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTranslateActivityTest {

    /**
     * User id from TestAccount.login in setUp, used to read the remaining uses after a
     * translation.
     */
    private int userId;

    @Before
    public void setUp() throws Exception {
        // Granted before any activity is built, so the screens under test find these permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Starting at 3 uses: a shown result brings the count to 2, and a failed translation
        // leaves it at 3.
        userId = TestAccount.login(3);
    }

    @Test
    public void homeEntryChecksLoginAndUsesAndAsksThePictureLanguageOnce() throws Exception {
        // The controller is kept so the home screen can be paused and resumed after the account
        // changes.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.btnPhotoTranslate).performClick();
        Dialog languages = ShadowDialog.getLatestDialog();
        // With no PtDefaultLang stored yet, the first click asks for the picture language.
        assertNotNull(findText(languages.getWindow().getDecorView(), "首次请选择图片语言种类"));
        findText(languages.getWindow().getDecorView(), "英文").performClick();
        Intent first = shadowOf(main).getNextStartedActivity();
        assertEquals(OcrTranslateActivity.class.getName(), first.getComponent().getClassName());
        // The chosen entry's index, 1, is passed as langIndex and stored as the string "1" under
        // PtDefaultLang.
        assertEquals(1, first.getIntExtra("langIndex", -1));
        assertEquals("1", main.getSharedPreferences("usersetting", Context.MODE_PRIVATE).getString("PtDefaultLang", null));
        // The language is asked only the first time.
        main.findViewById(R.id.btnPhotoTranslate).performClick();
        Intent second = shadowOf(main).getNextStartedActivity();
        assertEquals(OcrTranslateActivity.class.getName(), second.getComponent().getClassName());
        // With a language stored, the second click opens the screen at once and sends no langIndex
        // extra.
        assertFalse(second.hasExtra("langIndex"));

        // A user with no uses left is offered the pay dialog.
        TestAccount.login(0);
        // Cycles the home screen through onPause and onResume after the account change, so the
        // click below runs on a resumed screen.
        home.pause().resume();
        main.findViewById(R.id.btnPhotoTranslate).performClick();
        Dialog balance = ShadowDialog.getLatestDialog();
        assertNotNull(findText(balance.getWindow().getDecorView(), "您的余额不足了，请充值！"));
        findText(balance.getWindow().getDecorView(), "立即购买").performClick();
        assertFalse(balance.isShowing());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "购买次数"));
        // Buying only swaps dialogs; no activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Logged out: the login dialog leads to the user page.
        new MyApplication().saveUserInfo(main, null, 0, 0);
        // The account was just saved with a null token and 0 for both id and count, and the screen
        // is cycled again before the click.
        home.pause().resume();
        main.findViewById(R.id.btnPhotoTranslate).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertNotNull(findText(login.getWindow().getDecorView(), "您需要登录才能使用哦"));
        findText(login.getWindow().getDecorView(), "马上登录").performClick();
        // This entry starts the user page for a result, unlike the OCR entry and the home screen's
        // button, and tags it "OcrTranslate".
        ShadowActivity.IntentForResult user = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UserActivity.class.getName(), user.intent.getComponent().getClassName());
        assertEquals("OcrTranslate", user.intent.getStringExtra("from"));
    }

    @Test
    public void photoFromTheCameraIsCroppedRecognizedAndShownByParagraph() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("usersetting", Context.MODE_PRIVATE).edit()
                .putString("PtDefaultLang", "1").commit();
        // setup runs create, start and resume, which puts the camera fragment in place under the
        // tag "cameraflagment".
        OcrTranslateActivity activity = Robolectric.buildActivity(OcrTranslateActivity.class).setup().get();
        Camera2BasicFragment camera = openCamera(activity);

        camera.getView().findViewById(R.id.picture).performClick();
        // After the shutter click the fragment sits in state 1 until a capture result arrives.
        assertEquals(1, Camera2BasicFragment.getState(camera));
        // The camera reports focus and exposure settled: the still picture is taken.
        Camera2BasicFragment.getCaptureCallback(camera).onCaptureCompleted(Camera2BasicFragment.getCaptureSession(camera), null,
                TotalCaptureResultBuilder.newBuilder()
                        .set(CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED)
                        .set(CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED).build());
        // Focus locked and exposure converged in one result take the fragment from state 1 to
        // state 4 in a single callback.
        assertEquals(4, Camera2BasicFragment.getState(camera));
        // Robolectric's camera produces no frame: the picture is put where ImageSaver writes it, and
        // the crop screen is opened as ImageAvailableListener does once it is written.
        drawText(Camera2BasicFragment.getFile(camera), "HELLO WORLD", "GOOD MORNING");
        // The capture result is passed as null; CropLaunchCallback needs only the fragment and its
        // session to start the crop screen.
        new CropLaunchCallback(camera).onCaptureCompleted(Camera2BasicFragment.getCaptureSession(camera), null, null);
        // Completing the capture returns the fragment to state 0.
        assertEquals(0, Camera2BasicFragment.getState(camera));

        // The crop screen is started for a result, and EXTRA_OUTPUT names the very file the camera
        // wrote.
        ShadowActivity.IntentForResult cropRequest = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), cropRequest.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(Camera2BasicFragment.getFile(camera)), cropRequest.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Runs the real crop screen on that file, then hands its result back as the system would.
        Intent cropped = crop(cropRequest.intent);
        shadowOf(activity).receiveResult(cropRequest.intent, Activity.RESULT_OK, cropped);

        // Recognition and translation run in the background; the wait ends once the result text
        // contains the paragraph label.
        TestAccount.waitFor(() -> activity.resultTextView.getText().toString().contains("段落"));
        // Once results are shown, the camera fragment is no longer attached.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("cameraflagment"));
        // Each drawn line comes back as one numbered paragraph, with its translation after it and
        // a blank line to end it; this English text is returned unchanged as the translation.
        assertEquals("段落1：\nHELLO WORLD\n翻译：HELLO WORLD\n\n段落2：\nGOOD MORNING\n翻译：GOOD MORNING\n\n",
                activity.resultTextView.getText().toString());
        assertTrue(activity.findViewById(R.id.resultcontainer).isShown());
        // The loading dialog is expected closed once the result is in place.
        assertFalse(activity.loadingDialog.isShowing());
        // One "ocrtranslate" use for the result.
        TestAccount.waitFor(() -> UsageManager.fetchUsageNumber(userId) == 2);
    }

    @Test
    public void withoutAutofocusOnePictureIsTakenAndLeavingBeforeItIsSavedOpensNothing() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("usersetting", Context.MODE_PRIVATE).edit()
                .putString("PtDefaultLang", "1").commit();
        // The controller is kept so the screen can be torn down before the saved picture is
        // handled.
        ActivityController<OcrTranslateActivity> controller = Robolectric.buildActivity(OcrTranslateActivity.class).setup();
        Camera2BasicFragment camera = openCamera(controller.get());
        camera.getView().findViewById(R.id.picture).performClick();
        // A camera without autofocus reports no focus state: the still picture is taken once.
        Camera2BasicFragment.getCaptureCallback(camera).onCaptureCompleted(Camera2BasicFragment.getCaptureSession(camera), null,
                TotalCaptureResultBuilder.newBuilder().build());
        // A result with no focus state at all also leads straight to state 4, so one picture is
        // requested without waiting for focus.
        assertEquals(4, Camera2BasicFragment.getState(camera));

        // The user leaves before the picture is saved: the camera closes and no crop screen opens.
        controller.pause().stop().destroy();
        // Completing the capture after destroy, with no session, must start no crop screen.
        new CropLaunchCallback(camera).onCaptureCompleted(null, null, null);
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }

    @Test
    public void cameraPreviewFillsTheTopOfItsLayoutWithTheGridOverIt() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("usersetting", Context.MODE_PRIVATE).edit()
                .putString("PtDefaultLang", "1").commit();
        OcrTranslateActivity activity = Robolectric.buildActivity(OcrTranslateActivity.class).setup().get();
        // The camera fragment's root view, looked up by the same tag the fragment is added under.
        View layout = activity.getSupportFragmentManager().findFragmentByTag("cameraflagment").getView();
        View preview = layout.findViewById(R.id.preview);
        // The grid's lines are drawn over it (2 columns: the first at a third of the display's width).
        Bitmap drawn = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the preview into a bitmap renders the grid overlay, because graphics are native
        // here.
        preview.draw(new Canvas(drawn));
        // A pixel value of 0 is fully transparent black, so any drawn grid line at that point
        // makes it non-zero; it is sampled 10 px below the preview's top.
        assertNotEquals(0, drawn.getPixel(activity.getWindowManager().getDefaultDisplay().getWidth() / 3, 10));

        // Placed lower in its parent, in portrait: the preview is 4:3 at the layout's own top.
        layout.layout(0, 100, 300, 700);
        // Laid out 300 wide and 600 high (portrait), the preview takes the full 300 width at 4:3,
        // which is 400 high, measured from the layout's own top and not its offset of 100 in the
        // parent.
        assertEquals(new android.graphics.Rect(0, 0, 300, 400),
                new android.graphics.Rect(preview.getLeft(), preview.getTop(), preview.getRight(), preview.getBottom()));
        // Wider than high: at the layout's own left.
        layout.layout(0, 400, 640, 700);
        // At 640 wide and 300 high the full 300 height at 4:3 gives 400 wide, placed at the
        // layout's own left edge.
        assertEquals(new android.graphics.Rect(0, 0, 400, 300),
                new android.graphics.Rect(preview.getLeft(), preview.getTop(), preview.getRight(), preview.getBottom()));
    }

    @Test
    public void cropResetGoesBackToThePictureAsLoadedWithItsRotation() {
        // A CropImageView made on the application alone, with no crop screen around it.
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The picture is loaded as 40×30 with rotation 90 and a default CropConfig.
        view.setBitmapAndConfig(picture, 90, new CropImageActivity.CropConfig());
        view.rotate90();
        // After a further 90-degree turn, reset must bring back the picture and the rotation it
        // was loaded with, not the turned state.
        view.resetBitmap();
        assertEquals(picture, view.getCropBitmap());
        // cropBitmapData is read directly as a field.
        assertEquals(90, view.cropBitmapData.rotation);
    }

    @Test
    public void resultCopiesOriginalAndTranslationAndShootsAgain() throws Exception {
        // Translated with the auto language; English text comes back unchanged, so original and
        // translation read the same.
        OcrTranslateActivity activity = translated("SEE YOU", "THANK YOU");

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        activity.findViewById(R.id.btnCopy).performClick();
        // btnCopy copies only the recognized lines, each followed by a newline, with no paragraph
        // labels.
        assertEquals("SEE YOU\nTHANK YOU\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Clearing the clipboard first proves that btnCopyTran writes the text itself.
        clipboard.setText("");
        activity.findViewById(R.id.btnCopyTran).performClick();
        assertEquals("SEE YOU\nTHANK YOU\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.btnBack).performClick();
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(OcrTranslateActivity.class.getName(), again.getComponent().getClassName());
        // The default of 0 in the read means a missing fromRes extra would fail this check.
        assertEquals(1, again.getIntExtra("fromRes", 0));
    }

    @Test
    public void textWithTheWordParagraphIsShownAsRecognized() throws Exception {
        OcrTranslateActivity activity = translated("HELLO", "第二段落");
        // The second line holds the paragraph word itself, yet the result must still show exactly
        // two paragraphs with that line intact.
        assertEquals("段落1：\nHELLO\n翻译：HELLO\n\n段落2：\n第二段落\n翻译：第二段落\n\n",
                activity.resultTextView.getText().toString());
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void pictureLanguageIsChosenStoredAndSentWithTheRequest() throws Exception {
        // Index 0 is the auto language, which the top bar shows under its own label.
        RuntimeEnvironment.getApplication().getSharedPreferences("usersetting", Context.MODE_PRIVATE).edit()
                .putString("PtDefaultLang", "0").commit();
        OcrTranslateActivity activity = Robolectric.buildActivity(OcrTranslateActivity.class).setup().get();
        View topBar = activity.findViewById(R.id.topbar);
        findText(topBar, "自动").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "图片语言种类"));
        // The chosen language is stored as its index in the list, 6, as checked below.
        findText(dialog.getWindow().getDecorView(), "葡萄牙文").performClick();
        // Idles the main looper so the dialog's dismissal and the top bar's label update have run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("6", activity.getSharedPreferences("usersetting", Context.MODE_PRIVATE).getString("PtDefaultLang", null));
        assertNotNull(findText(topBar, "葡萄牙文"));
        // findText returns null when no view matches, so the old auto label is gone from the bar.
        assertEquals(null, findText(topBar, "自动"));

        // The next request asks for Portuguese, not Polish.
        activity.translateText(Base64.encodeToString("not a picture".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        // The loading dialog's text ends with the requested language's name, which shows the
        // request uses the stored index 6.
        assertNotNull(findText(activity.loadingDialog.getWindow().getDecorView(), "获取结果中...PORTUGUESE"));
        // The data is no picture and the request fails; waiting for the spinner to close lets it
        // finish inside this test.
        TestAccount.waitFor(() -> !activity.loadingDialog.isShowing());
    }

    @Test
    public void failedTranslationShowsTheErrorAndClosesTheSpinner() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("usersetting", Context.MODE_PRIVATE).edit()
                .putString("PtDefaultLang", "1").commit();
        OcrTranslateActivity activity = Robolectric.buildActivity(OcrTranslateActivity.class).setup().get();
        // Data that is no picture: the recognizer can't read it and the request fails.
        activity.translateText(Base64.encodeToString("not a picture".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        // The spinner is shown as soon as the request is sent.
        assertTrue(activity.loadingDialog.isShowing());
        TestAccount.waitFor(() -> "翻译失败，系统维护中~~~".equals(ShadowToast.getTextOfLatestToast()));

        // The result view shows the error code from the failed request in place of paragraphs.
        assertEquals("翻译失败，错误=HTTP_REQUEST_ERROR", activity.resultTextView.getText().toString());
        assertFalse(activity.loadingDialog.isShowing());
        // A failed translation takes no use, so the count stays at the 3 from setUp.
        assertEquals(3, UsageManager.fetchUsageNumber(userId));
    }

    /** The back camera is added and the display's surface becomes ready: the fragment opens it and starts the preview. */
    private static Camera2BasicFragment openCamera(OcrTranslateActivity activity) throws Exception {
        // The shadow CameraManager lists no cameras at first, so one is added before the
        // fragment's surface becomes ready.
        CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // Two 4:3 output sizes: 1280×960 for the JPEG format and 640×480 for the preview.
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21 /* HAL_PIXEL_FORMAT_BLOB, the JPEG stream */, new Size(1280, 960)).addOutputSize(new Size(640, 480)).build());
        // Registered under camera id "0".
        shadowOf(cameras).addCamera("0", back);

        Camera2BasicFragment camera = (Camera2BasicFragment) activity.getSupportFragmentManager().findFragmentByTag("cameraflagment");
        TextureView texture = camera.getView().findViewById(R.id.texture);
        // Texture name 0 is enough under Robolectric, where nothing is rendered to it.
        SurfaceTexture surface = new SurfaceTexture(0);
        texture.setSurfaceTexture(surface);
        // The listener is called directly because no real surface ever becomes available; 640×480
        // is the size it reports.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 640, 480);
        // Opening the camera and setting up the session finish asynchronously; both the session
        // and the preview request must exist before capture callbacks are driven.
        TestAccount.waitFor(() -> Camera2BasicFragment.getCaptureSession(camera) != null
                && Camera2BasicFragment.getPreviewRequest(camera) != null);
        return camera;
    }

    /** The crop screen with the request's picture: it is shown, then cropped; returns its result. */
    /** Photo translate opened with the auto language, given a cropped picture of two lines, and its result shown. */
    private static OcrTranslateActivity translated(String first, String second) throws Exception {
        // Index 0, the auto language, is stored so the screen opens without asking.
        RuntimeEnvironment.getApplication().getSharedPreferences("usersetting", Context.MODE_PRIVATE).edit()
                .putString("PtDefaultLang", "0").commit();
        OcrTranslateActivity activity = Robolectric.buildActivity(OcrTranslateActivity.class).setup().get();
        // One file in the cache directory serves as both the source and the output of the crop
        // request.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        drawText(picture, first, second);
        // The data URI is the picture to crop, and EXTRA_OUTPUT is where the cropped image goes,
        // here the same file.
        Intent cropRequest = new Intent(activity, CropImageActivity.class).setData(Uri.fromFile(picture))
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
        // onActivityResult is called directly with request code 0, so no pending start-for-result
        // is needed.
        activity.onActivityResult(0, Activity.RESULT_OK, crop(cropRequest));
        TestAccount.waitFor(() -> activity.resultTextView.getText().toString().contains("段落"));
        return activity;
    }

    private static Intent crop(Intent request) {
        // setup takes the crop screen through create, start and resume, so it is visible.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        View screen = crop.getWindow().getDecorView();
        // Draws the decor view once into a throwaway bitmap, so the crop view has been drawn
        // before the crop button is pressed.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        crop.findViewById(R.id.btnCrop).performClick();
        assertTrue(crop.isFinishing());
        // Cropping ends with RESULT_OK and returns the output location under the "path" extra,
        // equal to the request's EXTRA_OUTPUT.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        assertEquals(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT), result.getParcelableExtra("path"));
        return result;
    }

    /** Two paragraphs of large dark text on white. */
    private static void drawText(File file, String first, String second) throws Exception {
        // Headless mode lets java.awt draw with no display present.
        System.setProperty("java.awt.headless", "true");
        // A 900×500 white canvas with 64 px bold sans-serif lines on baselines 140 and 400,
        // leaving a wide gap between the two lines.
        BufferedImage image = new BufferedImage(900, 500, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 900, 500);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 64));
        g.drawString(first, 60, 140);
        g.drawString(second, 60, 400);
        g.dispose();
        // ImageIO.write returns false when no writer handles the format, so a missing JPEG writer
        // fails here instead of leaving an empty file.
        assertTrue(ImageIO.write(image, "jpg", file));
    }

    /**
     * Pre-order search that returns the first TextView whose whole text equals the given string,
     * or null when none matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
