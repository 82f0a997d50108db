// Stand-in for Play services' WakeLockEvent: one wake lock event (who held which lock, when and
// for how long), with the members WakeLockEventCreator writes and reads.
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class WakeLockEvent implements Parcelable {

    public static final Parcelable.Creator<WakeLockEvent> CREATOR = new WakeLockEventCreator();

    final int versionCode;
    private final long timeMillis;
    private final int eventType;
    private final String wakeLockName;
    private final int wakeLockType;
    private final List<String> callingPackages;
    private final String eventKey;
    private final long elapsedRealtime;
    private final int deviceState;
    private final String secondaryWakeLockName;
    private final String hostPackageName;
    private final float beginPowerPercentage;
    private final long timeout;

    WakeLockEvent(int versionCode, long timeMillis, int eventType, String wakeLockName, int wakeLockType,
            List<String> callingPackages, String eventKey, long elapsedRealtime, int deviceState,
            String secondaryWakeLockName, String hostPackageName, float beginPowerPercentage, long timeout) {
        this.versionCode = versionCode;
        this.timeMillis = timeMillis;
        this.eventType = eventType;
        this.wakeLockName = wakeLockName;
        this.wakeLockType = wakeLockType;
        this.callingPackages = callingPackages;
        this.eventKey = eventKey;
        this.elapsedRealtime = elapsedRealtime;
        this.deviceState = deviceState;
        this.secondaryWakeLockName = secondaryWakeLockName;
        this.hostPackageName = hostPackageName;
        this.beginPowerPercentage = beginPowerPercentage;
        this.timeout = timeout;
    }

    public long getTimeMillis() { return timeMillis; }
    public int getEventType() { return eventType; }
    public String getWakeLockName() { return wakeLockName; }
    public String getSecondaryWakeLockName() { return secondaryWakeLockName; }
    public int getWakeLockType() { return wakeLockType; }
    public List<String> getCallingPackages() { return callingPackages; }
    public String getEventKey() { return eventKey; }
    public long getElapsedRealtime() { return elapsedRealtime; }
    public int getDeviceState() { return deviceState; }
    public String getHostPackageName() { return hostPackageName; }
    public float getBeginPowerPercentage() { return beginPowerPercentage; }
    public long getTimeout() { return timeout; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        WakeLockEventCreator.writeToParcel(this, dest, flags);
    }
}
