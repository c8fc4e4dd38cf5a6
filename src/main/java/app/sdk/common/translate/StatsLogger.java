package app.sdk.common.translate;

import app.translate.Language;
import app.util.AppLog;

/**
 * The SDK's query statistics: one line per lookup or translation (code, query, status, pair).
 */
public class StatsLogger {
    public static void logTranslate(String code, String query, String status, Language from, Language to) {
        // A null language leaves its side empty, e.g. code "c", status "ok", from null, to English
        // gives "c ok -en hello".
        AppLog.logConfig(code + " " + status + " " + (from == null ? "" : from.code) + "-"
                + (to == null ? "" : to.code) + " " + query, null);
    }
}
