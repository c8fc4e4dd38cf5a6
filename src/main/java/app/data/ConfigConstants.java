/*
 * Two public static strings, primary and secondary, that any code may reassign.
 */
package app.data;

public class ConfigConstants {
    public static String primary = "YOUR_APP_ID";
    public static String secondary = "YOUR_APP_SECRET";
}
