/*
 * Turns a WakeLockEvent into SafeParcel form and back. writeToParcel opens an object header,
 * writes each value tagged with a numeric field id and closes the header, which records the size.
 * createFromParcel checks that header and then reads tagged fields in whatever order they appear
 * until the recorded end. A field id it does not know is skipped, so a parcel holding extra fields
 * still reads. Adding a field means a new id in writeToParcel, a matching case in the switch and a
 * new constructor argument.
 */
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

/**
 * Parcelable creator for WakeLockEvent. The field ids written by writeToParcel(event, parcel, flags)
 * must match the case labels read by createFromParcel(Parcel), or values land in the wrong fields.
 */
public class WakeLockEventCreator
  implements Parcelable.Creator<WakeLockEvent>
{
  /**
   * Each value is written under a numeric field id, and ids 3, 7 and 9 are never written. The
   * position returned by beginObjectHeader(parcel) at the start is passed back to
   * finishObjectHeader(parcel, start) after the last field.
   */
  static void writeToParcel(WakeLockEvent event, Parcel parcel, int flags)
  {
    // start marks where the header was written, so that finishObjectHeader can fill in the size
    // once every field is written.
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, event.versionCode);
    SafeParcelWriter.writeLong(parcel, 2, event.getTimeMillis());
    // The false flag means a null name is left out of the parcel, and the reader then keeps its
    // null default.
    SafeParcelWriter.writeString(parcel, 4, event.getWakeLockName(), false);
    SafeParcelWriter.writeInt(parcel, 5, event.getWakeLockType());
    SafeParcelWriter.writeStringList(parcel, 6, event.getCallingPackages(), false);
    SafeParcelWriter.writeLong(parcel, 8, event.getElapsedRealtime());
    SafeParcelWriter.writeString(parcel, 10, event.getSecondaryWakeLockName(), false);
    SafeParcelWriter.writeInt(parcel, 11, event.getEventType());
    SafeParcelWriter.writeString(parcel, 12, event.getEventKey(), false);
    SafeParcelWriter.writeString(parcel, 13, event.getHostPackageName(), false);
    SafeParcelWriter.writeInt(parcel, 14, event.getDeviceState());
    // The float is written under id 15 and read back by readFloat in case 15.
    SafeParcelWriter.writeFloat(parcel, 15, event.getBeginPowerPercentage());
    SafeParcelWriter.writeLong(parcel, 16, event.getTimeout());
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  /**
   * Parcelable.Creator requires this. It returns an array of the given size filled with nulls.
   */
  public WakeLockEvent[] newArray(int size)
  {
    return new WakeLockEvent[size];
  }

  /**
   * Each readHeader call gets the id and the length of the next field, and the matching read call
   * consumes that field's data.
   */
  public WakeLockEvent createFromParcel(Parcel parcel)
  {
    // end is where this object's data stops. The loop never reads past it on purpose.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Any field id missing from the parcel keeps these defaults of 0, 0L, 0.0F or null.
    int versionCode = 0;
    long timeMillis = 0L;
    int eventType = 0;
    String wakeLockName = null;
    int wakeLockType = 0;
    ArrayList<String> callingPackages = null;
    String eventKey = null;
    long elapsedRealtime = 0L;
    int deviceState = 0;
    String secondaryWakeLockName = null;
    String hostPackageName = null;
    float beginPowerPercentage = 0.0F;
    long timeout = 0L;
    // The loop does not depend on the order used in writeToParcel, since each field is chosen by
    // its id and not by its position.
    while (parcel.dataPosition() < end)
    {
      int header = SafeParcelReader.readHeader(parcel);
      // The id is taken from the header, and the case labels must use the same ids as
      // writeToParcel.
      switch (SafeParcelReader.getFieldId(header))
      {
      default:
        // Ids with no case go to skipUnknownField instead of ending the loop.
        SafeParcelReader.skipUnknownField(parcel, header);
        break;
      case 1:
        versionCode = SafeParcelReader.readInt(parcel, header);
        break;
      case 2:
        timeMillis = SafeParcelReader.readLong(parcel, header);
        break;
      case 4:
        wakeLockName = SafeParcelReader.createString(parcel, header);
        break;
      case 5:
        wakeLockType = SafeParcelReader.readInt(parcel, header);
        break;
      case 6:
        callingPackages = SafeParcelReader.createStringList(parcel, header);
        break;
      case 8:
        elapsedRealtime = SafeParcelReader.readLong(parcel, header);
        break;
      case 10:
        secondaryWakeLockName = SafeParcelReader.createString(parcel, header);
        break;
      case 11:
        eventType = SafeParcelReader.readInt(parcel, header);
        break;
      case 12:
        eventKey = SafeParcelReader.createString(parcel, header);
        break;
      case 13:
        hostPackageName = SafeParcelReader.createString(parcel, header);
        break;
      case 14:
        deviceState = SafeParcelReader.readInt(parcel, header);
        break;
      case 15:
        beginPowerPercentage = SafeParcelReader.readFloat(parcel, header);
        break;
      case 16:
        // This is the last case, so ending without a break just leaves the switch.
        timeout = SafeParcelReader.readLong(parcel, header);
      }
    }
    // The read must finish exactly at end. Any other position throws ParseException.
    if (parcel.dataPosition() != end)
      throw new ParseException("Overread allowed size end=" + end, parcel);
    // The constructor argument order differs from the id order, since 11 comes third and 12
    // seventh. Keep this order matched to the constructor, not to the ids.
    return new WakeLockEvent(versionCode, timeMillis, eventType, wakeLockName, wakeLockType, callingPackages, eventKey, elapsedRealtime, deviceState, secondaryWakeLockName, hostPackageName, beginPowerPercentage, timeout);
  }
}
