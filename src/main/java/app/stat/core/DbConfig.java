/*
 * Holds the local database file name, set once in a static initializer.
 */
package app.stat.core;

public class DbConfig {

    public static String dbFileName;

    static {
        dbFileName = "wxop_tencent_analysis.db";
    }
}
