/*
 * Rebuilds a StringPairParcel from a parcel laid out as a total length followed by records of
 * field number, size and value; fields 1 and 2 are the two strings, and other fields are skipped
 * by their size.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a {@link StringPairParcel} by field number; fields it doesn't know are skipped.
 */
final class StringPairCreator implements Parcelable.Creator<StringPairParcel> {

    @Override
    public StringPairParcel createFromParcel(Parcel in) {
        // The length counts from just after itself, so end is where this object's data stops.
        int end = in.readInt() + in.dataPosition();
        // Either string stays null when its field is absent.
        String first = null;
        String second = null;
        while (in.dataPosition() < end) {
            int field = in.readInt();
            int next = in.readInt() + in.dataPosition();
            if (field == 1) {
                first = in.readString();
            } else if (field == 2) {
                second = in.readString();
            }
            // Jumping to next skips unknown fields and any padding after a known one.
            in.setDataPosition(next);
        }
        in.setDataPosition(end);
        return new StringPairParcel(first, second);
    }

    @Override
    public StringPairParcel[] newArray(int size) {
        return new StringPairParcel[size];
    }
}
