/*
 * Declares an empty class with no fields, methods or behavior.
 */
package app.device.net;

public class Placeholder {
}
