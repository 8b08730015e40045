/*
 * Device and package helpers built on the application context in MyApplication.sContext.
 * getDeviceId builds an identifier from the first usable source among the Wi-Fi MAC, the SIM
 * serial and the telephony device id. If none works, it falls back to a random UUID that getUuid
 * keeps in the sysCacheMap preferences. The remaining methods query the package manager for
 * installed packages and for this app's version.
 */
package com.cysania.cola.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cysania.cola.MyApplication;
import com.cysania.cola.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DeviceUtils {

    /**
     * The result always starts with "a", followed by a source tag and its value: a MAC of
     * AA:BB:CC:DD:EE:FF gives "awifiAA:BB:CC:DD:EE:FF", a SIM serial gives "asn…", a device id
     * gives "aimei…" and the stored UUID gives "aid…".
     */
    public static String getDeviceId() {
        StringBuilder sb = new StringBuilder();
        sb.append("a");
        try {
            WifiManager wifi = (WifiManager) MyApplication.sContext.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            // Empty MACs and the listed all-digit values are rejected, so those devices fall
            // through to the next source.
            if (!TextUtils.isEmpty(mac) && !"00:00:00:00:00:00".equalsIgnoreCase(mac) && !"02:00:00:00:00:00".equalsIgnoreCase(mac)
                    && !"000000000000000".equalsIgnoreCase(mac)) {
                sb.append("wifi");
                sb.append(mac);
                return sb.toString();
            }
            TelephonyManager TelephonyMgr = (TelephonyManager) MyApplication.sContext.getSystemService(Context.TELEPHONY_SERVICE);
            String sn = TelephonyMgr.getSimSerialNumber();
            if (!TextUtils.isEmpty(sn)) {
                sb.append("sn");
                sb.append(sn);
                return sb.toString();
            }
            String imei = TelephonyMgr.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                sb.append("imei");
                sb.append(imei);
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String uuid = getUuid(MyApplication.sContext);
        // If the UUID is empty the result is just "a".
        if (!TextUtils.isEmpty(uuid)) {
            sb.append(("id"));
            sb.append(uuid);
        }
        return sb.toString();
    }

    /**
     * Returns the stored UUID, or creates one with UUID.randomUUID and commits it so later calls
     * get the same value.
     */
    public static String getUuid(Context aContext) {
        SharedPreferences prefs = getPrefs(aContext, "sysCacheMap");

        String uuid = null;
        if (prefs != null) {
            uuid = prefs.getString("uuid", null);
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            putPref(aContext, "sysCacheMap", "uuid", uuid);
        }
        return uuid;
    }

    private static SharedPreferences getPrefs(Context aContext, String aStoreLocation) {
        return aContext.getSharedPreferences(aStoreLocation, 0);
    }

    private static void putPref(Context aContext, String aStoreLocation, String aKey, String aValue) {

        SharedPreferences.Editor edit = aContext.getSharedPreferences(aStoreLocation, 0).edit();
        edit.putString(aKey, aValue);
        edit.commit();
    }

    /**
     * Null or empty names return false. Otherwise the answer depends on whether getApplicationInfo
     * throws NameNotFoundException; the GET_UNINSTALLED_PACKAGES flag also matches packages that
     * were removed but kept their data.
     */
    public static boolean isPackageInstalled(String packagename) {
        if (packagename != null && !"".equals(packagename)) {
            try {
                MyApplication.sContext.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return false;
    }

    public static ArrayList<PackageInfo> getInstalledPackages2(Context context) {
        ArrayList<PackageInfo> pkgList = new ArrayList<PackageInfo>();
        List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageList.size(); i++) {
            PackageInfo pak = packageList.get(i);
            // Any package whose applicationInfo has FLAG_SYSTEM set is left out, so the list holds
            // only non-system packages.
            if ((pak.applicationInfo.flags & pak.applicationInfo.FLAG_SYSTEM) > 0) {
                // 跳过系统应用
            } else {
                pkgList.add(pak);
            }
        }
        return pkgList;
    }

    public static String getAppVersionName() {
        PackageManager pm = MyApplication.sContext.getPackageManager();
        String version;
        try {
            PackageInfo info = pm.getPackageInfo(MyApplication.sContext.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If this package cannot be looked up, the v_name string resource supplies the version
            // instead.
            version = MyApplication.string(R.string.v_name);
        }
        return version;
    }

    public static int getAppVersionCode() {
        PackageManager pm = MyApplication.sContext.getPackageManager();
        // Stays 0 when the lookup fails.
        int code = 0;
        try {
            PackageInfo info = pm.getPackageInfo(MyApplication.sContext.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }
}
