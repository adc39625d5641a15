/*
 * Static helpers that report device facts: brand, model and OS version from Build constants, an
 * identifier from the telephony service, and the active network kind from the connectivity
 * service. The Build getters catch any exception, log it under the DeviceHelper tag and return
 * their default, an empty string or 0. getDeviceID is the only method that touches the shared
 * preference. It uses the preference to keep a generated fallback identifier the same across calls
 * and launches.
 */
package com.melrolix.woapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class DeviceHelper {
    /**
     * Read once when the class is first loaded, so App must already return its preference store by
     * then; later changes to what App.getPreference returns are not seen here.
     */
    private static SharePreferenceUtil preference = App.getPreference();
    private static final String LOG = "DeviceHelper";

    /**
     * 获取设备品牌
     *
     * @return
     */
    public static String getDeviceBrand() {
        // Stays empty when MANUFACTURER is null, so callers get an empty string rather than null.
        String deviceBrand = "";
        try {
            String manufacturer = android.os.Build.MANUFACTURER;
            if (manufacturer != null) {
                deviceBrand = manufacturer;
            }
        } catch (Exception e) {

            Log.e(LOG,
                    "取设备品牌异常(类：DeviceHelper>>方法：getDeviceBrand)" + ",异常信息:"
                            + e.getMessage());
        }
        return deviceBrand;
    }

    /**
     * 获取设备型号
     *
     * @return
     */
    public static String getDeviceModel() {
        String deviceModel = "";

        try {
            String model = android.os.Build.MODEL;
            if (model != null) {
                deviceModel = model;
            }
        } catch (Exception e) {

            Log.e(LOG,
                    "取设备型号异常(类：DeviceHelper>>方法：getDeviceModel),异常信息:"
                            + e.getMessage());
        }
        return deviceModel;
    }

    /**
     * 获取操作系统版本号
     *
     * @return
     */
    public static String getDeviceOSVersion() {
        String deviceOSVersion = "";

        try {
            // With RELEASE "9" this yields "android9"; no separator is inserted.
            deviceOSVersion = "android" + android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {

            Log.e(LOG,
                    "取设备操作系统版本号异常(类：DeviceHelper>>方法：getDeviceOSVersion),异常信息:"
                            + e.getMessage());
        }
        return deviceOSVersion;
    }

    /**
     * 获取操作系统版本号
     *
     * @return
     */
    public static int getDeviceOSVersionCode() {
        // 0 is returned only if reading SDK_INT throws.
        int deviceOSVersionCode = 0;

        try {
            deviceOSVersionCode = android.os.Build.VERSION.SDK_INT;
        } catch (Exception e) {

            Log.e(LOG,
                    "取设备操作系统版本号异常(类：DeviceHelper>>方法：getDeviceOSVersionCode),异常信息:"
                            + e.getMessage());
        }
        return deviceOSVersionCode;
    }

    /**
     * 获取设备唯一标识：优先返回IMEI，其次IMSI，都取不到时返回本地保存的UUID（首次生成后保存）。
     */
    public static String getDeviceID(boolean isfirst_for_long) {
        // Uses the application context from App, so no caller context is needed.
        TelephonyManager tm = (TelephonyManager) App.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String device_id = tm.getDeviceId();
        if (TextUtils.isEmpty(device_id)) {
            device_id = tm.getSubscriberId();
            if (TextUtils.isEmpty(device_id)) {
                if (TextUtils.isEmpty(preference
                        .getString("DeviceHelper-getDeviceID"))) {
                    // 如果还未生成过
                    String uuid = UUID.randomUUID().toString();
                    // Drops the four hyphens of the 36-character UUID text, which sit at indexes
                    // 8, 13, 18 and 23, leaving 32 hex digits; for example
                    // 123e4567-e89b-12d3-a456-426614174000 becomes
                    // 123e4567e89b12d3a456426614174000.
                    device_id = uuid.substring(0, 8) + uuid.substring(9, 13)
                            + uuid.substring(14, 18) + uuid.substring(19, 23)
                            + uuid.substring(24);
                    // Saving under the same key makes every later call with no IMEI or IMSI take
                    // the else branch and return this value.
                    preference.putString("DeviceHelper-getDeviceID", device_id);
                } else {
                    // 如果已生成过
                    device_id = preference.getString("DeviceHelper-getDeviceID");
                }
            }
        }

        return device_id;
    }

    /**
     * 判断网络类型：移动网络返回接入点信息(ExtraInfo)，WIFI返回类型名，无网络或其他返回""
     */
    public static String getNETType(Context context) {
        String NetType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which leaves the empty result.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Passes getExtraInfo through unchanged, so the result can be null here rather
                // than empty.
                NetType = networkInfo.getExtraInfo();
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                NetType = networkInfo.getTypeName();
            }
        }
        return NetType;
    }
}
