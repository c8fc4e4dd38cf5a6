/*
 * Checks that WordResult.parse reads translations from each of the three definition JSON layouts,
 * and that text which is not JSON gives an empty list.
 */
package app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WordResultTest {

    /** The three definition layouts: word[].trs[].tr[].l.i, the flat trs of vi/hi targets, and word.head.simple. */
    @Test
    public void parsesEachDefinitionLayout() {
        // The l.i items are concatenated: plain strings as they are and objects by their #text, so
        // "n. ", "apple" and "" give "n. apple".
        WordResult en = WordResult.parse("{\"word\":[{\"phone\":\"p\",\"ukphone\":\"uk\",\"usphone\":\"us\","
                + "\"trs\":[{\"tr\":[{\"l\":{\"i\":[\"n. \",{\"#text\":\"apple\"},\"\"]}}]}]}]}", "苹果", "zh-CHSen");
        assertEquals("苹果", en.query);
        assertEquals("uk", en.ukPhone);
        assertEquals("us", en.usPhone);
        assertEquals(Arrays.asList("n. apple"), en.translations);

        // The last argument is the source and target codes written together; here the target is
        // vi, which uses the flat trs layout.
        WordResult vi = WordResult.parse("{\"trs\":[{\"i\":\"táo\"},{\"i\":\"quả táo\"}]}", "苹果", "zh-CHSvi");
        assertEquals(Arrays.asList("táo", "quả táo"), vi.translations);

        WordResult simple = WordResult.parse("{\"word\":{\"head\":{\"simple\":[\"りんご\"]}}}", "苹果", "zh-CHSja");
        assertEquals(Arrays.asList("りんご"), simple.translations);

        // Malformed input gives an empty translation list instead of an exception.
        assertTrue(WordResult.parse("not json", "x", "zh-CHSja").translations.isEmpty());
    }
}
