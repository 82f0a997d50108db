/*
 * Round-trips WakeLockEvent through an Android Parcel with WakeLockEventCreator and
 * SafeParcelWriter. The first test writes every field and expects each value back and the whole
 * parcel consumed. The second writes an object by hand with an unknown field id among known ones
 * and expects the reader to skip it. The third writes a header whose size ends before the last
 * value and expects a ParseException about the overread.
 */
package com.google.android.gms.common.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WakeLockEventParcelTest {

    /**
     * Lists compare element by element, so one assertEquals checks all thirteen values, including
     * versionCode and the calling-package list, and shows both lists when they differ.
     */
    private static List<Object> fields(WakeLockEvent e) {
        return Arrays.asList(e.versionCode, e.getTimeMillis(), e.getEventType(), e.getWakeLockName(), e.getWakeLockType(),
                e.getCallingPackages(), e.getEventKey(), e.getElapsedRealtime(), e.getDeviceState(),
                e.getSecondaryWakeLockName(), e.getHostPackageName(), e.getBeginPowerPercentage(), e.getTimeout());
    }

    @Test
    public void writtenEventReadsBackEqual() {
        WakeLockEvent event = new WakeLockEvent(1, 1000L, 7, "sync", 26, Arrays.asList("com.a", "com.b"), "key-9",
                2000L, 3, "secondary", "com.host", 0.75f, 60000L);
        Parcel parcel = Parcel.obtain();
        WakeLockEventCreator.writeToParcel(event, parcel, 0);
        // Writing leaves the position at the end; the reader must start from the object header at
        // 0.
        parcel.setDataPosition(0);

        WakeLockEvent read = WakeLockEvent.CREATOR.createFromParcel(parcel);

        assertEquals(fields(event), fields(read));
        // Position equal to size means the reader consumed exactly what was written, with no bytes
        // left over and none read past the end.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void unknownFieldIdsAreSkipped() {
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeLong(parcel, 2, 5L);
        // Id 99 sits between known ids, so the reader has to skip it by its recorded length for
        // ids 3 and 4 to parse.
        SafeParcelWriter.writeString(parcel, 99, "from a newer writer", false);
        SafeParcelWriter.writeInt(parcel, 3, 8);
        SafeParcelWriter.writeString(parcel, 4, "sync", false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);

        WakeLockEvent read = new WakeLockEventCreator().createFromParcel(parcel);

        // Ids 2 and 4 come back as the time and the wake-lock name.
        assertEquals(5L, read.getTimeMillis());
        assertEquals("sync", read.getWakeLockName());
        // Fields absent from the parcel keep their defaults, so the unwritten key is null.
        assertNull(read.getEventKey());
    }

    @Test
    public void fieldsRunningPastTheObjectSizeThrowTheOverreadError() {
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, 1);
        // end the object before the int's value: its header announces 4 bytes less than it holds
        parcel.setDataPosition(parcel.dataPosition() - 4);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);

        try {
            new WakeLockEventCreator().createFromParcel(parcel);
            // Reached only if parsing returns normally instead of throwing.
            fail();
        } catch (ParseException e) {
            // The message doubles as the assertion text, so any other ParseException shows what it
            // said.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Overread allowed size end="));
        }
    }
}
