package com.lorritor.phototranslatejun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Steps shared by the OCR tests: the picture the camera stand-in takes (dark text drawn on white),
 * the camera round trip, and reading dialogs.
 */
public class OcrSteps {

    /** Draws the lines (large dark text on white) and makes it the picture the camera takes. */
    public static void picture(String... lines) throws Exception {
        // Headless, AWT draws without a display.
        System.setProperty("java.awt.headless", "true");
        // A CJK font is needed to draw the Chinese lines, so the test needs this font file at this
        // path.
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/wqy/wqy-microhei.ttc")).deriveFont(48f);
        // 100 px plus 80 px per line, e.g. 4 lines give 1000 × 420.
        BufferedImage image = new BufferedImage(1000, 100 + 80 * lines.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(font);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        for (int i = 0; i < lines.length; i++) {
            // Baselines 80 px apart from 90, e.g. 90, 170, 250, 330 for 4 lines, all inside the
            // image.
            g.drawString(lines[i], 40, 90 + 80 * i);
        }
        g.dispose();
        // The file is deleted when the JVM exits.
        File file = File.createTempFile("camera", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        // CameraActivity hands back the file named under SETTING_PICTURE in "setting".
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString(CameraActivity.SETTING_PICTURE, file.getAbsolutePath()).commit();
    }

    /** Makes a file that is no picture the one the camera takes: the recognizer can't read it. */
    public static void unreadablePicture() throws Exception {
        File file = File.createTempFile("camera", ".png");
        file.deleteOnExit();
        // Named .png but holding plain text, so it can't be decoded.
        Files.write(file.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString(CameraActivity.SETTING_PICTURE, file.getAbsolutePath()).commit();
    }

    /** Logs a user with the given uses in and opens the OCR screen once its token is granted. */
    public static OcrActivity openOcr(int uses) throws Exception {
        TestAccount.login(uses);
        final OcrActivity activity = Robolectric.buildActivity(OcrActivity.class).setup().get();
        // The token is granted asynchronously, and until then the buttons start no camera (see
        // OcrGatesTest).
        TestAccount.waitFor(() -> activity.tokenReady);
        // The permission request of onCreate.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** Plays the system: runs the camera screen the activity started and hands its result back. */
    public static void takePicture(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(CameraActivity.class.getName(), started.intent.getComponent().getClassName());
        // The camera start is also recorded as a plain start; it is dropped so later
        // getNextStartedActivity calls don't see it.
        shadowOf(activity).getNextStartedActivity();
        // Only created: its result code and intent are read right after onCreate.
        Activity camera = Robolectric.buildActivity(CameraActivity.class, started.intent).create().get();
        // Delivers the camera's result to the activity's onActivityResult.
        shadowOf(activity).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** Clicks the button, takes the picture and waits for the activity it then starts. */
    public static Intent recognizeToScreen(Activity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        takePicture(activity);
        // Peeked, so the intent stays queued for the get below.
        TestAccount.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the button, takes the picture and waits for the result dialog; returns its message. */
    public static String recognizeToDialog(Activity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        takePicture(activity);
        // Right after the picture, the latest dialog is the loading one; the wait ends when a
        // newer dialog replaces it.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestAccount.waitFor(() -> ShadowDialog.getLatestDialog() != loading);
        assertEquals(false, loading.isShowing());
        List<String> texts = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Without buttons, the title is first and the message second.
        assertEquals("识别结果", texts.get(0));
        return texts.get(1);
    }

    /** Clicks the latest dialog's button with that text. */
    public static void clickDialogButton(String text) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // On failure the message names the missing text.
        assertNotNull(text, button);
        button.performClick();
    }

    public static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Throws if nothing was copied, since getPrimaryClip is then null.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The shown texts under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Buttons and empty texts are skipped, so dialogs give only their title and message.
        if (view instanceof TextView && !(view instanceof Button) && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * First matching button, depth first; null if none.
     */
    private static View find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
