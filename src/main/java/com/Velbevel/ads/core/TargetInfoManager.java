/*
 * Works in two steps. initAsync runs collect on a new thread to fill the DeviceInfo singleton from
 * Settings, Build, Locale, ConnectivityManager and TelephonyManager, then calls the callback.
 * targetInfo later reads those values back, URL-encodes each one and joins them as key=value
 * pairs, which getTargetInfoUrl passes through UrlCodec.encodeUrl. The appId belongs to each
 * instance, while the device details are shared by every instance.
 */
package com.Velbevel.ads.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.Velbevel.ads.info.DeviceInfo;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * Builds the target info that the SDK posts as "wsinfo": the placement id and the device details
 * kept in DeviceInfo, as a query string encoded by UrlCodec.encodeUrl. initAsync gathers the
 * device details first.
 */
public class TargetInfoManager {
    private final Context context;
    private String appId = "";

    public TargetInfoManager(Context context) {
        this.context = context;
    }

    public void setAppId(String appId) {
        // A null id becomes "", so the field itself is never null.
        this.appId = appId == null ? "" : appId;
    }

    public String getTargetInfoUrl() {
        return UrlCodec.encodeUrl(targetInfo());
    }

    public String getTargetInfoUrlWithSize(int widthDp, int heightDp) {
        // For a 320 by 50 dp slot, "&width=320&height=50" is appended to the plain query string
        // before the whole string is Base64-encoded.
        return UrlCodec.encodeUrl(targetInfo() + "&width=" + widthDp + "&height=" + heightDp);
    }

    public void initAsync(final InitCallback callback) {
        // The thread is neither kept nor joined; two calls in a row start two threads that both
        // write to DeviceInfo.
        new Thread(new Runnable() {
            @Override
            public void run() {
                collect();
                callback.onInitialized();
            }
        }).start();
    }

    private String targetInfo() {
        DeviceInfo info = DeviceInfo.getInstance();
        // The keys always appear in this order. A value that was never set is sent empty, as in
        // "&operator=" on a device without telephony.
        return "appid=" + enc(appId) + "&deviceid=" + enc(info.getDeviceId()) + "&os=" + enc(info.getOsVersion())
                + "&sdk=" + enc(info.getSdkVersion()) + "&model=" + enc(info.getModel()) + "&brand="
                + enc(info.getBrand()) + "&manufacturer=" + enc(info.getManufacturer()) + "&locale="
                + enc(info.getLocale()) + "&network=" + enc(info.getNetworkType()) + "&operator="
                + enc(info.getOperator()) + "&ua=" + enc(info.getUserAgent());
    }

    private void collect() {
        DeviceInfo info = DeviceInfo.getInstance();
        // ANDROID_ID is the per-device id from the platform's secure settings.
        info.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        info.setModel(Build.MODEL);
        info.setBrand(Build.BRAND);
        info.setManufacturer(Build.MANUFACTURER);
        info.setSdkVersion(String.valueOf(Build.VERSION.SDK_INT));
        info.setLocale(Locale.getDefault().toString());
        info.setCountryCode(Locale.getDefault().getCountry());
        info.setUserAgent(System.getProperty("http.agent", ""));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        // With no active network the type is sent empty; otherwise it is the platform's type name,
        // such as WIFI or MOBILE.
        info.setNetworkType(network == null ? "" : network.getTypeName());
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager, operator and carrier keep their earlier values, which are ""
        // until something sets them.
        if (tm != null) {
            info.setOperator(tm.getNetworkOperatorName());
            info.setCarrier(tm.getSimOperatorName());
        }
        // Set last: a non-empty OS version tells the callers that the details are there.
        info.setOsVersion(Build.VERSION.RELEASE);
    }

    private static String enc(String value) {
        try {
            // URLEncoder turns a space into "+", so a model "Pixel 7" is sent as "Pixel+7"; null
            // is sent as empty.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
