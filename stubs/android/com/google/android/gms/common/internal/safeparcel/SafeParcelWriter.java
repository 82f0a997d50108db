// Stand-in for Play services' SafeParcelWriter, written from the calls in
// com.google.android.gms.common.stats.WakeLockEventCreator. Each field is a header int (field id in the low 16 bits,
// byte size in the high 16, or 0xFFFF there and the size in the next int) and then its value.
// An object is one such field, of id OBJECT, holding its fields.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

import java.util.List;

public class SafeParcelWriter {

    /**
     * Play services marks object headers with id 0x4F45, not this value, so objects written by one
     * fail the other's validateObjectHeader.
     */
    static final int OBJECT = 0x5AFE;

    private static void header(Parcel parcel, int id, int size) {
        parcel.writeInt(size << 16 | id);
    }

    private static int begin(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void finish(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** Begins an object; returns the position to hand to finishObjectHeader(parcel, start) after its last field. */
    public static int beginObjectHeader(Parcel parcel) {
        return begin(parcel, OBJECT);
    }

    /** Ends the object begun at start, writing its size. */
    public static void finishObjectHeader(Parcel parcel, int start) {
        finish(parcel, start);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        header(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        header(parcel, id, 8);
        parcel.writeLong(value);
    }

    public static void writeFloat(Parcel parcel, int id, float value) {
        header(parcel, id, 4);
        parcel.writeFloat(value);
    }

    /** A null value is left out, or written as an empty field when writeNull is set. */
    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) header(parcel, id, 0);
            return;
        }
        int start = begin(parcel, id);
        parcel.writeString(value);
        finish(parcel, start);
    }

    /** A null value is left out, or written as an empty field when writeNull is set. */
    public static void writeStringList(Parcel parcel, int id, List<String> value, boolean writeNull) {
        if (value == null) {
            if (writeNull) header(parcel, id, 0);
            return;
        }
        int start = begin(parcel, id);
        parcel.writeStringList(value);
        finish(parcel, start);
    }
}
