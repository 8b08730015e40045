/*
 * Keeps one process-wide map from caller-chosen names to Activity objects, so screens can be
 * looked up and finished by name. getInstance creates the instance lazily. release drops the
 * instance, the map and the listener, so the next getInstance builds a fresh one. The object also
 * holds a pending tab index and scroll value, set through setTabIndex and setTabScroll.
 * finishOthers forwards these to the TabSelectListener when it reaches the kept screen, then
 * resets them.
 */
package com.rensafen.common.util;

import android.app.Activity;

import com.b.a.g.d;
import com.rensafen.common.callback.TabSelectListener;

import java.util.HashMap;
import java.util.Set;

/**
 * <p/>
 * 堆栈管理器
 */
public class ActivityStack {

    private static ActivityStack instance = null;

    /**
     * One entry per name; adding under an existing name replaces the old reference.
     */
    private HashMap<String, Activity> activities = null;

    private TabSelectListener tabListener;

    /**
     * -1 means no tab selection is pending for finishOthers to deliver.
     */
    private int tabIndex = -1;

    private int tabScroll = 0;

    private ActivityStack() {
        activities = new HashMap<String, Activity>();
    }

    /**
     * 单例模式
     *
     * @return 堆栈管理器
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void setTabScroll(int tabScroll) {
        this.tabScroll = tabScroll;
    }

    /**
     * 添加Activity
     *
     * @param activity 界面名称
     * @param obj      引用
     * @return Activity
     */
    public Activity addActivity(String activity, Activity obj) {
        // Returns the activity previously stored under that name, or null. A replaced activity is
        // not finished.
        return activities.put(activity, obj);
    }

    /**
     * 获取Activity
     *
     * @param activity 界面名称
     * @return Activity
     */
    public Activity getActivity(String activity) {
        return activities.get(activity);
    }

    /**
     * 是否为空
     *
     * @return boolean
     */
    public boolean isEmpty() {
        return activities.isEmpty();
    }

    /**
     * 数量
     *
     * @return int
     */
    public int getSize() {
        return activities.size();
    }

    /**
     * 是否包含该Activity
     *
     * @param activity 界面名称
     * @return boolean
     */
    public boolean hasActivity(String activity) {
        return activities.containsKey(activity);
    }

    /**
     * 是否包含该Activity
     *
     * @param activity 界面名称
     * @return boolean
     */
    public boolean containsActivity(Activity activity) {
        return activities.containsValue(activity);
    }

    /**
     * 退出全部
     */
    public void finishAll() {
        // Each stored activity is finished through finish(), which skips null and
        // already-finishing ones; the map is emptied only after the loop.
        for (String name : activities.keySet()) {
            finish(activities.get(name));
        }
        activities.clear();
    }

    /**
     * 退出之前的页面
     *
     * @param activity 当前活动页的类名称
     */
    public void finishOthers(String activity) {
        // Captured before clearing so the kept screen can be put back. If no activity is stored
        // under this exact key, the map ends up holding a null value for it.
        Set<String> keys = activities.keySet();
        Activity activity1=activities.get(activity);
        for (String name : keys) {
            d.b("name:"+name);
            // Names are matched ignoring case here, but the kept entry is re-added under the
            // caller's exact spelling.
            if(name.equalsIgnoreCase(activity)){
                // Only indexes 0 to 3 are delivered. The pending state is reset only when a
                // listener is set; otherwise the index and scroll stay for a later call.
                if(-1!=tabIndex&&tabIndex<4){
                    d.b("***********************************************");
                    if(tabListener!=null){
                        tabListener.TabSelect(tabIndex,tabScroll);
                        tabScroll=0;
                        tabIndex=-1;
                    }
                }
            }else{
                finish(activities.get(name));
            }
        }
        activities.clear();
        activities.put(activity,activity1);
    }

    /**
     * 退出Activity
     *
     * @param activity 当前活动页类名称
     */
    public void finishActivity(String activity) {
        // The entry is removed before finishing, so an unknown name just finishes nothing.
        finish(activities.remove(activity));
    }

    private final void finish(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    // 设置点击标签
    public void setTabListener(TabSelectListener tabListener) {
        this.tabListener = tabListener;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * 资源释放
     */
    public void release() {
        // After this call, a reference to this old object no longer has a map, so it must not be
        // used again; obtain a new instance through getInstance.
        if (activities != null) {
            activities.clear();
            activities = null;
        }
        if (instance != null) {
            instance = null;
        }

        if (tabListener != null) {
            tabListener = null;
        }
    }
}
