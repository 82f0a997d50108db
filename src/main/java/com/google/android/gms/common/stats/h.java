package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.common.internal.safeparcel.c_2;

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
   * position returned by c_2.a(parcel) at the start is passed back to c_2.a(parcel, start) after
   * the last field.
   */
  static void a(WakeLockEvent event, Parcel parcel, int flags)
  {
    int start = c_2.a(parcel);
    c_2.a(parcel, 1, event.a);
    c_2.a(parcel, 2, event.a());
    c_2.a(parcel, 4, event.c(), false);
    c_2.a(parcel, 5, event.e());
    c_2.a(parcel, 6, event.f(), false);
    c_2.a(parcel, 8, event.h());
    c_2.a(parcel, 10, event.d(), false);
    c_2.a(parcel, 11, event.b());
    c_2.a(parcel, 12, event.g(), false);
    c_2.a(parcel, 13, event.k(), false);
    c_2.a(parcel, 14, event.j());
    c_2.a(parcel, 15, event.m());
    c_2.a(parcel, 16, event.n());
    c_2.a(parcel, start);
  }

  public WakeLockEvent[] a(int size)
  {
    return new WakeLockEvent[size];
  }

  public WakeLockEvent a(Parcel parcel)
  {
    // end is where this object's data stops. The loop never reads past it on purpose.
    int end = a.b(parcel);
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
      int header = a.a(parcel);
      switch (a.a(header))
      {
      default:
        // Ids with no case go to a.b(parcel, header) instead of ending the loop.
        a.b(parcel, header);
        break;
      case 1:
        intField1 = a.d(parcel, header);
        break;
      case 2:
        longField2 = a.f(parcel, header);
        break;
      case 4:
        stringField4 = a.l(parcel, header);
        break;
      case 5:
        intField5 = a.d(parcel, header);
        break;
      case 6:
        listField6 = a.x(parcel, header);
        break;
      case 8:
        longField8 = a.f(parcel, header);
        break;
      case 10:
        stringField10 = a.l(parcel, header);
        break;
      case 11:
        intField11 = a.d(parcel, header);
        break;
      case 12:
        stringField12 = a.l(parcel, header);
        break;
      case 13:
        stringField13 = a.l(parcel, header);
        break;
      case 14:
        intField14 = a.d(parcel, header);
        break;
      case 15:
        floatField15 = a.i(parcel, header);
        break;
      case 16:
        longField16 = a.f(parcel, header);
      }
    }
    // The read must finish exactly at end. Any other position throws b.
    if (parcel.dataPosition() != end)
      throw new b("Overread allowed size end=" + end, parcel);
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
