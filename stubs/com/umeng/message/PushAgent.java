package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng push agent (also named com.umeng.message.i by the code): it keeps the
 * handlers the app registers, the enabled switch and the aliases, and talks to no push service.
 * deliver(msg) hands a message to the registered message handler, as an arriving push would,
 * and click(msg) to the notification-click handler, as a tapped notification would.
 */
public class PushAgent {

    private static PushAgent sInstance;

    private Context mContext;
    private boolean mEnabled;
    private boolean mDebugMode;
    private UmengNotificationClickHandler mClickHandler;
    private UmengMessageHandler mMessageHandler;
    private final Map<String, String> mAliases = new HashMap<String, String>();

    private PushAgent() {
    }

    /** The one agent, now bound to this context's application. */
    public static synchronized PushAgent a(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    /** Debug mode. */
    public void a(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public void b(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    public void a(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    /** Enables push. */
    public void a() {
        mEnabled = true;
    }

    /** Disables push. */
    public void b() {
        mEnabled = false;
    }

    public void enable(IUmengRegisterCallback callback) {
        mEnabled = true;
    }

    public void disable(IUmengUnregisterCallback callback) {
        mEnabled = false;
    }

    /** Whether push is enabled. */
    public boolean c() {
        return mEnabled;
    }

    /** App start statistics: nothing to send. */
    public void j() {
    }

    /**
     * One alias per type, a later one replacing it; always true with no server call, where Umeng's
     * addAlias asks its server and may answer false.
     */
    public boolean addAlias(String alias, String aliasType) throws Exception {
        mAliases.put(aliasType, alias);
        return true;
    }

    public boolean removeAlias(String alias, String aliasType) throws Exception {
        // Ignores the alias: the type's kept alias goes even if different, unlike Umeng, which
        // removes just the named one.
        mAliases.remove(aliasType);
        return true;
    }

    /** The alias kept for this type, or null. */
    public String getAlias(String aliasType) {
        return mAliases.get(aliasType);
    }

    /** A push message arrives: the message handler gets it while push is enabled. */
    public void deliver(a_2 msg) {
        if (mEnabled && mMessageHandler != null) {
            mMessageHandler.handleMessage(mContext, msg);
        }
    }

    /** The user taps the notification of a message: the click handler gets it. */
    public void click(a_2 msg) {
        if (mClickHandler != null) {
            mClickHandler.handleMessage(mContext, msg);
        }
    }
}
