/*
 * Finds the possible base forms of an English word for five inflection classes (plural, third
 * person, past, past participle, present participle) and builds the regular inflections of a base
 * word. getBaseForms strips known endings to guess a base. It keeps a guess only if the matching
 * generator, such as getPlurals or getPastTenseForms, turns it back into the input and the word
 * store tags it with a fitting part of speech. Irregular pairs, suffix rules and skip lists come
 * from an IrregularWords file loaded through getInstance. Every per-class table is indexed 0 to 4
 * in posTags order.
 */
package app.dict.store;

import android.content.Context;
import android.os.Environment;

import app.util.text.StringHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Lemmatizer {
    /**
     * This is the folder of the IrregularWords file, read from assets when appContext is set and
     * from this external-storage path otherwise.
     */
    public static String dictDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Youdao/localdict/";
    /**
     * It supplies the phonetic forms used by needsConsonantDoubling and the part-of-speech labels
     * used by matchesPosTag.
     */
    public InfoStore phonemeDict = new InfoStore();
    /**
     * These are the tag names for indices 0 to 4; a file line names one of them without its
     * trailing dot.
     */
    public final String[] posTags = {"NNS.", "VBZ.", "VBD.", "VBN.", "VBG."};
    /**
     * These are the dictionary labels accepted for each index: only the noun label for plurals,
     * and any verb label for the four verb classes.
     */
    public final String[][] posGroups = {{"n."},
            {"v.", "vt.", "vi.", "vbl."},
            {"v.", "vt.", "vi.", "vbl."},
            {"v.", "vt.", "vi.", "vbl."},
            {"v.", "vt.", "vi.", "vbl."}};
    /**
     * When set, IrregularWords is opened from the app's assets instead of the file system.
     */
    public static Context appContext;
    public final String[] emptyArray = new String[0];
    /**
     * This is set only after a complete load; while it is false, each getInstance call repeats
     * initPhonemeCodes and so rereads the file.
     */
    public static volatile boolean loaded = false;

    /**
     * These per-index tables are all null until loadIrregularWords creates them, so getBaseForms
     * and the generators need a finished load first. skipWords holds words never analysed for that
     * index.
     */
    public Set<String>[] skipWords = new HashSet[5];
    /**
     * These map an irregular base word to its listed inflections, and a base suffix to its
     * inflected suffixes.
     */
    public Map<String, String[]>[] irregularForms = new HashMap[5];
    public Map<String, String[]>[] irregularSuffixForms = new HashMap[5];
    /**
     * These work in the reverse direction: an inflected word to its base, and an inflected suffix
     * to its base suffix.
     */
    public Map<String, String>[] wordLemmas = new HashMap[5];
    public Map<String, String>[] suffixLemmas = new HashMap[5];
    /**
     * Maps a phoneme string to a numeric code; initPhonemeCodes fills it, and
     * needsConsonantDoubling uses it to merge and classify sounds.
     */
    public Map<String, Integer> phonemeCodes = new HashMap<String, Integer>();

    public static Lemmatizer instance = null;

    /**
     * Collects every base form s may come from, in the fixed order plural, third person, past,
     * past participle, present participle, without duplicates. For each index not blocked by
     * skipWords it first adds the irregular lemma without checking it. It then tries each ending
     * strip and keeps a candidate only if regenerating its inflections yields s again and its tags
     * fit that index. Example: cities gives city, because getPlurals of city returns cities,
     * provided the store tags city as a noun.
     */
    public List<String> getBaseForms(String s) {
        ArrayList<String> retv = new ArrayList<String>();
        String baseForm;
        String[] baseForms;

        // Words listed as non-standard for plurals skip the whole noun pass.
        if (this.skipWords[0].contains(s) == false) {
            boolean isAcronym = false;

            // Strings of two or more characters made only of capitals, dots and hyphens count as
            // acronyms and get no plural analysis; a single capital letter is still analysed.
            if (s.length() > 1) {
                isAcronym = true;
                for (int i = 0; i < s.length(); i++) {
                    if (!(s.charAt(i) >= 'A' && s.charAt(i) <= 'Z'
                            || s.charAt(i) == '.'
                            || s.charAt(i) == '-')) {
                        isAcronym = false;
                        break;
                    }
                }
            }

            if (isAcronym == false) {
                baseForm = this.lookupLemma(this.wordLemmas[0],
                        this.suffixLemmas[0], s);
                if (baseForm != null)
                    addUnique(retv, baseForm, 0);

                // Each rule is tried on its own, so one word can yield several candidates; the
                // containsString and matchesPosTag checks drop the wrong stems.
                if (s.endsWith("ies")) {
                    baseForm = s.substring(0, s.length() - 3) + "y";
                    baseForms = this.getPlurals(baseForm);

                    if (this.containsString(baseForms, s) && this.matchesPosTag(baseForm, 0)) {
                        addUnique(retv, baseForm, 0);
                    }
                }

                // For wolves, the stem wolf regenerates wolves through the f rule. For knives,
                // knif fails but knife regenerates knives through the fe rule, which is why both
                // attempts are made.
                if (s.endsWith("ves")) {
                    baseForm = s.substring(0, s.length() - 3) + "f";
                    baseForms = this.getPlurals(baseForm);

                    if (this.containsString(baseForms, s) && this.matchesPosTag(baseForm, 0)) {
                        addUnique(retv, baseForm, 0);
                    }

                    baseForm = StringHelper.concatPair(baseForm, "e");
                    baseForms = this.getPlurals(baseForm);

                    if (this.containsString(baseForms, s) && this.matchesPosTag(baseForm, 0)) {
                        addUnique(retv, baseForm, 0);
                    }
                }

                // Both the es strip and the s strip run, so boxes reaches box here, while horses
                // reaches horse only through the plain s strip below.
                if (s.endsWith("es")) {
                    baseForm = s.substring(0, s.length() - 2);
                    baseForms = this.getPlurals(baseForm);

                    if (this.containsString(baseForms, s) && this.matchesPosTag(baseForm, 0)) {
                        addUnique(retv, baseForm, 0);
                    }
                }

                if (s.endsWith("s")) {
                    baseForm = s.substring(0, s.length() - 1);
                    baseForms = this.getPlurals(baseForm);

                    if (this.containsString(baseForms, s) && this.matchesPosTag(baseForm, 0)) {
                        addUnique(retv, baseForm, 0);
                    }
                }
            }
        }

        // The verb passes follow the same pattern without the acronym test, and third person has
        // no f or fe rules.
        if (this.skipWords[1].contains(s) == false) {
            baseForm = this.lookupLemma(this.wordLemmas[1],
                    this.suffixLemmas[1], s);
            if (baseForm != null)
                addUnique(retv, baseForm, 0);

            if (s.endsWith("ies")) {
                baseForm = s.substring(0, s.length() - 3) + "y";
                baseForms = this.getThirdPersonForms(baseForm);

                if (this.containsString(baseForms, s) && this.matchesPosTag(baseForm, 1)) {
                    addUnique(retv, baseForm, 0);
                }
            }

            if (s.endsWith("es")) {
                baseForm = s.substring(0, s.length() - 2);
                baseForms = this.getThirdPersonForms(baseForm);

                if (this.containsString(baseForms, s) && this.matchesPosTag(baseForm, 1)) {
                    addUnique(retv, baseForm, 0);
                }
            }

            if (s.endsWith("s")) {
                baseForm = s.substring(0, s.length() - 1);
                baseForms = this.getThirdPersonForms(baseForm);

                if (this.containsString(baseForms, s) && this.matchesPosTag(baseForm, 1)) {
                    addUnique(retv, baseForm, 0);
                }
            }
        }

        if (this.skipWords[2].contains(s) == false) {
            baseForm = this.lookupLemma(this.wordLemmas[2],
                    this.suffixLemmas[2], s);
            if (baseForm != null)
                addUnique(retv, baseForm, 0);

            if (s.endsWith("ied")) {
                baseForm = s.substring(0, s.length() - 3) + "y";
                baseForms = this.getPastTenseForms(baseForm);

                if (this.containsString(baseForms, s) && this.matchesPosTag(baseForm, 2)) {
                    addUnique(retv, baseForm, 0);
                }
            }

            // For stopped, stopp ends in a doubled consonant whose single form stop needs
            // doubling. Three characters are cut, and stop is checked against getPastTenseForms,
            // which gives stopped.
            if (s.endsWith("ed") && this.endsWithDoubledConsonant(s.substring(0, s.length() - 2))) {
                baseForm = s.substring(0, s.length() - 3);
                baseForms = this.getPastTenseForms(baseForm);

                if (this.containsString(baseForms, s) && this.matchesPosTag(baseForm, 2)) {
                    addUnique(retv, baseForm, 0);
                }
            }

            // Cutting two characters covers walked to walk; cutting one covers hoped to hope,
            // whose past form comes from the e rule.
            if (s.endsWith("ed")) {
                baseForm = s.substring(0, s.length() - 2);
                baseForms = this.getPastTenseForms(baseForm);

                if (this.containsString(baseForms, s) && this.matchesPosTag(baseForm, 2)) {
                    addUnique(retv, baseForm, 0);
                }

                baseForm = s.substring(0, s.length() - 1);
                baseForms = this.getPastTenseForms(baseForm);

                if (this.containsString(baseForms, s) && this.matchesPosTag(baseForm, 2)) {
                    addUnique(retv, baseForm, 0);
                }
            }
        }

        // Past participles use the same strips as the past pass but check them against
        // getPastParticiples and index 3.
        if (this.skipWords[3].contains(s) == false) {
            baseForm = this.lookupLemma(this.wordLemmas[3],
                    this.suffixLemmas[3], s);
            if (baseForm != null)
                addUnique(retv, baseForm, 0);

            if (s.endsWith("ied")) {
                baseForm = s.substring(0, s.length() - 3) + "y";
                baseForms = this.getPastParticiples(baseForm);

                if (this.containsString(baseForms, s) && this.matchesPosTag(baseForm, 3)) {
                    addUnique(retv, baseForm, 0);
                }
            }

            if (s.endsWith("ed") && this.endsWithDoubledConsonant(s.substring(0, s.length() - 2))) {
                baseForm = s.substring(0, s.length() - 3);
                baseForms = this.getPastParticiples(baseForm);

                if (this.containsString(baseForms, s) && this.matchesPosTag(baseForm, 3)) {
                    addUnique(retv, baseForm, 0);
                }
            }

            if (s.endsWith("ed")) {
                baseForm = s.substring(0, s.length() - 2);
                baseForms = this.getPastParticiples(baseForm);

                if (this.containsString(baseForms, s) && this.matchesPosTag(baseForm, 3)) {
                    addUnique(retv, baseForm, 0);
                }

                baseForm = s.substring(0, s.length() - 1);
                baseForms = this.getPastParticiples(baseForm);

                if (this.containsString(baseForms, s) && this.matchesPosTag(baseForm, 3)) {
                    addUnique(retv, baseForm, 0);
                }
            }
        }

        if (this.skipWords[4].contains(s) == false) {
            baseForm = this.lookupLemma(this.wordLemmas[4],
                    this.suffixLemmas[4], s);
            if (baseForm != null)
                addUnique(retv, baseForm, 0);

            // running reduces through runn to run, which regenerates running through doubling when
            // the phonetic test agrees.
            if (s.endsWith("ing") && this.endsWithDoubledConsonant(s.substring(0, s.length() - 3))) {
                baseForm = s.substring(0, s.length() - 4);
                baseForms = this.getPresentParticiples(baseForm);

                if (this.containsString(baseForms, s) && this.matchesPosTag(baseForm, 4)) {
                    addUnique(retv, baseForm, 0);
                }
            }

            // The second attempt restores a dropped e: making gives mak, which fails, then make,
            // which regenerates making.
            if (s.endsWith("ing")) {
                baseForm = s.substring(0, s.length() - 3);
                baseForms = this.getPresentParticiples(baseForm);

                if (this.containsString(baseForms, s) && this.matchesPosTag(baseForm, 4)) {
                    addUnique(retv, baseForm, 0);
                }

                baseForm = StringHelper.concatPair(baseForm, "e");
                baseForms = this.getPresentParticiples(baseForm);

                if (this.containsString(baseForms, s) && this.matchesPosTag(baseForm, 4)) {
                    addUnique(retv, baseForm, 0);
                }
            }
        }

        return retv;
    }

    /**
     * Decides whether s doubles its final consonant before ed or ing. The spelling must end
     * consonant, vowel, consonant, where any character other than lowercase aeiou counts as a
     * consonant. Each phonetic form of s is then turned into codes, and the result is true as soon
     * as one form passes either ending test below. Words shorter than three characters give false.
     */
    public final boolean needsConsonantDoubling(String s) {
        String[] phoneticForms;
        int[] codes;
        int lengthcd;
        boolean foundSyllable = false;

        if (s.length() < 3)
            return false;

        if (!this.isVowel(s.charAt(s.length() - 3))
                && this.isVowel(s.charAt(s.length() - 2))
                && !this.isVowel(s.charAt(s.length() - 1))) {

            // convert each phonetic form to phoneme codes, merging two-character phonemes
            phoneticForms = this.phonemeDict.getPhoInfo(s);

            // The loop stops at the first form that sets foundSyllable.
            for (int i = 0; i < phoneticForms.length && foundSyllable == false; i++) {
                // Each character yields at most one code, so an array as long as the form cannot
                // overflow.
                codes = new int[phoneticForms[i].length()];
                lengthcd = 0;
                boolean unknownPhoneme = false;

                for (int j = 0; j < phoneticForms[i].length();) {
                    int tmpValue;
                    String tmpString;
                    char ch = phoneticForms[i].charAt(j);

                    // Commas inside a form give no code.
                    if (ch == ',') {
                        j++;
                        continue;
                    }

                    // An ampersand starts a six-character entity that must be in phonemeCodes, or
                    // the whole form is dropped; any other character is used as its own character
                    // code.
                    if (ch == '&') {
                        tmpString = phoneticForms[i].substring(j, j + 6);

                        if (this.phonemeCodes.containsKey(tmpString) == false) {
                            unknownPhoneme = true;
                            break;
                        }

                        tmpValue = this.phonemeCodes.get(tmpString).intValue();
                        j += 6;
                    } else {
                        tmpValue = ch;
                        j++;
                    }

                    // Each new code is paired as text with the previous one, with codes below 10
                    // written as digits and others as characters. A pair found in phonemeCodes
                    // replaces the previous code. Example: code 5 followed by the character 4
                    // forms "54" and collapses into code 23, and e followed by i collapses into
                    // 17.
                    if (lengthcd > 0) {
                        if (codes[lengthcd - 1] < 10) {
                            tmpString = Integer.toString(codes[lengthcd - 1]);
                        } else {
                            tmpString = Character.toString((char) codes[lengthcd - 1]);
                        }

                        if (tmpValue < 10) {
                            tmpString = StringHelper.newBuilder(tmpString).append(Integer.toString(
                                    tmpValue)).toString();
                        } else {
                            tmpString = StringHelper.newBuilder(tmpString).append(Character.toString(
                                    (char) tmpValue)).toString();
                        }

                        if (this.phonemeCodes.containsKey(tmpString)) {
                            codes[lengthcd - 1] = this.phonemeCodes.get(tmpString).intValue();
                        } else {
                            codes[lengthcd++] = tmpValue;
                        }
                    } else {
                        codes[lengthcd++] = tmpValue;
                    }
                }

                // a form with an unknown phoneme entity is skipped
                if (unknownPhoneme)
                    continue;

                // The first ending test needs consonant, vowel, consonant at the end of the codes.
                // The middle vowel must be code 1 to 4, 16 to 23, or the letters i, e or u; codes
                // 11 to 15 do not qualify here. Exactly three codes succeeds at once.
                if (lengthcd >= 3
                        && this.isConsonantCode(codes[lengthcd - 1])
                        && ((codes[lengthcd - 2] >= 1 && codes[lengthcd - 2] <= 4)
                        || (codes[lengthcd - 2] >= 16 && codes[lengthcd - 2] <= 23)
                        || "ieu".indexOf(codes[lengthcd - 2]) != -1)
                        && this.isConsonantCode(codes[lengthcd - 3])) {
                    if (lengthcd == 3) {
                        foundSyllable = true;
                        break;
                    }

                    // lengthcd now indexes the code just before the final three.
                    lengthcd -= 4;

                    // A code of 39 right before the final three is accepted directly.
                    if (codes[lengthcd] == 39) {
                        foundSyllable = true;
                        continue;
                    }

                    // Otherwise the form passes only if no code up to and including that one is a
                    // vowel; here codes 11 to 15 do count as vowels.
                    boolean hasEarlierVowel = false;
                    for (int j = 0; j <= lengthcd; j++) {
                        if ((codes[j] >= 1 && codes[j] <= 4)
                                || (codes[j] >= 11 && codes[j] <= 23)
                                || "ieu".indexOf(codes[j]) != -1) {
                            hasEarlierVowel = true;
                            break;
                        }
                    }

                    if (!hasEarlierVowel)
                        foundSyllable = true;
                    continue;
                }

                // The second ending test applies only to words spelled with a final r: a consonant
                // followed by one of codes 11 to 15 must end the form. Two codes alone succeed;
                // otherwise the code before the pair must be 39, or be the only earlier code and a
                // consonant.
                if (lengthcd >= 2
                        && s.endsWith("r")
                        && this.isConsonantCode(codes[lengthcd - 2])
                        && codes[lengthcd - 1] >= 11
                        && codes[lengthcd - 1] <= 15
                        && lengthcd >= 2) {
                    if (lengthcd == 2) {
                        foundSyllable = true;
                        continue;
                    }

                    lengthcd -= 3;

                    if (codes[lengthcd] == 39
                            || (lengthcd == 0 && this.isConsonantCode(codes[lengthcd]))) {
                        foundSyllable = true;
                        continue;
                    }
                }
            }

            if (foundSyllable) {
                return true;
            }
        }

        return false;
    }

    /**
     * Building an instance loads nothing; the tables stay null until initPhonemeCodes runs, which
     * getInstance does.
     */
    public Lemmatizer() {
        new ArrayList<String>();
    }

    /**
     * Creates the shared instance on the first call; being synchronized, it stops concurrent
     * callers from building or loading twice. A failed load leaves loaded false, so the next call
     * retries the whole load.
     */
    synchronized static public Lemmatizer getInstance() {

        if (Lemmatizer.instance == null)
            Lemmatizer.instance = new Lemmatizer();

        if (!loaded)
            Lemmatizer.instance.initPhonemeCodes();

        return Lemmatizer.instance;
    }

    /**
     * Records one line made of a base followed by space-separated inflections; the line must
     * contain a space. Lines that repeat a base merge their inflections into one set, while an
     * inflection listed under two bases maps to whichever came last. Example: "go went" adds went
     * to go's set and maps went to go.
     */
    public final void addEntry(String line, Map<String, Set<String>> baseForms,
            Map<String, String> inflections) {
        String[] entry;
        String baseForm;
        Set<String> inflectionSet;
        int indexOfSpace = line.indexOf(' ');

        baseForm = line.substring(0, indexOfSpace);

        if (baseForms.containsKey(baseForm))
            inflectionSet = baseForms.get(baseForm);
        else
            inflectionSet = new HashSet<String>();

        entry = line.substring(indexOfSpace + 1).split(" ");

        for (int i = 0; i < entry.length; i++) {
            inflectionSet.add(entry[i]);
            inflections.put(entry[i], baseForm);
        }

        baseForms.put(baseForm, inflectionSet);
    }

    /**
     * Scans the list from start; every call in this class passes 0, so the whole list is checked
     * and first-seen order is kept.
     */
    public final void addUnique(List<String> list, String word, int start) {
        for (int i = start; i < list.size(); i++)
            if (list.get(i).equals(word))
                return;

        list.add(word);
    }

    /**
     * Only lowercase a, e, i, o and u count; y, capitals and other characters are non-vowels.
     */
    public final boolean isVowel(char c) {
        return "aeiou".indexOf(c) != -1;
    }

    /**
     * Codes 6 to 10 and 24 to 29 come from phonemeCodes; the letter string matches codes that are
     * plain character values.
     */
    public final boolean isConsonantCode(int code) {
        if ((code >= 6 && code <= 10) || (code >= 24 && code <= 29)
                || "ptkfsbdgvzmnhrlwj".indexOf(code) != -1) {
            return true;
        }

        return false;
    }

    /**
     * Returns true when any label the store lists for s exactly equals one of the labels accepted
     * for posIndex.
     */
    public final boolean matchesPosTag(String s, int posIndex) {
        String[] wordTags = this.phonemeDict.getPosInfo(s);

        for (int i = 0; i < wordTags.length; i++) {
            for (int k = 0; k < this.posGroups[posIndex].length; k++) {
                if (wordTags[i].equals(this.posGroups[posIndex][k]))
                    return true;
            }
        }

        return false;
    }

    public final boolean containsString(String[] arr, String s) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(s)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Tries the whole word first, then suffixes from longest to shortest down to length 3, and
     * rebuilds the first matching suffix's inflections on the word's own prefix. If the suffix
     * table held man with men, fireman would give firemen. It returns null when nothing matches,
     * and words shorter than three characters can only match whole.
     */
    public final String[] lookupIrregular(Map<String, String[]> irregularDict,
            Map<String, String[]> irregularSuffixDict,
            String s) {
        String[] irregularInflections;

        if (irregularDict.containsKey(s)) {
            return irregularDict.get(s);
        } else {
            for (int i = 0; i < s.length()-2; i++) {
                String suff = s.substring(i);

                if (irregularSuffixDict.containsKey(suff)) {
                    String[] suffixForms = irregularSuffixDict.get(suff);
                    irregularInflections = new String[suffixForms.length];

                    for (int j = 0; j < irregularInflections.length; j++) {
                        irregularInflections[j] = s.substring(0, i) + suffixForms[j];
                    }

                    return irregularInflections;
                }
            }
        }

        return null;
    }

    /**
     * Runs the same search as lookupIrregular in the inflected-to-base direction and returns one
     * base, or null when neither table matches.
     */
    public final String lookupLemma(Map<String, String> lemmaDict,
            Map<String, String> lemmaSuffixDict,
            String s) {
        if (lemmaDict.containsKey(s)) {
            return lemmaDict.get(s);
        } else {
            for (int i = 0; i < s.length()-2; i++) {
                String suff = s.substring(i);

                if (lemmaSuffixDict.containsKey(suff)) {
                    return s.substring(0, i) + lemmaSuffixDict.get(suff);
                }
            }
        }

        return null;
    }

    /**
     * Rebuilds every per-index table from IrregularWords and drops what the tables held before. A
     * line may start with SUF, marking a suffix entry, then NON, marking a skip list. Then comes a
     * tag written without its dot, such as VBD, followed by the words. Lines with an unknown tag
     * are ignored.
     */
    public final void loadIrregularWords() throws IOException {
        String line;
        HashMap<String, Set<String>>[] posDict = new HashMap[5];
        HashMap<String, Set<String>>[] suffixDict = new HashMap[5];
        boolean suffixFormFlag, nonStandardFormFlag;
        int posIndex;

        // The tables are replaced before the file is opened, so a failed open leaves empty maps
        // rather than null ones.
        for (int i = 0; i < 5; i++) {
            this.skipWords[i] = new HashSet<String>();
            this.irregularForms[i] = new HashMap<String, String[]>();
            this.irregularSuffixForms[i] = new HashMap<String, String[]>();
            this.wordLemmas[i] = new HashMap<String, String>();
            this.suffixLemmas[i] = new HashMap<String, String>();
            posDict[i] = new HashMap<String, Set<String>>();
            suffixDict[i] = new HashMap<String, Set<String>>();
        }

        File wordsFile = new File(StringHelper.appendTwoStrings(new StringBuilder(),dictDir,"/IrregularWords"));
        String filePath = wordsFile.getAbsolutePath();
        BufferedReader br ;
        if (appContext!=null){
            br = new BufferedReader(
                    new InputStreamReader(
                            appContext.getAssets().open(dictDir + "/IrregularWords")));
        }else {
            br = new BufferedReader(
                    new InputStreamReader(new FileInputStream(filePath)));
        }

        while ((line = br.readLine()) != null) {
            int i = line.indexOf(' ');
            // A blank line, or one without a space, has no entry.
            if (i < 0)
                continue;
            String posTemp = line.substring(0, i);

            // The prefixes are recognised only in the order SUF, then NON.
            if (posTemp.equals("SUF")) {
                suffixFormFlag = true;
                i++;
                line = line.substring(i);
                i = line.indexOf(' ');
                posTemp = line.substring(0, i);
            } else {
                suffixFormFlag = false;
            }

            if (posTemp.equals("NON")) {
                nonStandardFormFlag = true;
                i++;
                line = line.substring(i);
                i = line.indexOf(' ');
                posTemp = line.substring(0, i);
            } else {
                nonStandardFormFlag = false;
            }

            for (posIndex = 0; posIndex < this.posTags.length; posIndex++) {
                if (this.posTags[posIndex].equals(posTemp + "."))
                    break;
            }

            if (posIndex == this.posTags.length)
                posIndex = -1;

            if (posIndex == -1)
                continue;

            // NON lines add every following word to skipWords for that index, whether or not SUF
            // came before them.
            if (nonStandardFormFlag) {
                i++;
                String[] invalidForms = line.substring(i).split(" ");

                for (int k = 0; k < invalidForms.length; k++) {
                    this.skipWords[posIndex].add(invalidForms[k]);
                }
            } else {
                Map<String, Set<String>> baseForms;
                Map<String, String> lemmas;

                // Whole-word entries feed posDict and wordLemmas; suffix entries feed suffixDict
                // and suffixLemmas.
                if (suffixFormFlag == false) {
                    i++;
                    line = line.substring(i);
                    baseForms = posDict[posIndex];
                    lemmas = this.wordLemmas[posIndex];
                } else {
                    i++;
                    line = line.substring(i);
                    baseForms = suffixDict[posIndex];
                    lemmas = this.suffixLemmas[posIndex];
                }

                this.addEntry(line, baseForms, lemmas);
            }
        }

        br.close();

        // The collected sets become arrays; toArray with the zero-length template allocates a new
        // array of the right size.
        for (int i = 0; i < 5; i++) {
            for (Iterator<String> it = posDict[i].keySet().iterator(); it.hasNext();) {
                String lemma = it.next();
                String[] inflectionList = posDict[i].get(lemma).toArray(this.emptyArray);
                this.irregularForms[i].put(lemma, inflectionList);
            }
            for (Iterator<String> it = suffixDict[i].keySet().iterator(); it.hasNext();) {
                String irregularSuffix = it.next();
                String[] inflectionList = suffixDict[i].get(irregularSuffix).toArray(this.emptyArray);
                this.irregularSuffixForms[i].put(irregularSuffix, inflectionList);
            }
        }
    }

    /**
     * An irregular entry wins even without a noun tag; otherwise a word not tagged as a noun
     * yields the empty array, which getBaseForms treats as no match. The rules run in order, so
     * leaf gives leaves, cliff gives cliffs, city gives cities, box gives boxes, potato gives
     * potatoes and radio gives radios.
     */
    public final String[] getPlurals(String s) {
        /*
        NNS.    plural
        */
        String[] irregularPlurals = this.lookupIrregular(
                this.irregularForms[0], this.irregularSuffixForms[0], s);

        if (irregularPlurals != null)
            return irregularPlurals;

        if (this.matchesPosTag(s, 0) == false)
            return this.emptyArray;

        if (s.endsWith("f") && s.endsWith("ff") == false) {
            return new String[] {s.substring(0, s.length() - 1) + "ves"};
        }

        if (s.endsWith("fe")) {
            return new String[] {s.substring(0, s.length() - 2) + "ves"};
        }

        if ((s.length() >= 2)
                && s.endsWith("y")
                && (!this.isVowel(s.charAt(s.length() - 2)))) {
            return new String[] {
                    s.substring(0, s.length() - 1) + "ies"
            };
        }

        if (s.endsWith("s") || s.endsWith("x") || s.endsWith("sh")
                || s.endsWith("ch") || s.endsWith("z")) {
            return new String[] {StringHelper.concatPair(s, "es")};
        }

        if (s.length() >= 2
                && s.endsWith("o")
                && (!this.isVowel(s.charAt(s.length() - 2)))) {
            return new String[] {StringHelper.concatPair(s, "es")};
        }

        return new String[] {StringHelper.concatPair(s,"s")};
    }

    /**
     * Fills the phoneme table and then loads IrregularWords; loaded turns true only if that load
     * finishes. Codes 0 to 10 belong to six-character entities, and codes 11 to 29 to
     * two-character sequences that needsConsonantDoubling merges from adjacent codes.
     */
    public final void initPhonemeCodes() {
        phonemeCodes.put("&#593;", Integer.valueOf(0));
        phonemeCodes.put("&#230;", Integer.valueOf(1));
        phonemeCodes.put("&#596;", Integer.valueOf(2));
        phonemeCodes.put("&#652;", Integer.valueOf(3));
        phonemeCodes.put("&#601;", Integer.valueOf(4));
        phonemeCodes.put("&#603;", Integer.valueOf(5));
        phonemeCodes.put("&#643;", Integer.valueOf(6));
        phonemeCodes.put("&#240;", Integer.valueOf(7));
        phonemeCodes.put("&#658;", Integer.valueOf(8));
        phonemeCodes.put("&#952;", Integer.valueOf(9));
        phonemeCodes.put("&#331;", Integer.valueOf(10));
        phonemeCodes.put("0:", Integer.valueOf(11));
        phonemeCodes.put("i:", Integer.valueOf(12));
        phonemeCodes.put("2:", Integer.valueOf(13));
        phonemeCodes.put("u:", Integer.valueOf(14));
        phonemeCodes.put("4:", Integer.valueOf(15));
        phonemeCodes.put("0i", Integer.valueOf(16));
        phonemeCodes.put("ei", Integer.valueOf(17));
        phonemeCodes.put("2i", Integer.valueOf(18));
        phonemeCodes.put("i4", Integer.valueOf(19));
        phonemeCodes.put("u4", Integer.valueOf(20));
        phonemeCodes.put("4u", Integer.valueOf(21));
        phonemeCodes.put("0u", Integer.valueOf(22));
        phonemeCodes.put("54", Integer.valueOf(23));
        phonemeCodes.put("tr", Integer.valueOf(24));
        phonemeCodes.put("ts", Integer.valueOf(25));
        phonemeCodes.put("t6", Integer.valueOf(26));
        phonemeCodes.put("dr", Integer.valueOf(27));
        phonemeCodes.put("dz", Integer.valueOf(28));
        phonemeCodes.put("d8", Integer.valueOf(29));
        // An IOException is only printed, so callers see partly or fully empty tables and a false
        // loaded flag.
        try {
            loadIrregularWords();
            loaded = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Follows the same order as getPlurals without the f and fe rules. Unless the irregular tables
     * list them, carry gives carries, push gives pushes, go gives goes and run gives runs.
     */
    public final String[] getThirdPersonForms(String s) {
        /*
        VBZ.    third person singular form of a verb
        */
        String[] irregularInflections = this.lookupIrregular(
                this.irregularForms[1], this.irregularSuffixForms[1], s);

        if (irregularInflections != null)
            return irregularInflections;

        if (this.matchesPosTag(s, 1) == false)
            return this.emptyArray;

        if ((s.length() >= 2)
                && s.endsWith("y")
                && (!this.isVowel(s.charAt(s.length() - 2)))) {
            return new String[] {
                    s.substring(0, s.length() - 1) + "ies"
            };
        }

        if (s.endsWith("s") || s.endsWith("x") || s.endsWith("sh")
                || s.endsWith("ch") || s.endsWith("z")) {
            return new String[] {StringHelper.concatPair(s,"es")};
        }

        if (s.length() >= 2
                && s.endsWith("o")
                && (!this.isVowel(s.charAt(s.length() - 2)))) {
            return new String[] {StringHelper.concatPair(s,"es")};
        }

        return new String[] {StringHelper.concatPair(s,"s")};
    }

    /**
     * The rules are checked in order. Consonant plus y becomes ied, as carry to carried. A word
     * passing needsConsonantDoubling repeats its last letter, as stop to stopped. A final e takes
     * d, and anything else takes ed.
     */
    public final String[] getPastTenseForms(String s) {
        /*
        VBD.    past tense verb
        */
        String[] irregularInflections = this.lookupIrregular(
                this.irregularForms[2], this.irregularSuffixForms[2], s);

        if (irregularInflections != null)
            return irregularInflections;

        if (this.matchesPosTag(s, 2) == false)
            return this.emptyArray;

        if (s.endsWith("y") && (!this.isVowel(s.charAt(s.length() - 2)))) {
            return new String[] {
                    s.substring(0, s.length() - 1) + "ied"
            };
        }

        if (this.needsConsonantDoubling(s)) {
            return new String[] {
                    StringHelper.newBuilder(s).append(s.substring(s.length() - 1)).append(
                            "ed")
                            .toString()
            };
        }

        if (s.endsWith("e")) {
            return new String[] {StringHelper.concatPair(s,"d")};
        }

        return new String[] {StringHelper.concatPair(s,"ed")};
    }

    /**
     * Regular past participles are built with exactly the past-tense rules, but against the
     * index-3 tables.
     */
    public final String[] getPastParticiples(String s) {
        /*
        VBN.    past participle
        */
        String[] irregularParticiples = this.lookupIrregular(
                this.irregularForms[3], this.irregularSuffixForms[3], s);

        if (irregularParticiples != null)
            return irregularParticiples;

        if (this.matchesPosTag(s, 3) == false)
            return this.emptyArray;

        if (s.endsWith("y") && (!this.isVowel(s.charAt(s.length() - 2)))) {
            return new String[] {
                    s.substring(0, s.length() - 1) + "ied"
            };
        }

        if (this.needsConsonantDoubling(s)) {
            return new String[] {
                    StringHelper.newBuilder(s).append(s.substring(s.length() - 1)).append(
                            "ed")
                            .toString()
            };
        }

        if (s.endsWith("e")) {
            return new String[] {StringHelper.concatPair(s, "d")};
        }

        return new String[] {StringHelper.concatPair(s, "ed")};
    }

    /**
     * Doubling is checked first, as run to running. Then a final e after a consonant or u is
     * dropped, as make to making and argue to arguing. Otherwise ing is appended, so see gives
     * seeing.
     */
    public final String[] getPresentParticiples(String s) {
        /*
        VBG.    present participle
        */
        String[] irregularParticiples = this.lookupIrregular(
                this.irregularForms[4], this.irregularSuffixForms[4], s);

        if (irregularParticiples != null)
            return irregularParticiples;

        if (this.matchesPosTag(s, 4) == false)
            return this.emptyArray;

        if (this.needsConsonantDoubling(s)) {
            return new String[] {
                    StringHelper.newBuilder(s).append(s.substring(s.length() - 1)).append(
                            "ing")
                            .toString()
            };
        }

        if ((s.length() >= 2)
                && s.endsWith("e")
                && (!this.isVowel(s.charAt(s.length() - 2))
                || s.charAt(s.length() - 2) == 'u')) {
            return new String[] {
                    s.substring(0, s.length() - 1) + "ing"
            };
        }

        return new String[] {
                StringHelper.concatPair(s, "ing")
        };
    }

    /**
     * Takes a word with ed or ing removed and returns true when it has at least four characters,
     * ends in two identical characters, and the form with one of them removed needs doubling, as
     * stopp reduces to stop.
     */
    public final boolean endsWithDoubledConsonant(String s) {

        if (s.length() >= 4
                && s.charAt(s.length() - 1) == s.charAt(s.length() - 2)
                && this.needsConsonantDoubling(s.substring(0, s.length() - 1))) {
            return true;
        }

        return false;
    }

}
