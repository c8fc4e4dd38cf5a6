package app.dict.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LemmatizerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Base forms from the irregular-word list (whole words and suffixes) and the regular plural, checked against the word's part of speech. */
    @Test
    public void findsBaseFormsOfInflectedWords() throws Exception {
        File dir = folder.getRoot();
        // Each line is a tag, the base form, then the inflected form. SUF lines match as a suffix,
        // so "understood" ends in "stood" and gives "understand".
        write(new File(dir, "IrregularWords"), "VBD go went\nSUF VBD stand stood\nNON VBZ does\n");
        // Info files are bucketed by the word's hash: "posInfo" plus abs(hashCode % 1024), so 0 to
        // 1023. Each line reads word@pos@pos.
        write(new File(dir, "posInfo" + Math.abs("cat".hashCode() % 1024)), "cat@n.@v.\n");
        Lemmatizer lemmatizer = load(dir);

        assertTrue(Lemmatizer.loaded);
        assertEquals(Arrays.asList("go"), lemmatizer.getBaseForms("went"));
        assertEquals(Arrays.asList("understand"), lemmatizer.getBaseForms("understood"));
        assertEquals(Arrays.asList("cat"), lemmatizer.getBaseForms("cats"));
    }

    /** "knife" has the plural "knives", so "knives" comes back to "knife". */
    @Test
    public void findsBaseFormOfPluralInVes() throws Exception {
        File dir = folder.getRoot();
        write(new File(dir, "IrregularWords"), "VBD go went\n");
        write(new File(dir, "posInfo" + Math.abs("knife".hashCode() % 1024)), "knife@n.\n");
        Lemmatizer lemmatizer = load(dir);

        assertEquals(Arrays.asList("knives"), Arrays.asList(lemmatizer.getPlurals("knife")));
        assertEquals(Arrays.asList("knife"), lemmatizer.getBaseForms("knives"));
    }

    /** Blank lines in the irregular-word list and in an info file are passed over. */
    @Test
    public void skipsBlankLines() throws Exception {
        File dir = folder.getRoot();
        write(new File(dir, "IrregularWords"), "\nVBD go went\n");
        write(new File(dir, "posInfo" + Math.abs("dog".hashCode() % 1024)), "\ndog@n.\n");
        Lemmatizer lemmatizer = load(dir);

        assertTrue(Lemmatizer.loaded);
        assertEquals(Arrays.asList("go"), lemmatizer.getBaseForms("went"));
        assertEquals(Arrays.asList("dog"), lemmatizer.getBaseForms("dogs"));
    }

    /** A fresh load from the word lists in dir. */
    static Lemmatizer load(File dir) {
        // Static state outlives a test, so it is reset here: with appContext null the lists come
        // from dictDir, and loaded is cleared before getInstance.
        Lemmatizer.appContext = null;
        Lemmatizer.dictDir = dir.getAbsolutePath() + "/";
        Lemmatizer.loaded = false;
        return Lemmatizer.getInstance();
    }

    /**
     * FileWriter uses the platform charset; the lists written here are plain ASCII.
     */
    static void write(File file, String text) throws Exception {
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }
}
