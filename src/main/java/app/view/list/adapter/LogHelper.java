package app.view.list.adapter;

import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.umeng.commonsdk.debug.UMLogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;


public class LogHelper {

    public static StringBuilder createBuilder(String v1, String v2, String v3){
        StringBuilder builder = new StringBuilder();
        builder.append(v1);
        builder.append(v2);
        builder.append(v3);
        return builder;
    }

    public static void logErrorWithChar(StringBuilder builder, char ch, String v1, String v2){
        builder.append(ch);
        builder.append(v1);
        Log.e(v2, builder.toString());
    }

    public static String appendInt(StringBuilder builder, int v1, String v2){
        builder.append(v1);
        builder.append(v2);
        return builder.toString();
    }

    public static void logThrowable(String v1, Throwable v2, String TAG){
        Log.e(TAG, v1+v2);
    }

    public static void appendWithChar(StringBuilder builder, String v1, char ch, String v2){
        builder.append(v1);
        builder.append(ch);
        builder.append(v2);
    }

    public static String appendUrl(String v1, StringBuilder builder){
        builder.append(UMLogUtils.makeUrl(v1));
        return builder.toString();
    }

    public static String concatUri(String v1, Uri uri){
        return v1+uri;
    }

    public static String concatStrings(String v1,String v2){
        return v1+v2;
    }

    public static String concatWithInt(String v1,int v2,String v3){
        return v1+v2+v3;
    }

    public static String concatInt(String v1,int v2){
        return v1+v2;
    }

    public static float computeScaledValue(float v1, float v2, float scale, float v3) {
        return (v1 - v2) * scale + v3;
    }

    public static void logException(String v1,Exception e,String v2){
        Log.e(v2, v1+e);
    }

    public static String concatThree(String v1, String v2, String v3){
        return v1+v2+v3;
    }

    public static String concatFragment(String v1, Fragment fragment,String v2){
        return v1+fragment+v2;
    }

    public static String concatLong(String v1, long v2){
        return v1+v2;
    }

    public static StringBuilder newBuilderPair(String v1,String v2){
        StringBuilder builder = new StringBuilder();
        builder.append(v1);
        builder.append(v2);
        return builder;
    }

    public static StringBuilder newBuilder(String v1){
        StringBuilder builder = new StringBuilder();
        builder.append(v1);
        return builder;
    }

    public static String appendClassNames(Class<?> cls, StringBuilder builder, String v2,String v3){
        builder.append(cls.getSimpleName());
        builder.append(v2);
        builder.append(cls.getSimpleName());
        builder.append(v3);
        return builder.toString();
    }

    public static void logDebugInt(String v1, int v2, String v3){
        Log.d(v3, v1+v2);
    }

    public static String appendPosition(XmlPullParser parser, StringBuilder builder, String v2){
        builder.append(parser.getPositionDescription());
        builder.append(v2);
        return builder.toString();
    }

    public static StringBuilder newBuilderWithInt(String v1, int v2, String v3){
        StringBuilder builder = new StringBuilder();
        builder.append(v1);
        builder.append(v2);
        builder.append(v3);
        return builder;
    }

    public static String appendPair(StringBuilder builder, String v1, String v2){
        builder.append(v1);
        builder.append(v2);
        return builder.toString();
    }

    public static void logFragment(StringBuilder builder, Fragment fragment, String TAG){
        builder.append(fragment);
        Log.d(TAG, builder.toString());
    }

}
