/*
 * Checks the parcel models' read side. Objects written with writeToParcel must come back through
 * their CREATOR, read exactly their own block, re-marshal byte for byte, and skip fields with
 * numbers the reader does not know.
 */
package app.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import parcel.ParcelWriter;

@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

    /**
     * Leaves the data position at the end of what was written, so callers must rewind before
     * reading.
     */
    private static Parcel written(Parcelable p) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        return parcel;
    }

    @Test
    public void stringIntParcelReadsBackThroughCreatorAndStopsAtItsEnd() {
        Parcel parcel = written(new StringIntParcel("అమ్మ", 7));
        // An int written after the object; reading 99 back proves createFromParcel consumed
        // exactly the object's bytes.
        parcel.writeInt(99);
        parcel.setDataPosition(0);
        StringIntParcel read = StringIntParcel.CREATOR.createFromParcel(parcel);
        assertEquals("అమ్మ", read.getName());
        assertEquals(7, read.getCount());
        assertEquals(99, parcel.readInt());
    }

    @Test
    public void stringPairParcelRoundTripsWithAndWithoutNull() {
        // The second pair holds a null, so the byte comparison also covers how an absent string is
        // written and read.
        for (StringPairParcel p : new StringPairParcel[]{new StringPairParcel("a", "b"), new StringPairParcel("a", null)}) {
            byte[] bytes = written(p).marshall();
            Parcel in = Parcel.obtain();
            in.unmarshall(bytes, 0, bytes.length);
            in.setDataPosition(0);
            assertArrayEquals(bytes, written(StringPairParcel.CREATOR.createFromParcel(in)).marshall());
        }
    }

    @Test
    public void readerSkipsUnknownFieldNumbers() {
        Parcel parcel = Parcel.obtain();
        // beginHeader returns the position that finishHeader needs to fill in the block length.
        // Fields 9 and 7 are unknown to StringIntParcel and must be skipped; the assertions show 1
        // read as the name and 2 as the count.
        int pos = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 9, 5);
        ParcelWriter.writeString(parcel, 7, "extra", false);
        ParcelWriter.writeString(parcel, 1, "x", false);
        ParcelWriter.writeInt(parcel, 2, 3);
        ParcelWriter.finishHeader(parcel, pos);
        parcel.setDataPosition(0);
        StringIntParcel read = StringIntParcel.CREATOR.createFromParcel(parcel);
        assertEquals("x", read.getName());
        assertEquals(3, read.getCount());
    }
}
