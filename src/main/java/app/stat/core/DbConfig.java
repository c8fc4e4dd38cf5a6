package app.stat.core;

import java.io.File;

public class DbConfig {

    /**
     * Database file name, set once when the class loads.
     */
    public static String dbFileName;

    static {
        String dbPath = "tencent.mta" + File.separator + "datawxop_";
        dbFileName = "wxop_tencent_analysis.db";
    }
}
