/*
 * Static helpers that build strings and write Android log lines, with no state of their own. The
 * new and create methods start builders, the append methods extend a builder the caller passes in,
 * and the log methods write the text at error or debug level. A builder passed to any of these
 * methods is changed in place, so any later use of it by the caller sees the added text.
 */
package app.view.list.adapter;

import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.umeng.commonsdk.debug.UMLogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;


public class LogHelper {

    public static StringBuilder createBuilder(String first, String second, String third){
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder;
    }

    /**
     * Appends the char and then the text to the caller's builder, so the builder still holds them
     * after the error line is logged.
     */
    public static void logErrorWithChar(StringBuilder builder, char ch, String text, String tag){
        builder.append(ch);
        builder.append(text);
        Log.e(tag, builder.toString());
    }

    /**
     * The int is appended as decimal digits: value 42 with suffix ")" adds "42)". The builder's
     * whole text is returned, not only the added part.
     */
    public static String appendInt(StringBuilder builder, int value, String suffix){
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * String concatenation uses the throwable's toString, which gives the class name and message
     * but no stack trace; a null throwable logs as "null".
     */
    public static void logThrowable(String message, Throwable throwable, String TAG){
        Log.e(TAG, message+throwable);
    }

    public static void appendWithChar(StringBuilder builder, String before, char ch, String after){
        builder.append(before);
        builder.append(ch);
        builder.append(after);
    }

    /**
     * The URL goes through the Umeng makeUrl helper before it is appended, and the builder's full
     * text is returned.
     */
    public static String appendUrl(String url, StringBuilder builder){
        builder.append(UMLogUtils.makeUrl(url));
        return builder.toString();
    }

    public static String concatUri(String prefix, Uri uri){
        return prefix+uri;
    }

    public static String concatStrings(String first,String second){
        return first+second;
    }

    public static String concatWithInt(String prefix,int value,String suffix){
        return prefix+value+suffix;
    }

    public static String concatInt(String prefix,int value){
        return prefix+value;
    }

    /**
     * Maps a value measured from origin into a space scaled by scale and shifted by offset: value
     * 5, origin 2, scale 3 and offset 1 give (5-2)*3+1 = 10.
     */
    public static float computeScaledValue(float value, float origin, float scale, float offset) {
        return (value - origin) * scale + offset;
    }

    /**
     * Concatenation uses the exception's toString, so a null exception logs as "null" and does not
     * throw.
     */
    public static void logException(String message,Exception e,String tag){
        Log.e(tag, message+e);
    }

    public static String concatThree(String first, String second, String third){
        return first+second+third;
    }

    /**
     * The fragment adds its toString output between prefix and suffix.
     */
    public static String concatFragment(String prefix, Fragment fragment,String suffix){
        return prefix+fragment+suffix;
    }

    public static String concatLong(String prefix, long value){
        return prefix+value;
    }

    public static StringBuilder newBuilderPair(String first,String second){
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }

    public static StringBuilder newBuilder(String text){
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }

    /**
     * The class's simple name is written twice, once on each side of the separator: class Foo with
     * "->" and "." adds "Foo->Foo.".
     */
    public static String appendClassNames(Class<?> cls, StringBuilder builder, String separator,String suffix){
        builder.append(cls.getSimpleName());
        builder.append(separator);
        builder.append(cls.getSimpleName());
        builder.append(suffix);
        return builder.toString();
    }

    public static void logDebugInt(String message, int value, String tag){
        Log.d(tag, message+value);
    }

    /**
     * Appends the parser's current position description and then the suffix, and returns the
     * builder's full text.
     */
    public static String appendPosition(XmlPullParser parser, StringBuilder builder, String suffix){
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder newBuilderWithInt(String prefix, int value, String suffix){
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }

    public static String appendPair(StringBuilder builder, String first, String second){
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Appends the fragment's toString to the caller's builder and then logs the whole builder at
     * debug level.
     */
    public static void logFragment(StringBuilder builder, Fragment fragment, String TAG){
        builder.append(fragment);
        Log.d(TAG, builder.toString());
    }

}
