// Stand-in for the Youdao online OCR-translate SDK (not served): the request's languages and timeout, made with its Builder.
package com.youdao.sdk.ydonlinetranslate;

public class OcrTranslateParameters {

    private final int timeout;
    private final LanguageOcrTranslate from;
    private final LanguageOcrTranslate to;

    private OcrTranslateParameters(Builder builder) {
        this.timeout = builder.timeout;
        this.from = builder.from;
        this.to = builder.to;
    }

    public int getTimeout() {
        return timeout;
    }

    public LanguageOcrTranslate getFrom() {
        return from;
    }

    public LanguageOcrTranslate getTo() {
        return to;
    }

    public static class Builder {
        private int timeout;
        private LanguageOcrTranslate from = LanguageOcrTranslate.AUTO;
        private LanguageOcrTranslate to = LanguageOcrTranslate.AUTO;

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder from(LanguageOcrTranslate from) {
            this.from = from;
            return this;
        }

        public Builder to(LanguageOcrTranslate to) {
            this.to = to;
            return this;
        }

        public OcrTranslateParameters build() {
            return new OcrTranslateParameters(this);
        }
    }
}
