package app.dict.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.translate.Language;

import com.youdao.sdk.ydtranslate.EnWordTranslator;
import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateParameters;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.Deflater;

/**
 * Reads a word dictionary (.dat) written here in its file format, behind the licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class DictLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Every .dat of EnWordTranslator.dats (here zhja and enhi) is registered under its own pair; a word is found in it. */
    @Test
    public void loadsDictionariesUnderTheirPairsAndFindsAWord() throws Exception {
        File dir = folder.getRoot();
        String[] words = {"apple", "Banana"};
        String[] defs = {"{\"word\":[{\"phone\":\"ring\",\"trs\":[{\"tr\":[{\"l\":{\"i\":[\"リンゴ\"]}}]}]}]}",
                "{\"word\":[{\"trs\":[{\"tr\":[{\"l\":{\"i\":[\"バナナ\"]}}]}]}]}"};
        writeDict(new File(dir, "zhja.dat"), 4101, "a", words, defs);
        writeDict(new File(dir, "enhi.dat"), 4102, "a", words, defs);
        final boolean[] succeeded = {false};
        EnWordTranslator translator = new EnWordTranslator(dir.getAbsolutePath(), true);

        new DictLoader(translator, false, new EnWordTranslator.EnWordInitListener() {
            public void success() {
                succeeded[0] = true;
            }

            public void fail(TranslateErrorCode error) {
            }
        }).run();

        assertTrue(succeeded[0]);
        DictFile zhja = EnWordTranslator.lanPaserMap.get(Language.CHINESE.code + "-" + Language.JAPANESE.code);
        assertEquals(4101, zhja.getId());
        assertEquals("a", zhja.blocks[0].headword);
        assertEquals(4102, EnWordTranslator.lanPaserMap.get(Language.ENGLISH.code + "-" + Language.HINDI.code).getId());

        Method lookup = EnWordTranslator.class.getDeclaredMethod("lookupSimple", String.class, TranslateParameters.class);
        lookup.setAccessible(true);
        TranslateParameters zhJa = new TranslateParameters(Language.CHINESE, Language.JAPANESE, false, false);
        Translate apple = (Translate) lookup.invoke(translator, "apple", zhJa);
        assertEquals(Arrays.asList("リンゴ"), apple.getExplains());
        assertEquals("ring", apple.getPhonetic());
        Translate banana = (Translate) lookup.invoke(translator, "banana", zhJa);
        assertEquals(Arrays.asList("バナナ"), banana.getExplains());
        // before the block's first word: not found (no entries[-1])
        assertNull(lookup.invoke(translator, "ab", zhJa));
    }

    /** Header, index, then zlib word and definition blocks, XOR-scrambled (type 0x1100 = utf-8, scrambled). */
    static void writeDict(File file, long id, String headword, String[] words, String[] defs) throws Exception {
        ByteArrayOutputStream wordBlock = new ByteArrayOutputStream();
        ByteArrayOutputStream defBlock = new ByteArrayOutputStream();
        for (int i = 0; i < words.length; i++) {
            int offset = defBlock.size();
            byte[] def = defs[i].getBytes(StandardCharsets.UTF_8);
            defBlock.write(0x40 | (def.length >> 8));
            defBlock.write(def.length & 0xff);
            defBlock.write(def);
            wordBlock.write(words[i].getBytes(StandardCharsets.UTF_8));
            wordBlock.write('\t');
            wordBlock.write(new byte[]{(byte) (offset >> 24), (byte) (offset >> 16), (byte) (offset >> 8), (byte) offset});
        }
        byte[] wordBytes = scramble(wordBlock.toByteArray());
        byte[] defBytes = scramble(defBlock.toByteArray());

        ByteArrayOutputStream head = new ByteArrayOutputStream();
        leLong(head, 0x1100);
        leLong(head, id);
        head.write(1);
        head.write('t');
        leLong(head, 0);
        leLong(head, words.length);
        leInt(head, 0);
        leInt(head, 0);
        leInt(head, 1);
        head.write(headword.getBytes(StandardCharsets.UTF_8));
        head.write('\t');
        int start = head.size() + 20;
        leInt(head, start);
        leInt(head, wordBytes.length);
        leInt(head, start + wordBytes.length);
        leInt(head, defBytes.length);
        leInt(head, words.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(head.toByteArray());
            out.write(wordBytes);
            out.write(defBytes);
        }
    }

    static byte[] scramble(byte[] plain) {
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        byte[] data = out.toByteArray();
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ ((i * 7 + 3 * i * i + 6) % 63219));
        }
        return data;
    }

    static void leLong(ByteArrayOutputStream out, long v) {
        for (int i = 0; i < 8; i++) {
            out.write((int) (v >> (8 * i)));
        }
    }

    static void leInt(ByteArrayOutputStream out, int v) {
        for (int i = 0; i < 4; i++) {
            out.write(v >> (8 * i));
        }
    }
}
