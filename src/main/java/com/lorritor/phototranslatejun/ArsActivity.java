/*
 * Runs face-to-face translation. startAsr reads the ArsDefaultLang setting, picks the recognizer
 * language and starts AsrManager with a new ArsAsrListener, which forwards every recognizer event
 * to the UI thread as its own task object. When a result marks a complete sentence, the listener
 * calls translate directly rather than through runOnUiThread, and the Youdao Translator reports to
 * ArsTranslateListener. The two buttons are kept opposite: start disables itself and enables stop,
 * and stopAsr or resetState restores the reverse. The static accessors let the task classes reach
 * the views and store the last sentence.
 */
package com.lorritor.phototranslatejun;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorritor.phototranslatejun.app.MyApplication;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.youdao.sdk.ydonlinetranslate.Translator;
import com.youdao.ydasr.AsrListener;
import com.youdao.ydasr.AsrManager;
import com.youdao.ydasr.AsrParams;
import com.youdao.ydasr.asrengine.model.AsrResult;
import com.youdao.ydasr.asrengine.model.AsrResultCode;
import com.youdao.ydasr.asrengine.model.Lang;

import java.util.HashMap;
import java.util.Map;

import app.ocr.ArsActionClickListener;
import app.ocr.ArsTranslateListener;
import app.ocr.AsrBluetoothConnectedRunnable;
import app.ocr.AsrBluetoothDisconnectedRunnable;
import app.ocr.AsrErrorTask;
import app.ocr.AsrReconnectTask;
import app.ocr.AsrRestartTask;
import app.ocr.AsrResultTask;
import app.ocr.AsrSilentEndTask;
import app.ocr.AsrSilentStartTask;
import app.ocr.AsrStartTask;
import app.ocr.AsrStopTask;
import app.ocr.AsrVolumeTask;
import app.ui.ThemeHelper;

/**
 * Face-to-face translation: speech is recognized sentence by sentence (Youdao ASR), each sentence
 * is shown and then translated (Youdao online translator). The language is the setting
 * ArsDefaultLang ("0" Chinese to English, "1" English to Chinese).
 */
public class ArsActivity extends AppCompatActivity {

    /** The app's Youdao key; it is not in the tree. */
    public static final String APP_KEY = "";

    public QMUITopBarLayout topBar;
    public TextView resultView;
    public View loadingView;
    public Button startButton;
    public Button stopButton;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper.
     */
    public Handler handler = new Handler();
    /** The last sentence shown. */
    public String result;
    /**
     * Starts as Chinese and is set again by each startAsr; translate reads it to choose the
     * direction.
     */
    public Lang lang = Lang.CHS;
    /**
     * Null until the first start; onDestroy destroys it and sets it back to null.
     */
    public AsrManager asrManager;

    public static TextView getResultView(ArsActivity activity) {
        return activity.resultView;
    }

    public static View getLoadingView(ArsActivity activity) {
        return activity.loadingView;
    }

    public static void saveResult(ArsActivity activity, String result) {
        activity.result = result;
    }

    /**
     * Back to the state before start: no loading, start enabled, stop disabled.
     */
    public static void resetState(ArsActivity activity) {
        activity.loadingView.setVisibility(View.GONE);
        activity.startButton.setEnabled(true);
        activity.stopButton.setEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ars);
        ThemeHelper.apply(this);

        topBar = findViewById(R.id.topbar);
        topBar.addLeftBackImageButton().setOnClickListener(new ArsActionClickListener(this));
        topBar.setTitle(getString(R.string.ars_title));

        resultView = findViewById(R.id.arsResult);
        loadingView = findViewById(R.id.arsLoading);
        startButton = findViewById(R.id.btnArsStart);
        stopButton = findViewById(R.id.btnArsStop);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAsr();
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAsr();
            }
        });

        // Microphone and storage permissions are requested when the screen is created, before any
        // start press.
        MyApplication.checkAuthorization(new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, this);
    }

    public void startAsr() {
        // Any value other than "1", including the default "0" when the setting is missing, gives
        // Chinese.
        String langSetting = getSharedPreferences("usersetting", Activity.MODE_PRIVATE).getString("ArsDefaultLang", "0");
        lang = "1".equals(langSetting) ? Lang.EN : Lang.CHS;
        Map<String, Object> params = new HashMap<>();
        params.put(AsrParams.LANG, lang);

        // Clears the previous text and shows loading before the recognizer starts.
        resultView.setText("");
        loadingView.setVisibility(View.VISIBLE);
        startButton.setEnabled(false);
        stopButton.setEnabled(true);
        // getInstance is called on every start with the same key and a new listener bound to this
        // activity.
        asrManager = AsrManager.getInstance(this, APP_KEY, new ArsAsrListener(this));
        asrManager.start(params);
    }

    public void stopAsr() {
        // The null check covers a stop, or goBack, before any start has run.
        if (asrManager != null) {
            asrManager.stop();
        }
        // The UI is reset at once rather than waiting for the recognizer's stop event.
        resetState(this);
    }

    /**
     * Translates a recognized sentence; ArsTranslateListener adds the translation after it.
     */
    public void translate(String sentence) {
        // English recognition translates en to zh-CHS, and anything else translates zh-CHS to en,
        // the same codes Language uses.
        Translator translator = lang == Lang.EN ? Translator.getInstance("en", "zh-CHS")
                : Translator.getInstance("zh-CHS", "en");
        // The same literal request id "requestid" is passed with every lookup.
        translator.lookup(sentence, "requestid", new ArsTranslateListener(this));
    }

    public void goBack() {
        stopAsr();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (asrManager != null) {
            // Released here so the recognizer does not outlive the screen.
            asrManager.destroy();
            asrManager = null;
        }
        super.onDestroy();
    }

    /**
     * The recognizer's events, each handed to the screen as its task on the UI thread.
     */
    public static class ArsAsrListener implements AsrListener {

        public final ArsActivity activity;

        public ArsAsrListener(ArsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAsrStart() {
            activity.runOnUiThread(new AsrStartTask(this));
        }

        @Override
        public void onAsrNext(AsrResult result, boolean isSentence) {
            // Posting the display task does not wait for it, so the translate call below can start
            // before the text is shown.
            activity.runOnUiThread(new AsrResultTask(this, result));
            if (isSentence) {
                // Only complete sentences are translated; partial results are only displayed.
                activity.translate(result.printSentence());
            }
        }

        @Override
        public void onAsrVolumeChange(float volume) {
            activity.runOnUiThread(new AsrVolumeTask(this, volume));
        }

        @Override
        public void onAsrReconnecting() {
            activity.runOnUiThread(new AsrReconnectTask(this));
        }

        @Override
        public void onAsrRestart() {
            activity.runOnUiThread(new AsrRestartTask(this));
        }

        @Override
        public void onAsrError(AsrResultCode error) {
            activity.runOnUiThread(new AsrErrorTask(this, error));
        }

        @Override
        public void onAsrStop() {
            activity.runOnUiThread(new AsrStopTask(this));
        }

        @Override
        public void onAsrSilentEnd() {
            activity.runOnUiThread(new AsrSilentEndTask(this));
        }

        @Override
        public void onAsrSilentStart() {
            activity.runOnUiThread(new AsrSilentStartTask(this));
        }

        @Override
        public void onBluetoothAudioConnected() {
            activity.runOnUiThread(new AsrBluetoothConnectedRunnable(this));
        }

        @Override
        public void onBluetoothAudioDisconnected() {
            activity.runOnUiThread(new AsrBluetoothDisconnectedRunnable(this));
        }
    }
}
