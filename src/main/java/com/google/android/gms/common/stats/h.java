package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.ParseException;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

/**
 * Parcelable creator for WakeLockEvent. The field ids written by a(event, parcel, flags) must
 * match the case labels read by a(Parcel), or values land in the wrong fields.
 */
public class h
  implements Parcelable.Creator
{
  /**
   * Each value is written under a numeric field id, and ids 3, 7 and 9 are never written. The
   * position returned by beginObjectHeader(parcel) at the start is passed back to
   * finishObjectHeader(parcel, start) after the last field.
   */
  static void a(WakeLockEvent event, Parcel parcel, int flags)
  {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, event.a);
    SafeParcelWriter.writeLong(parcel, 2, event.a());
    SafeParcelWriter.writeString(parcel, 4, event.c(), false);
    SafeParcelWriter.writeInt(parcel, 5, event.e());
    SafeParcelWriter.writeStringList(parcel, 6, event.f(), false);
    SafeParcelWriter.writeLong(parcel, 8, event.h());
    SafeParcelWriter.writeString(parcel, 10, event.d(), false);
    SafeParcelWriter.writeInt(parcel, 11, event.b());
    SafeParcelWriter.writeString(parcel, 12, event.g(), false);
    SafeParcelWriter.writeString(parcel, 13, event.k(), false);
    SafeParcelWriter.writeInt(parcel, 14, event.j());
    SafeParcelWriter.writeFloat(parcel, 15, event.m());
    SafeParcelWriter.writeLong(parcel, 16, event.n());
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  public WakeLockEvent[] a(int size)
  {
    return new WakeLockEvent[size];
  }

  public WakeLockEvent a(Parcel parcel)
  {
    // end is where this object's data stops. The loop never reads past it on purpose.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Any field id missing from the parcel keeps these defaults of 0, 0L, 0.0F or null.
    int intField1 = 0;
    long longField2 = 0L;
    int intField11 = 0;
    String stringField4 = null;
    int intField5 = 0;
    ArrayList listField6 = null;
    String stringField12 = null;
    long longField8 = 0L;
    int intField14 = 0;
    String stringField10 = null;
    String stringField13 = null;
    float floatField15 = 0.0F;
    long longField16 = 0L;
    while (parcel.dataPosition() < end)
    {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header))
      {
      default:
        // Ids with no case go to skipUnknownField instead of ending the loop.
        SafeParcelReader.skipUnknownField(parcel, header);
        break;
      case 1:
        intField1 = SafeParcelReader.readInt(parcel, header);
        break;
      case 2:
        longField2 = SafeParcelReader.readLong(parcel, header);
        break;
      case 4:
        stringField4 = SafeParcelReader.createString(parcel, header);
        break;
      case 5:
        intField5 = SafeParcelReader.readInt(parcel, header);
        break;
      case 6:
        listField6 = SafeParcelReader.createStringList(parcel, header);
        break;
      case 8:
        longField8 = SafeParcelReader.readLong(parcel, header);
        break;
      case 10:
        stringField10 = SafeParcelReader.createString(parcel, header);
        break;
      case 11:
        intField11 = SafeParcelReader.readInt(parcel, header);
        break;
      case 12:
        stringField12 = SafeParcelReader.createString(parcel, header);
        break;
      case 13:
        stringField13 = SafeParcelReader.createString(parcel, header);
        break;
      case 14:
        intField14 = SafeParcelReader.readInt(parcel, header);
        break;
      case 15:
        floatField15 = SafeParcelReader.readFloat(parcel, header);
        break;
      case 16:
        longField16 = SafeParcelReader.readLong(parcel, header);
      }
    }
    // The read must finish exactly at end. Any other position throws ParseException.
    if (parcel.dataPosition() != end)
      throw new ParseException("Overread allowed size end=" + end, parcel);
    // The constructor argument order differs from the id order, since 11 comes third and 12
    // seventh. Keep this order matched to the constructor, not to the ids.
    return new WakeLockEvent(intField1, longField2, intField11, stringField4, intField5, listField6, stringField12, longField8, intField14, stringField10, stringField13, floatField15, longField16);
  }

  public Object createFromParcel(Parcel parcel)
  {
    return a(parcel);
  }

  public Object[] newArray(int size)
  {
    return a(size);
  }
}
