/*
 * Runs under Robolectric and checks that, with no licence set up by the test, each offline lookup
 * entry point tried here refuses: each listener form reports INPUT_PARAM_ILLEGAL_KEY_INVALID once
 * and gives no result, and each form without a listener returns null.
 */
package com.youdao.sdk.ydtranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import app.translate.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineLicenceTest {

    /**
     * Collects callbacks in the order they arrive. Both result overloads feed the same list, so a
     * single result or a batch result would make the size check fail.
     */
    static class Recorder implements TranslateListener {
        final List<TranslateErrorCode> errors = new ArrayList<>();
        final List<Object> results = new ArrayList<>();

        @Override
        public void onResult(Translate result, String input, String requestId) {
            results.add(result);
        }

        @Override
        public void onResult(List<Translate> results, List<String> inputs, List<TranslateErrorCode> errors, String requestId) {
            this.results.add(results);
        }

        @Override
        public void onError(TranslateErrorCode error, String requestId) {
            errors.add(error);
        }
    }

    /** Without a licence every offline lookup is refused with KEY_INVALID (or nothing). */
    @Test
    public void offlineLookupsAreRefusedWithoutLicence() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TranslateParameters enZh = new TranslateParameters(Language.ENGLISH, Language.CHINESE, false, false);

        TranslatorOffline offline = new TranslatorOffline();
        Recorder recorder = new Recorder();
        offline.lookupNative("hello", enZh, "r1", recorder);
        offline.lookupNativeWithList(Arrays.asList("hello"), Arrays.asList(enZh), "r2", recorder);
        new EnWordTranslator().lookupNative("hello", enZh, "r3", recorder);
        // There is one refusal per call, in call order. The list call, given one input, adds a
        // single code through onError rather than reporting errors inside a batch onResult.
        assertEquals(Arrays.asList(TranslateErrorCode.INPUT_PARAM_ILLEGAL_KEY_INVALID,
                TranslateErrorCode.INPUT_PARAM_ILLEGAL_KEY_INVALID,
                TranslateErrorCode.INPUT_PARAM_ILLEGAL_KEY_INVALID), recorder.errors);
        assertEquals(0, recorder.results.size());

        // The overload without a listener signals refusal by returning null. DictParser.lookUp,
        // given an empty second argument, is expected to return null as well.
        assertNull(new EnWordTranslator().lookupNative("hello", enZh));
        assertNull(DictParser.lookUp(RuntimeEnvironment.getApplication(), "", "hello", false));
    }
}
