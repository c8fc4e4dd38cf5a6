// Stand-in for the Baidu OCR Android SDK (not served): a recognition request (the picture and extra parameters).
package com.baidu.ocr.sdk.model;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OcrRequestParams {
    private File imageFile;
    private final Map<String, String> params = new HashMap<String, String>();

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }
}
