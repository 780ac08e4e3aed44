/*
 * Collects device and network facts as strings for reporting: network class, Android ID, brand,
 * model, MAC address, CPU family, IMEI, MEID and a pseudo ID. Identifier lookups use the Xysp
 * store "xiyu_device_id_cache", where "_default_" marks a missing entry, and meid and imei2 are
 * also kept in static fields for the life of the process. Most getters turn a null, empty or
 * failed read into "unknown" or "02:00:00:00:00:00" rather than throwing. isNullOrEmpty is the
 * shared blank test.
 */
package com.obdanix.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtil {
    /**
     * Process-wide caches for getMeid and getImei2. Null means not yet read or retry on the next
     * call.
     */
    private static String meid = null;
    private static String imei2 = null;
    /**
     * Maps the active connection to "WIFI", "4G", "3G", "2G", the raw subtype name, or "unknown"
     * when there is no connected network.
     */
    public static String NetworkType(Context context) {
        String NetworkType = "unknown";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // NetworkInfo对象为空 则代表没有网络
        if (networkInfo != null && networkInfo.isConnected()) {

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // 当前使用无线网络
                NetworkType = "WIFI";
            }else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 当前使用2G/3G/4G网络
                NetworkType = networkInfo.getSubtypeName();
                Log.e("cocos2d-x", "Network getSubtypeName : " + NetworkType);
                int type = networkInfo.getSubtype();
                // The subtype number decides first. For example, NETWORK_TYPE_LTE gives "4G" and
                // NETWORK_TYPE_EDGE gives "2G", overriding the subtype name read above.
                switch (type) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        NetworkType = "4G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        NetworkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        NetworkType = "2G";
                        break;
                    // An unlisted subtype keeps its subtype name unless that name is one of the
                    // three 3G standards checked here, in which case it becomes "3G".
                    default:
                        // 中国移动 联通 电信 三种3G制式
                        if (NetworkType.equalsIgnoreCase("TD-SCDMA")
                                || NetworkType.equalsIgnoreCase("WCDMA")
                                || NetworkType.equalsIgnoreCase("CDMA2000")) {
                            NetworkType = "3G";
                        }
                        break;
                }
                Log.e("cocos2d-x", "Network getSubtype : " + Integer.valueOf(type).toString());
            }
        }
        Log.e("cocos2d-x", "Network Type : " + NetworkType);
        // A blank subtype name, including one of only spaces, is reported as "unknown" rather than
        // an empty string.
        NetworkType = isNullOrEmpty(NetworkType) ? "unknown" : NetworkType;
        return NetworkType;
    }

    /**
     * A lookup exception, null or empty value all yield "unknown", so callers never get null.
     */
    public static String getAndroidId(Context context) {
        String androidId = "unknown";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (androidId == null || androidId.length() == 0) {
            androidId = "unknown";
        }
        return androidId;
    }

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * "_default_" is treated as "no cached value". Lookup order: cached OAID, then cached Android
     * ID, then the live IMEI, then Android ID. Whichever id is read live gets cached. When an OAID
     * exists, a cached IMEI wins over it.
     */
    public static String getCachedDeviceId(Context context) {
        String gameOAID = Xysp.GetString(context, "xiyu_device_id_cache", "oaid");
        if ("_default_".equals(gameOAID)) {
            // 未获取到oaid,使用之前的imei和androidid的逻辑
            //若获取不到,先从缓存中取,若还是没取着,读取一次AndroidId,读取过程中做缓存
            gameOAID = Xysp.GetString(context, "xiyu_device_id_cache", "android_id");
            if ("_default_".equals(gameOAID)) {
                String deviceId = "";
                //读取Imei
                try {
                    TelephonyManager localTelephonyManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // API 26 and up read slot 0 with getImei, API 23 to 25 use getDeviceId(0), and
                    // older versions use the no-argument getDeviceId.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        deviceId = localTelephonyManager.getImei(0);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        deviceId = localTelephonyManager.getDeviceId(0);
                    } else {
                        deviceId = localTelephonyManager.getDeviceId();
                    }
                    // A blank device id falls back to the Android ID, which is cached under
                    // "android_id" so the next call stops at the android_id lookup and skips the
                    // telephony read.
                    if (isNullOrEmpty(deviceId)) {
                        deviceId = getAndroidId(context);
                        Xysp.AddString(context, "xiyu_device_id_cache", "android_id", deviceId);
                    } else {
                        Xysp.AddString(context, "xiyu_device_id_cache", "imei", deviceId);
                    }
                } catch (Exception e) {
                    //读取AndroidId
                    deviceId = getAndroidId(context);
                    // Any exception during the read also falls back to the Android ID and caches
                    // it, so that path is not retried on the next call.
                    Xysp.AddString(context, "xiyu_device_id_cache", "android_id", deviceId);
                }
                gameOAID = deviceId;
            }
        }else {
            // The IMEI cache is written only on the no-OAID path, so this override applies once an
            // IMEI was stored by an earlier call.
            String cachedImei = Xysp.GetString(context, "xiyu_device_id_cache", "imei");
            if (!cachedImei.equals("_default_")) {
                Log.d("zongwan", "cachedImei" + cachedImei);
                gameOAID = cachedImei;
            }else {
                Log.d("zongwan", "有cachedOAID" + gameOAID);
            }
        }
        return gameOAID;
    }

    /**
     * Checks the lowercase /proc/cpuinfo text for "arm", then "intel", then "amd", rereading the
     * file for each check. The first match wins, so text containing both "arm" and "amd" gives
     * "arm", and an unreadable file gives "unknown".
     */
    public static String getCpu() {
        String cpu = null;
        if (DeviceUtil.readCpuInfo().contains("arm")) {
            Log.e("xiyu", "cpu arm");
            cpu = "arm";
        } else if (DeviceUtil.readCpuInfo().contains("intel")) {
            Log.e("xiyu", "cpu intel");
            cpu = "intel";
        } else if (DeviceUtil.readCpuInfo().contains("amd")) {
            Log.e("xiyu", "cpu amd");
            cpu = "amd";
        } else {
            Log.e("xiyu", "cpu unknown");
            cpu = "unknown";
        }
        return cpu;
    }

    /**
     * Turns each colon-separated hex group into decimal and joins the results with no separator.
     * For example, "0A:1B" becomes 10 and 27, giving "1027". A non-hex group throws
     * NumberFormatException.
     */
    public static String getDEC(String mac) {
        String[] macArry = mac.split(":");
        StringBuffer macDec = new StringBuffer();
        for (int i = 0; i < macArry.length; i++) {
            macDec.append(Integer.parseInt(macArry[i], 16));
        }
        return macDec.toString();
    }

    /**
     * 获取第二卡槽的 IMEI(International Mobile Equipment Identity),优先读取缓存
     */
    public static String getImei2(Context context) {

        // A null or empty result from the reader leaves imei2 null, so the next call tries again.
        // "unknown" from an exception is kept for the process.
        if (imei2 != null) {
            return imei2;
        }

        String deviceId = "unknown";

        try {

            // A stored value other than blank or "_default_" is used directly and cached in the
            // static field.
            deviceId = Xysp.GetString(context, "xiyu_device_id_cache", "imei2");
            if (!isNullOrEmpty(deviceId) && !"_default_".equals(deviceId)) {
                imei2 = deviceId;
                return imei2;
            }

            TelephonyManager localTelephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // Below API 26 the getImei(int) method is looked up by reflection. Index 1 is the
            // second slot; a missing method or null result throws and ends in the catch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei2 = localTelephonyManager.getImei(1);
            } else {
                Method method = localTelephonyManager.getClass().getDeclaredMethod("getImei" , int.class);
                imei2 = method.invoke(localTelephonyManager, 1).toString();
            }

            // The value read is stored before the blank check, whatever it is.
            Xysp.AddString(context, "xiyu_device_id_cache", "imei2", imei2);

            if (isNullOrEmpty(imei2)) {
                imei2 = null;
                return "unknown";
            }

            return imei2;
        } catch (Exception e) {

            imei2 = "unknown";
        }

        return imei2;
    }

    /**
     * Picks the reader by API level: WifiManager below 23, the wlan0 sysfs file on 23, and
     * NetworkInterface from 24. Any empty result is replaced by the default address.
     */
    public static String getMacAddress(Context context) {
        String macAddress = "02:00:00:00:00:00";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = getMacDefault(context);
        } else if (Build.VERSION.SDK_INT < 24) {
            macAddress = getMacFromFile();
        } else if (Build.VERSION.SDK_INT >= 24) {
            macAddress = getMacFromHardware();
        }
        if (TextUtils.isEmpty(macAddress))
            macAddress = "02:00:00:00:00:00";
        return macAddress;
    }


    private static String getMacDefault(Context paramContext) {
        if (paramContext == null)
            return "02:00:00:00:00:00";
        WifiManager localWifiManager = (WifiManager) paramContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (localWifiManager == null)
            return "02:00:00:00:00:00";
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = localWifiManager.getConnectionInfo();
        } catch (Exception localException) {
        }
        // Returns null rather than the default when no connection info is available; getMacAddress
        // treats that as empty and substitutes the default.
        if (wifiInfo == null)
            return null;
        String str = wifiInfo.getMacAddress();
        // Only a non-empty address is uppercased, so "ab:cd" becomes "AB:CD".
        if (!TextUtils.isEmpty(str))
            str = str.toUpperCase(Locale.ENGLISH);
        return str;
    }

    private static String getMacFromFile() {
        String addressPath = "/sys/class/net/wlan0/address";
        try {
            // Returns only the file's first line. An IOException on open or read gives the default
            // address.
            BufferedReader localBufferedReader = new BufferedReader(new FileReader(new File(addressPath)));
            String str = localBufferedReader.readLine();
            localBufferedReader.close();
            return str;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    private static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, in any letter case, is examined. With no such
                // interface the loop ends and the default address is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                // An empty string is returned here, not the default; getMacAddress then replaces
                // it.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon. For example, bytes
                    // 0x02 and 0xAB give "02:AB:" before the trailing colon is cut below.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";

    }

    /**
     * 获取 MEID,优先读取缓存
     *
     * @param context
     * @return MEID,取不到时为 "unknown"
     */
    public static String getMeid(Context context) {
        // Same caching rules as getImei2: a null or empty read is retried, and "unknown" after an
        // exception is kept.
        if (meid != null) {
            return meid;
        }

        String deviceId = "unknown";

        try {

            deviceId = Xysp.GetString(context, "xiyu_device_id_cache", "meid");
            if (!isNullOrEmpty(deviceId) && !"_default_".equals(deviceId)) {
                meid = deviceId;
                return meid;
            }

            TelephonyManager localTelephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // On API 23 to 25 the slot-0 device id is used as the MEID, and below 23 the plain
            // device id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                meid = localTelephonyManager.getMeid();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                meid = localTelephonyManager.getDeviceId(0);
            } else {
                meid = localTelephonyManager.getDeviceId();
            }

            // The value is stored before the blank check, and a blank value clears the field so
            // the next call reads again.
            Xysp.AddString(context, "xiyu_device_id_cache", "meid", meid);

            if (isNullOrEmpty(meid)) {
                meid = null;
                return "unknown";
            }

            return meid;
        } catch (Exception e) {

            meid = "unknown";
        }

        return meid;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getPackageName(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = "";
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            packageName = pi.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * Returns the display size in pixels as height, then "×", then width, for example "2340×1080".
     */
    public static String getScreenDpi(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels + "×" + dm.widthPixels;
    }

    public static String getSim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns whatever TelephonyManager gives, with no fallback for null.
        return telephonyManager.getSimSerialNumber();
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    // 读取 Build.SERIAL 失败时用固定字符串代替
    public static String getUniquePsuedoID() {
        // Builds "35" followed by seven digits, each being a Build field's length modulo 10. For
        // example, a BOARD of length 7 and a BRAND of length 12 contribute "7" and "2".
        String devIDShort = "35" + (Build.BOARD.length() % 10)
                + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10)
                + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);

        String serial = null;
        try {
            serial = android.os.Build.class.getField("SERIAL").get(null)
                    .toString();
            // The UUID's two 64-bit halves are the int hash codes of the short id and the serial,
            // widened to long, so equal inputs always give the same UUID.
            return new UUID(devIDShort.hashCode(), serial.hashCode())
                    .toString();
        } catch (Exception e) {
            serial = "serial";
        }

        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * A string of only whitespace, such as "  ", counts as empty.
     */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }


    public static boolean isPhone(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String id = tm.getDeviceId();
        // A null device id or one equal to "0" means not a phone; any other id, including an empty
        // string, returns true.
        if (null == id || "0".equals(id)) {
            return false;
        }
        return true;
    }


    private static String readCpuInfo() {
        String result = "";
        try {
            // Runs cat as a child process rather than opening the file directly. Output lines are
            // joined with no separator and lowercased, and an IOException leaves the result as an
            // empty string.
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";

            BufferedReader responseReader = new BufferedReader(new InputStreamReader(
                    process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine );
            }
            responseReader.close();
            result = sb.toString().toLowerCase();
        } catch (IOException ex) {
        }
        return result;
    }
}
