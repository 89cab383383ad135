/*
 * An immutable name and count pair that can be written to an Android Parcel. writeToParcel opens a
 * header, writes the name as field 1 and the count as field 2, then closes the header at the
 * recorded position; CREATOR is the Parcelable.Creator that rebuilds instances.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractParcel;
import parcel.ParcelWriter;

public final class StringIntParcel extends AbstractParcel {

    public static final Parcelable.Creator<StringIntParcel> CREATOR = new StringIntCreator();

    private final String name;
    private final int count;

    public StringIntParcel(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public final int getCount() {
        return count;
    }

    public final String getName() {
        return name;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int pos = ParcelWriter.beginHeader(dest);

        ParcelWriter.writeString(dest, 1, name, false);
        ParcelWriter.writeInt(dest, 2, count);

        ParcelWriter.finishHeader(dest, pos);
    }
}
