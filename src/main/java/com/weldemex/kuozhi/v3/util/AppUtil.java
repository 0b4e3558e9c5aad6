package com.weldemex.kuozhi.v3.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.utils.biz.TimeUtils;
import com.weldemex.kuozhi.v3.WeldemexApp;

import java.io.File;

public class AppUtil {
    private static String[] sConfig = new String[0];

    public static void initConfig(String[] config) {
        sConfig = config;
    }

    /**
     * Puts the app's own word for a course in place of 课程 in a text about a course.
     */
    public static String coverCourseAbout(String text) {
        return text.replace("课程", WeldemexApp.app.getString(R.string.course_about));
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A time in seconds as whole minutes, e.g. "150" gives "2".
     */
    public static String convertTimeZone2minutes(String seconds) {
        return TextUtils.isEmpty(seconds) ? "0" : String.valueOf((int) Double.parseDouble(seconds) / 60);
    }

    /**
     * A time of the server's as a date and time to show.
     */
    public static String convertTimeZone2date(String time) {
        return TimeUtils.getTime(TimeUtils.DEFAULT_DATE_FORMAT, time);
    }

    /**
     * The text of an html fragment, without its tags.
     */
    public static String removeHtmlSpan(String html) {
        return Html.fromHtml(html).toString().trim();
    }

    public static Bitmap getBitmapFromFile(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * The text after the prefix, in the given colour.
     */
    public static SpannableString getColorTextAfter(String prefix, String text, int color) {
        SpannableString spannable = new SpannableString(prefix + text);
        spannable.setSpan(new ForegroundColorSpan(color), prefix.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Where recorded videos are kept.
     */
    public static String getVideoRecordStorageDir() {
        return storageDir("video_record");
    }

    /**
     * Where compressed videos are kept.
     */
    public static String getVideoStorageDir() {
        return storageDir("video");
    }

    private static String storageDir(String name) {
        File dir = new File(utils.Utils.getApp().getExternalFilesDir(null), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
