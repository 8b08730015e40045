/*
 * Builds the new-version dialog from a version, download URL, forced flag and description,
 * choosing button listeners by the flag. The timed variant first checks update_time in the "Users"
 * preferences to suppress repeats. Its buttons then either write that time back (remind later) or
 * reset it (update now).
 */
package com.cysania.cola.image;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cysania.cola.dialog.UpdateDialog;

public class UpdateChecker {

    Context context;

    public UpdateChecker(Activity context) {
        this.context = context;
    }

    /**
     * 检查是否有新版本
     *
     * @param appVer 最新版本号
     * @param appUrl 下载链接
     * @param appDesc 描述
     * @param time 提示时间
     */
    public void showUpdateDialogWithTimeout(String appVer, final String appUrl, final String isForcedUpdate,
                                            final String appDesc, final Long time) {
        // Nothing is built when the URL or the version is null or empty.
        if (TextUtils.isEmpty(appUrl) || TextUtils.isEmpty(appVer)) {
            return;
        }
        if (!shouldShowUpdate(time)) {
            return;
        }
        //显示dialog的标题对象内容
        StringBuffer msg = new StringBuffer();
        msg.append("最新版本").append(appVer).append("可以下载啦！");
        UpdateDialog updateDialog = new UpdateDialog(context);
        updateDialog.setUpdateInfo(msg.toString(), appDesc, "新版本更新");
        // "1" in any letter case means forced: the left button gets no text and no listener,
        // leaving only update now.
        if (!"1".equalsIgnoreCase(isForcedUpdate)) {
            updateDialog.setButtonTexts("下次再说", "立即更新");
            updateDialog.setLeftClickListener(new RemindLaterListener(this, updateDialog, time));
        } else {
            updateDialog.setButtonTexts(null, "立即更新");
        }
        updateDialog.setRightClickListener(new ResetAndUpdateListener(this, updateDialog, appUrl, appVer));
    }

    /**
     * Same dialog without the time check; neither button changes update_time.
     */
    public void showUpdateDialog(String appVer, final String appUrl, final String isForcedUpdate, final String appDesc) {
        if (TextUtils.isEmpty(appUrl) || TextUtils.isEmpty(appVer)) {
            return;
        }
        //显示dialog的标题对象内容
        StringBuffer msg = new StringBuffer();
        msg.append("最新版本").append(appVer).append("可以下载啦！");
        UpdateDialog updateDialog = new UpdateDialog(context);
        updateDialog.setUpdateInfo(msg.toString(), appDesc, "新版本更新");
        if (!"1".equalsIgnoreCase(isForcedUpdate)) {
            updateDialog.setButtonTexts("下次再说", "立即更新");
            updateDialog.setLeftClickListener(new DismissListener(this, updateDialog));
        } else {
            updateDialog.setButtonTexts(null, "立即更新");
        }
        updateDialog.setRightClickListener(new UpdateNowListener(this, updateDialog, appUrl, appVer));
    }

    /**
     * A stored value of 0 (never set, or reset by ResetAndUpdateListener) shows the dialog without
     * writing. Otherwise the dialog shows, and time is stored, only if time exceeds the stored
     * value by more than 43200. For example, stored 1000 and time 50000 give a gap of 49000, so it
     * is shown and saved.
     */
    private boolean shouldShowUpdate(Long time) {
        boolean shouldShow = true;
        SharedPreferences pref = context.getSharedPreferences("Users", 0);
        Long lastInfoTime = pref.getLong("update_time", 0L);
        if (lastInfoTime != 0) {
            if (time - lastInfoTime > 43200) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putLong("update_time", time);
                editor.commit();
            } else {
                shouldShow = false;
            }
        }
        return shouldShow;
    }

    /**
     * commit writes synchronously, so the value is stored before the click handler returns.
     */
    final void saveUpdateTime(Long time) {
        SharedPreferences pref = context.getSharedPreferences("Users", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("update_time", time);
        editor.commit();
    }
}
