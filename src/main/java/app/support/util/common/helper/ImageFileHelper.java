package app.support.util.common.helper;

import android.text.TextUtils;

import app.lang.LangDirection;

import com.youdao.sdk.ydtranslate.Translate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Helpers of the dictionary and NMT code: the licence check, empty test, unzipping the dictionary
 * data and building a sentence result.
 */
public class ImageFileHelper {
    public static boolean isAuthorized() {
        // Delegates to the library class of the same name, which is a different class.
        return lib.sdk.core.util.helper.ImageFileHelper.isAuthorized();
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** Extracts every file of the zip into dir (entries leaving dir are refused). */
    public static void unzip(String zip, String dir) throws IOException {
        File target = new File(dir);
        // The separator is appended so that a sibling such as "/a/dir2/x" does not pass the prefix
        // test for "/a/dir".
        String root = target.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File out = new File(target, entry.getName());
                // Canonical paths resolve "..", so an entry like "../x" is refused before anything
                // is written for it.
                if (!out.getCanonicalPath().startsWith(root)) {
                    // Entries extracted before the refused one stay on disk.
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created here because a zip may list a file without its directory
                // entry.
                out.getParentFile().mkdirs();
                // An existing file of the same name is overwritten.
                try (OutputStream os = new FileOutputStream(out)) {
                    // read returns -1 at the end of the current entry, which ends the copy.
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /** A successful Translate of input whose one translation is result, labelled with the direction. */
    public static Translate buildTranslate(String input, String result, LangDirection direction) {
        Translate translate = new Translate();
        translate.setQuery(input);
        List<String> translations = new ArrayList<String>();
        // Always exactly one translation.
        translations.add(result);
        translate.setTranslations(translations);
        // 0 marks success.
        translate.setErrorCode(0);
        translate.setFrom(direction.from.code);
        translate.setTo(direction.to.code);
        // The label is the short name, e.g. "zh" for Chinese, not "zh-CHS".
        translate.setLe(direction.to.shortName);
        return translate;
    }
}
