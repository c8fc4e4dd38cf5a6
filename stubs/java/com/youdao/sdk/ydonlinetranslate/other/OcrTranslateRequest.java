// Stand-in for the Youdao online OCR-translate SDK's request (not served; its cloud is done on this machine):
// OcrTranslateRequest.send(...) recognizes the picture's text with Tesseract (`tesseract PICTURE stdout -l chi_sim+eng`) on a
// background thread, one region per paragraph (blank-line separated); no served package translates, so a
// region's translation is its text unchanged. The reply JSON goes to the tree's other/OcrTranslateCallback.
package com.youdao.sdk.ydonlinetranslate.other;

import android.content.Context;
import android.util.Base64;

import com.youdao.sdk.ydonlinetranslate.OcrTranslateListener;
import com.youdao.sdk.ydonlinetranslate.OcrTranslateParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.translate.TranslateError;

public final class OcrTranslateRequest {

    /**
     * Sends a picture (base64 JPEG) for recognition and translation; the listener hears back on a
     * background thread, with {@code requestId} as its tag.
     */
    public static void send(final String imageBase64, OcrTranslateListener listener, final OcrTranslateParameters params,
                            final Context context, String requestId) {
        final OcrTranslateCallback callback = new OcrTranslateCallback(listener, imageBase64, requestId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    text = recognize(Base64.decode(imageBase64, Base64.DEFAULT), context.getCacheDir());
                } catch (IOException | InterruptedException | IllegalArgumentException e) {
                    callback.onError(TranslateError.REQUEST_ERROR);
                    return;
                }
                try {
                    callback.onResult(reply(text, params).toString());
                } catch (JSONException e) {
                    callback.onError(TranslateError.REQUEST_ERROR);
                }
            }
        }, "ocr-translate").start();
    }

    private static String recognize(byte[] picture, File dir) throws IOException, InterruptedException {
        File file = File.createTempFile("ocrtranslate", ".jpg", dir);
        try {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(picture);
            }
            ProcessBuilder builder = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", "chi_sim+eng");
            builder.redirectError(ProcessBuilder.Redirect.appendTo(new File(dir, "tesseract.log")));
            Process process = builder.start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
            }
            if (process.waitFor() != 0) {
                throw new IOException("tesseract exited with " + process.exitValue());
            }
            return new String(text.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            file.delete();
        }
    }

    private static JSONObject reply(String text, OcrTranslateParameters params) throws JSONException {
        JSONArray regions = new JSONArray();
        for (String paragraph : text.split("\\n\\s*\\n")) {
            paragraph = paragraph.trim();
            if (!paragraph.isEmpty()) {
                regions.put(new JSONObject().put("context", paragraph).put("tranContent", paragraph));
            }
        }
        return new JSONObject()
                .put("errorCode", "0")
                .put("lanFrom", params.getFrom().getCode())
                .put("lanTo", params.getTo().getCode())
                .put("resRegions", regions);
    }
}
