/*
 * Declares an empty type that DeviceInfo's constructor accepts as its second argument.
 */
package app.stat.core;

public class PlaceholderBean {
}
