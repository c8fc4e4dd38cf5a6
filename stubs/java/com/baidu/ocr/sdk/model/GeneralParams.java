// Stand-in for the Baidu OCR Android SDK (not served): the general (accurate) recognition request.
package com.baidu.ocr.sdk.model;

public class GeneralParams extends GeneralBasicParams {

    public void setVertexesLocation(boolean vertexesLocation) {
        putParam("vertexes_location", String.valueOf(vertexesLocation));
    }

    public void setRecognizeGranularity(String granularity) {
        putParam("recognize_granularity", granularity);
    }
}
