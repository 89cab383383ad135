/*
 * An immutable pair of strings written to a Parcel as fields 1 and 2, with CREATOR as its
 * Parcelable.Creator.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractParcel;
import parcel.ParcelWriter;

public final class StringPairParcel extends AbstractParcel {

    public static final Parcelable.Creator<StringPairParcel> CREATOR = new StringPairCreator();

    private final String first;
    private final String second;

    public StringPairParcel(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // beginHeader returns the position that finishHeader needs to close the header once the
        // fields are written.
        int pos = ParcelWriter.beginHeader(dest);

        ParcelWriter.writeString(dest, 1, first, false);
        ParcelWriter.writeString(dest, 2, second, false);

        ParcelWriter.finishHeader(dest, pos);
    }
}
