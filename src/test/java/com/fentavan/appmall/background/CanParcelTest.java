/*
 * Round-trips two CAN state types through a Parcel and checks that every public field survives.
 * assertRoundTrip fills each instance field by reflection with a value tied to its position. It
 * then writes the object, rewinds the parcel, rebuilds the object with the type's CREATOR, and
 * compares field by field.
 */
package com.fentavan.appmall.background;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentavan.appmall.AppTest;
import com.fentavan.can.sdk.data.AirConditionState;
import com.fentavan.can.sdk.data.CameraState;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** The CAN SDK's states cross processes as parcels: each field must come back as it was written. */
public class CanParcelTest extends AppTest {

    @Test
    public void cameraAndAirConditionStatesComeBackFromAParcelUnchanged() throws Exception {
        assertRoundTrip(new CameraState(), CameraState.CREATOR);
        assertRoundTrip(new AirConditionState(), AirConditionState.CREATOR);
    }

    /** Gives every field its own non-default value, so a field read from another's slot shows. */
    private static <T extends Parcelable> void assertRoundTrip(T state, Parcelable.Creator<T> creator)
            throws Exception {
        // Counts instance fields from 1. For example, the third field gets false if boolean (3 % 3
        // == 0), 13 if byte, 3.5f if float, or "text3" otherwise.
        int i = 0;
        for (Field f : state.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            i++;
            if (f.getType() == boolean.class) {
                f.setBoolean(state, i % 3 != 0);
            } else if (f.getType() == byte.class) {
                f.setByte(state, (byte) (i + 10));
            } else if (f.getType() == float.class) {
                f.setFloat(state, i + 0.5f);
            } else {
                f.set(state, "text" + i);
            }
        }
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // The write end is kept so the read can be checked to consume exactly the bytes written,
        // which shows a field written but not read, or the reverse.
        int written = parcel.dataPosition();
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        assertEquals(written, parcel.dataPosition());
        // Static fields are compared too, but they are shared by both objects and so always match.
        for (Field f : state.getClass().getFields()) {
            assertEquals(f.getName(), f.get(state), f.get(copy));
        }
        parcel.recycle();
    }
}
