/*
 * Rebuilds a StringIntParcel from a parcel laid out as a total length followed by records of field
 * number, size and value; field 1 is the name, field 2 the count, and other fields are skipped by
 * their size.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a {@link StringIntParcel} by field number; fields it doesn't know are skipped.
 */
final class StringIntCreator implements Parcelable.Creator<StringIntParcel> {

    @Override
    public StringIntParcel createFromParcel(Parcel in) {
        // The length counts from just after itself, so end is where this object's data stops.
        int end = in.readInt() + in.dataPosition();
        String name = null;
        // Fields that are absent keep these defaults: a null name and a count of 0.
        int count = 0;
        while (in.dataPosition() < end) {
            int field = in.readInt();
            int next = in.readInt() + in.dataPosition();
            if (field == 1) {
                name = in.readString();
            } else if (field == 2) {
                count = in.readInt();
            }
            // Jumping to next skips unknown fields and any padding after a known one.
            in.setDataPosition(next);
        }
        in.setDataPosition(end);
        return new StringIntParcel(name, count);
    }

    @Override
    public StringIntParcel[] newArray(int size) {
        return new StringIntParcel[size];
    }
}
