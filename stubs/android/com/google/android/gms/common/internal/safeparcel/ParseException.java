// Stand-in for Play services' SafeParcelReader.ParseException: thrown by the reader and by
// com.google.android.gms.common.stats.WakeLockEventCreator when a parcel does not hold what it announces.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public class ParseException extends RuntimeException {

    public ParseException(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
