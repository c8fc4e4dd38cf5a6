/*
 * Mutable holder for an index, an integer code and a text label.
 */
package app.data;

public class PhotoTag {
    public int code;
    public String label;
    public int index;
    public PhotoTag(int index, int code, String label) {
        this.index = index;
        this.code = code;
        this.label = label;
    }
}
