// Stand-in for Play services' WakeLockEvent: one wake lock event (who held which lock, when and
// for how long), with the members com.google.android.gms.common.stats.h writes and reads.
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class WakeLockEvent implements Parcelable {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<WakeLockEvent> CREATOR = new h();

    /** Version code. */
    final int a;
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
        this.a = versionCode;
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

    public long a() { return timeMillis; }
    public int b() { return eventType; }
    public String c() { return wakeLockName; }
    public String d() { return secondaryWakeLockName; }
    public int e() { return wakeLockType; }
    public List<String> f() { return callingPackages; }
    public String g() { return eventKey; }
    public long h() { return elapsedRealtime; }
    public int j() { return deviceState; }
    public String k() { return hostPackageName; }
    public float m() { return beginPowerPercentage; }
    public long n() { return timeout; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        h.a(this, dest, flags);
    }
}
