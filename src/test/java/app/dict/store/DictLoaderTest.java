/*
 * Exercises dictionary loading by writing .dat files in the layout DictFile reads. The layout is a
 * little-endian header, an index with one block, and two zlib blocks that are XOR-scrambled by
 * byte position. Each test builds its files in a temporary folder and then runs DictLoader
 * synchronously by calling run(). It then checks the listener outcome, the entries registered in
 * the static EnWordTranslator.lanPaserMap, or the DictFile fields directly. The private lookup is
 * reached through reflection.
 */
package app.dict.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.Deflater;

/**
 * Reads a word dictionary (.dat) written here in its file format, behind the licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class DictLoaderTest {
    /**
     * A fresh folder for each test, so files written by one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Every .dat of EnWordTranslator.dats (here zhja and enhi) is registered under its own pair; a word is found in it. */
    @Test
    public void loadsDictionariesUnderTheirPairsAndFindsAWord() throws Exception {
        File dir = folder.getRoot();
        // "Banana" is stored capitalized, yet the lowercase lookup below still finds its
        // definition.
        String[] words = {"apple", "Banana"};
        String[] defs = {"{\"word\":[{\"phone\":\"ring\",\"trs\":[{\"tr\":[{\"l\":{\"i\":[\"リンゴ\"]}}]}]}]}",
                "{\"word\":[{\"trs\":[{\"tr\":[{\"l\":{\"i\":[\"バナナ\"]}}]}]}]}"};
        // Both files hold the same words and differ only in id, so the id assertions show which
        // file went to which pair.
        writeDict(new File(dir, "zhja.dat"), 4101, "t", "a", words, defs);
        writeDict(new File(dir, "enhi.dat"), 4102, "t", "a", words, defs);
        final boolean[] succeeded = {false};
        EnWordTranslator translator = new EnWordTranslator(dir.getAbsolutePath(), true);

        // run() is called on the test thread, so the flag is already set when the assertions run.
        new DictLoader(translator, false, new EnWordTranslator.EnWordInitListener() {
            public void success() {
                succeeded[0] = true;
            }

            public void fail(TranslateErrorCode error) {
            }
        }).run();

        assertTrue(succeeded[0]);
        // Keys are the two language codes joined by a hyphen, with the source language first.
        DictFile zhja = EnWordTranslator.lanPaserMap.get(Language.CHINESE.code + "-" + Language.JAPANESE.code);
        assertEquals(4101, zhja.getId());
        assertEquals("a", zhja.blocks[0].headword);
        assertEquals(4102, EnWordTranslator.lanPaserMap.get(Language.ENGLISH.code + "-" + Language.HINDI.code).getId());

        // lookupSimple is private, so it is made accessible and invoked through reflection.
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

    /** A title of 150 bytes (length byte 0x96) is read whole, and the file is kept. */
    @Test
    public void readsALongTitle() throws Exception {
        File file = new File(folder.getRoot(), "zhja.dat");
        // Fifty copies of a three-byte UTF-8 character make 150 bytes. That exceeds
        // Byte.MAX_VALUE, so a signed read of the length byte would come out negative.
        String title = new String(new char[50]).replace('\0', '词');
        writeDict(file, 4101, title, "a", new String[]{"a"}, new String[]{"{}"});

        DictFile dict = new DictFile(file.getAbsolutePath(), "");

        assertEquals(title, dict.header.title);
        assertEquals("a", dict.blocks[0].headword);
        // Reading without a context works on the file in place, and the file is still there
        // afterwards.
        assertTrue(file.exists());
    }

    /** An asset dictionary whose cache copy is cut short fails, and the copy is deleted so the next load copies the asset again. */
    @Test
    public void deletesABadCacheCopy() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // A pre-seeded three-byte cache file, far shorter than any header, so parsing it cannot
        // succeed.
        File cache = new File(context.getCacheDir(), "zhjaaaaa.dat");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[]{1, 2, 3});
        }

        assertThrows(RuntimeException.class, () -> new DictFile("dict/zhja.dat", "", context, false));

        // The bad copy must be gone after the failure, or every later load would fail on the same
        // bytes.
        assertFalse(cache.exists());
    }

    /** A dictionary that cannot be opened: the loader reports fail, and the error is the failed open. */
    @Test
    public void unreadableDictionaryReportsFail() throws Exception {
        final File dict = new File(folder.getRoot(), "zhja.dat");
        // A directory in the file's place: opening a directory for reading throws
        // FileNotFoundException in Java.
        assertTrue(dict.mkdir());

        // The loader turns the open failure into a fail callback instead of throwing.
        assertEquals("fail", load(folder.getRoot()));
        RuntimeException error = assertThrows(RuntimeException.class, () -> new DictFile(dict.getAbsolutePath(), ""));
        assertTrue(error.getCause() instanceof FileNotFoundException);
    }

    /** A dictionary whose index is cut short is not registered as loaded. */
    @Test
    public void truncatedIndexReportsFail() throws Exception {
        File file = new File(folder.getRoot(), "zhja.dat");
        writeDict(file, 4101, "t", "a", new String[]{"a"}, new String[]{"{}"});
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(60); // header 42, block count 4, "a\t" 2, then 12 of the block's 20 bytes
        }

        // Reading the block entry runs past the end of the file, and the loader reports that as
        // fail.
        assertEquals("fail", load(folder.getRoot()));
    }

    /** Compressed data cut short gives nothing instead of looping for ever. */
    @Test
    public void truncatedCompressedDataGivesNothing() throws Exception {
        byte[] data = scramble("apple banana cherry".getBytes(StandardCharsets.UTF_8));
        // decrypt reverses the XOR in place, so data now holds plain deflate output.
        DictFile.decrypt(data, data.length);
        // Half the stream, so the inflater runs out of input before the stream's end marker.
        final byte[] cut = Arrays.copyOf(data, data.length / 2);
        final byte[][] result = {null};
        // The daemon thread and a 10 s join keep a hang from blocking the run; result[0] then
        // stays null, and the test fails.
        Thread inflating = new Thread(() -> result[0] = DictFile.inflate(cut));
        inflating.setDaemon(true);
        inflating.start();
        inflating.join(10000);

        assertEquals(0, result[0].length);
    }

    /**
     * Returns "success" or "fail" from the listener, or "none" if neither was called.
     */
    static String load(File dir) {
        final String[] outcome = {"none"};
        new DictLoader(new EnWordTranslator(dir.getAbsolutePath(), true), false, new EnWordTranslator.EnWordInitListener() {
            public void success() {
                outcome[0] = "success";
            }

            public void fail(TranslateErrorCode error) {
                outcome[0] = "fail";
            }
        }).run();
        return outcome[0];
    }

    /** Header, index, then zlib word and definition blocks, XOR-scrambled (type 0x1100 = utf-8, scrambled). */
    static void writeDict(File file, long id, String title, String headword, String[] words, String[] defs) throws Exception {
        ByteArrayOutputStream wordBlock = new ByteArrayOutputStream();
        ByteArrayOutputStream defBlock = new ByteArrayOutputStream();
        for (int i = 0; i < words.length; i++) {
            // Each word records the offset of its definition within the uncompressed definition
            // block.
            int offset = defBlock.size();
            byte[] def = defs[i].getBytes(StandardCharsets.UTF_8);
            // Each definition gets a two-byte big-endian length with 0x40 ORed into the first
            // byte, followed by the UTF-8 text.
            defBlock.write(0x40 | (def.length >> 8));
            defBlock.write(def.length & 0xff);
            defBlock.write(def);
            // Each index entry is the word, a tab, then the definition offset as four big-endian
            // bytes.
            wordBlock.write(words[i].getBytes(StandardCharsets.UTF_8));
            wordBlock.write('\t');
            wordBlock.write(new byte[]{(byte) (offset >> 24), (byte) (offset >> 16), (byte) (offset >> 8), (byte) offset});
        }
        byte[] wordBytes = scramble(wordBlock.toByteArray());
        byte[] defBytes = scramble(defBlock.toByteArray());

        ByteArrayOutputStream head = new ByteArrayOutputStream();
        // Header: type, id, title behind one length byte, then a zero and the word count, each
        // number as 8 little-endian bytes.
        leLong(head, 0x1100);
        leLong(head, id);
        byte[] titleBytes = title.getBytes(StandardCharsets.UTF_8);
        head.write(titleBytes.length);
        head.write(titleBytes);
        leLong(head, 0);
        leLong(head, words.length);
        // Two zero ints, then a block count of 1: every word goes into a single block.
        leInt(head, 0);
        leInt(head, 0);
        leInt(head, 1);
        // Headword of the single block, ended by a tab; the first test reads it back as
        // blocks[0].headword.
        head.write(headword.getBytes(StandardCharsets.UTF_8));
        head.write('\t');
        // The five 4-byte ints still to be written take 20 bytes. For title "t" the header is 42
        // bytes, plus 4 for the block count and 2 for "a\t" makes 48, so start is 68.
        int start = head.size() + 20;
        // Offset and length of the word block, then of the definition block that follows it, then
        // the number of entries in the block.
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
        // Deflates the whole input to completion, then XORs every output byte by its position.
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
            // The key for position i is (7i + 3i² + 6) mod 63219, cut to its low byte; for example
            // i = 0 gives 6 and i = 1 gives 16.
            data[i] = (byte) (data[i] ^ ((i * 7 + 3 * i * i + 6) % 63219));
        }
        return data;
    }

    /**
     * Writes lowest byte first; ByteArrayOutputStream.write keeps only the low 8 bits of each int.
     */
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
