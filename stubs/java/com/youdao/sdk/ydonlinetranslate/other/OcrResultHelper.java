// Stand-in for the Youdao online OCR-translate SDK's internals (not served): tidies a reply's regions before it is handed on.
package com.youdao.sdk.ydonlinetranslate.other;

import com.youdao.sdk.ydonlinetranslate.OCRTranslateResult;
import com.youdao.sdk.ydonlinetranslate.Region;

import java.util.Iterator;

public final class OcrResultHelper {

    /** Trims each region's text and translation and drops the regions left without text. */
    public static void process(OCRTranslateResult result) {
        Iterator<Region> regions = result.getRegions().iterator();
        while (regions.hasNext()) {
            Region region = regions.next();
            region.setContext(region.getContext().trim());
            region.setTranContent(region.getTranContent().trim());
            if (region.getContext().isEmpty()) {
                regions.remove();
            }
        }
    }
}
