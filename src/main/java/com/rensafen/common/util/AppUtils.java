/*
 * Static helpers for percentages, time checks, text cleanup, view and keyboard handling, and
 * Bitmap Base64 conversion. The three preference-based checks share the SharedPreferences file
 * named by StoragePaths.USERS_FOLDER and store Unix time in seconds, not milliseconds.
 */
package com.rensafen.common.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.b.a.g.d;
import com.rensafen.common.config.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * <p/>
 * 公共方法
 */
public class AppUtils {

    /**
     * 获取百分比
     *
     * @param f1
     * @param f2
     * @return
     */
    public static int percent(float f1, float f2) {
        // A zero divisor returns 0 instead of producing Infinity or NaN.
        if (0 == f2) {
            return 0;
        }
        // The cast truncates toward zero, e.g. percent(1, 3) gives 33 and percent(2, 3) gives 66.
        return (int) (f1 / f2 * 100);
    }

    /**
     * 是否更新
     *
     * @param context 上下文
     * @return boolean
     * AppUtils
     */
    public static boolean shouldUpdate(Context context) {
        // Returns true on the first call and again once more than 12 hours have passed. Every true
        // result records the current time in update_time, so a second call within the window
        // returns false.
        boolean flag = false;

        SharedPreferences sp = context.getSharedPreferences(StoragePaths.USERS_FOLDER, Context.MODE_PRIVATE);
        Long current = System.currentTimeMillis() / 1000;
        Long last = sp.getLong("update_time", 0);

        if (last == 0) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("update_time", current);
            editor.commit();
            flag = true;
        } else if (current - last > 43200L) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("update_time", current);
            editor.commit();
            flag = true;
        }

        return flag;
    }

    /**
     * 设置点击频率
     *
     * @param context     上下文
     * @param currentTime 截止时间（秒）
     * @param interval    间隔时间（秒）
     * @return boolean
     */
    public static boolean checkInterval(Context context, Long currentTime, Long interval) {
        // Returns true only while now is before the currentTime deadline and at least interval
        // seconds have passed since last_time; a true result stores now. All callers share the
        // single last_time key.
        boolean flag = false;

        SharedPreferences sp = context.getSharedPreferences(StoragePaths.USERS_FOLDER, Context.MODE_PRIVATE);
        Long current = System.currentTimeMillis() / 1000;
        Long lastAt = sp.getLong("last_time", 0);
        // The Long arguments are unboxed here, so a null currentTime or interval throws
        // NullPointerException.
        if (current < currentTime) {
            if (current - lastAt >= interval) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("last_time", current);
                editor.commit();
                flag = true;
            }
        }

        return flag;
    }

    /**
     * 是否是首次启动
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean isFirstShow(Context context) {
        SharedPreferences sp = context.getSharedPreferences(StoragePaths.USERS_FOLDER, Context.MODE_PRIVATE);
        // Defaults to true when the key was never written; nothing in this class sets it to false.
        return sp.getBoolean("is_show_first", true);
    }

    /**
     * 获取秒数距离现在的天数
     *
     * @param seconds 秒
     * @return int 天数
     */
    public static int daysSince(Long seconds) {
        // -1 is returned only if the computation throws, for example when seconds is null.
        int day = -1;
        try {
            Long timestamp = System.currentTimeMillis() / 1000;
            // Integer division truncates whole days: 1.5 days ago gives 1, and a future timestamp
            // gives zero or a negative count.
            day = (int) ((timestamp - seconds) / 86400);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * 测量文字宽度
     *
     * @param view TextView
     * @param text 文字
     * @return float 文字宽度
     */
    public static float measureTextWidth(TextView view, String text) {
        TextPaint paint = view.getPaint();
        // The width is in pixels and uses the view's current paint, so it reflects its text size
        // and typeface.
        return paint.measureText(text);
    }

    /**
     * 系统自动弹出输入法
     *
     * @param isOpen 是否打开 true 打开， false 关闭
     * @param view   绑定键盘输入的View
     * @return void
     */
    public static void postVisibility(boolean isOpen, View view) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread; the toggle runs 100 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new KeyboardToggler(view, isOpen), 100);
    }

    /**
     * 时间转换yyyyMMdd
     *
     * @param timestamp 时间戳
     * @param format    格式化
     * @return String (null or empty no date value)
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTimestamp(Long timestamp, String format) {
        // The timestamp is in seconds and scaled to milliseconds for Date. Null or 0 yields an
        // empty string, and formatting uses the device's default time zone.
        if (null == timestamp || 0 == timestamp) return "";
        SimpleDateFormat simDate = new SimpleDateFormat(format);
        Date date = new Date(timestamp * 1000);
        return simDate.format(date);
    }

    /**
     * SD卡是否可用
     *
     * @return boolean
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 文本替换
     *
     * @param source 文本
     * @return String
     * @throws PatternSyntaxException String
     */
    public static String normalizeText(String source) throws PatternSyntaxException {
        // replaceAll takes a regex, but these brackets and the mark are plain literals in regex
        // syntax. A null source throws NullPointerException.
        source = source.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!");
        Pattern p = Pattern.compile("[『』]");
        Matcher m = p.matcher(source);
        return m.replaceAll("").trim();
    }

    /***
     * 全角转半角

     * @param input String.
     * @return 半角字符串
     */
    public static String toHalfWidth(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // U+3000 becomes an ASCII space. Code points from U+FF01 to U+FF5E shift down by
            // 65248, e.g. U+FF21 (65313) becomes 65, which is 'A'; U+FF00 and U+FF5F fall outside
            // the bounds.
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);

            }
        }
        return new String(c);
    }

    /**
     * 判断某个界面是否在前台
     *
     * @return true 在栈顶 false没有在栈顶
     */
    public static boolean isTopActivity(Context context, String activityName) {
        boolean isTop = false;
        if (context == null || TextUtils.isEmpty(activityName)) {
            return isTop;
        }
        ActivityManager activityManager = (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        // Only the top task is requested, and its top activity's full class name is compared with
        // activityName, ignoring case.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
        if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
            ComponentName cn = runningTaskInfo.get(0).topActivity;
            d.b("===========================" + cn.getClassName() + "=======" + activityName + "===============");
            if (activityName.equalsIgnoreCase(cn.getClassName())) {
                isTop = true;
            }
        }
        return isTop;
    }

    /**
     * 解码
     *
     * @param base64Sources Base64编码数据
     * @return Bitmap
     */
    public static Bitmap decodeBitmap(String base64Sources) {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException; bytes that are not
        // an image make decodeByteArray return null.
        byte[] bytes = Base64.decode(base64Sources, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap;
    }

    /**
     * 编码
     *
     * @param bitmap 图片
     * @return String
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect. The DEFAULT flag wraps the Base64
        // output with line breaks.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        String tpString = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        return tpString;
    }
}
