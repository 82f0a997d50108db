/*
 * Process-wide singleton, created lazily by getInstance, that carries device details from
 * TargetInfoManager.collect, which writes them, to the request builders, which read them. The
 * setters store whatever they are given, so a null from the platform replaces the "" default.
 * METAAdInterstitial.loadAd checks for both null and "" in the OS version. Location is the only
 * field that starts as null.
 */
package com.Velbevel.ads.info;

import android.location.Location;

/**
 * Holds app and device details for the whole process. Every string starts out as "" rather than
 * null, so readers get "" until a setter runs.
 */
public class DeviceInfo {

    /**
     * volatile makes the double-checked locking in getInstance work: a thread that sees a non-null
     * instance also sees it fully constructed.
     */
    private static volatile DeviceInfo instance = null;

    private String            appId       = "";
    private String            deviceId    = "";
    private String            countryCode = "";
    /**
     * METAAdInterstitial.loadAd reads this field; null or "" there means collect has not run yet,
     * and the load waits for initAsync.
     */
    private String            osVersion   = "";
    private String            model       = "";
    private String            locale      = "";
    private String            manufacturer = "";
    private String            brand       = "";
    private String            sdkVersion  = "";
    private String            networkType = "";
    private String            operator    = "";
    private String            carrier     = "";
    private String            userAgent   = "";

    /**
     * Stays null until setLocation is called, so callers of getLocation must handle null.
     */
    private Location          location    = null;
    private boolean           testMode    = true;

    /**
     * Created on first call. The second null check inside the lock stops a caller that waited on
     * the lock from replacing an instance that was just built.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private DeviceInfo() {
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    /**
     * Passing null is allowed; loadAd then treats the details as not yet gathered.
     */
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getModel() {
        return this.model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNetworkType() {
        return this.networkType;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getBrand() {
        return this.brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getLocale() {
        return this.locale;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getOperator() {
        return this.operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getCarrier() {
        return this.carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public Location getLocation() {
        return this.location;
    }
}
