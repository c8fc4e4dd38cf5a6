/*
 * Static helpers that join strings with Java concatenation or append onto a StringBuilder. Methods
 * that take a builder mutate the caller's builder and return its entire content. The newBuilder
 * variants start fresh builders for chaining, as the ID-card listener does.
 */
package app.util.text;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import callback.AuthError;
import callback.UiListener;

import org.xmlpull.v1.XmlPullParser;

/**
 * 字符串拼接辅助类
 * 用于减少重复代码
 */
public class StringHelper {

    /**
     * 追加RecyclerView的描述并返回字符串
     */
    public static String appendRecyclerText(RecyclerView recyclerView, StringBuilder builder) {
        // Appends the view's description (recyclerView.toString()) after the builder's existing
        // content. The builder is mutated and stays usable after the call.
        builder.append(recyclerView.toString());
        return builder.toString();
    }

    /**
     * 拼接String和int
     */
    public static String concatInt(String prefix, int value) {
        // Example: concatInt("page ", 3) returns "page 3".
        return prefix + value;
    }

    /**
     * 拼接String和Object
     */
    public static String concatObject(String prefix, Object value) {
        // A null value is written as "null", so concatObject("x=", null) gives "x=null".
        return prefix + value;
    }

    /**
     * 拼接三个String
     */
    public static String concatThree(String s1, String s2, String s3) {
        return s1 + s2 + s3;
    }

    /**
     * StringBuilder追加并返回字符串
     */
    public static String appendObjectAndText(StringBuilder builder, Object value, String text) {
        // The returned string is everything in the builder, including what it held before this
        // call.
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }

    /**
     * StringBuilder追加并返回字符串（String+String）
     */
    public static String appendTwoStrings(StringBuilder builder, String s1, String s2) {
        // With an empty builder b, appendTwoStrings(b, "a", "b") returns "ab" and leaves b holding
        // "ab".
        builder.append(s1);
        builder.append(s2);
        return builder.toString();
    }

    /**
     * XmlPullParser位置描述追加
     */
    public static String appendParserDescription(XmlPullParser parser, StringBuilder builder, String text) {
        // getPositionDescription gives the parser's current position as text, placed before text.
        builder.append(parser.getPositionDescription());
        builder.append(text);
        return builder.toString();
    }

    /**
     * 创建带初始内容的StringBuilder
     */
    public static StringBuilder newBuilder(String initial) {
        // Callers chain further appends on the returned builder and call toString themselves.
        return new StringBuilder().append(initial);
    }

    public static StringBuilder newBuilderWithInt(String prefix, int value, String suffix) {
        // For example, newBuilderWithInt("a", 5, "b") holds "a5b".
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilderConcat(String s1, String s2) {
        return new StringBuilder().append(s1).append(s2);
    }

    /**
     * 构建对象并交给接收方处理
     */
    public static void postEvent(int code, String param1, String param2, UiListener bus) {
        // Wraps the three values in one AuthError and hands it to bus.onError in a single call.
        bus.onError(new AuthError(code, param1, param2));
    }

    /**
     * Log日志记录
     */
    public static void logVerbose(String message, Object value, String tag) {
        // The tag comes last in the parameters but first in Log.v, and message and value are
        // joined with no separator.
        Log.v(tag, message + value);
    }

    /**
     * 拼接String和Object并添加后缀
     */
    public static String concatObjectSuffix(String prefix, Object value, String suffix) {
        // For example, concatObjectSuffix("[", 7, "]") returns "[7]".
        return prefix + value + suffix;
    }

    /**
     * 拼接两个String
     */
    public static String concatPair(String first, String second) {
        return first + second;
    }
}
