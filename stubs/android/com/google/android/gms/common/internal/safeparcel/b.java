// Stand-in for Play services' SafeParcel parse error (obfuscated b): thrown by the reader and by
// com.google.android.gms.common.stats.h when a parcel does not hold what it announces.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public class b extends RuntimeException {

    public b(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
