package app.data;

public class PhotoTag {
    public int code;
    public String label;
    public int index;
    /**
     * The constructor takes index first, then code and label.
     */
    public PhotoTag(int i, int c, String l) {
        index = i;
        code = c;
        label = l;
    }
}
