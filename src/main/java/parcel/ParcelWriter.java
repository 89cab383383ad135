package parcel;

import android.os.Parcel;

/**
 * Writes a parcel as a length header followed by numbered fields. Each field is its number, the
 * byte length of its value, then the value, so a reader can skip a field number it doesn't know.
 */
public final class ParcelWriter {

    private ParcelWriter() {
    }

    /**
     * Writes a length placeholder and returns its position, to be passed to finishHeader.
     */
    public static int beginHeader(Parcel dest) {
        int pos = dest.dataPosition();
        dest.writeInt(0);
        return pos;
    }

    /**
     * Patches the header at pos with the byte length of everything written after it.
     */
    public static void finishHeader(Parcel dest, int pos) {
        int end = dest.dataPosition();
        dest.setDataPosition(pos);
        // The 4-byte placeholder itself is left out of the length: with a header at 100 and the
        // end at 124, this stores 20.
        dest.writeInt(end - pos - 4);
        dest.setDataPosition(end);
    }

    /**
     * A null value is left out unless writeNull is set, so a reader keeps its default.
     */
    public static void writeString(Parcel dest, int field, String value, boolean writeNull) {
        if (value == null && !writeNull) {
            return;
        }
        // The field number comes before its length header. A null written because writeNull is set
        // still gets a header.
        dest.writeInt(field);
        int pos = beginHeader(dest);
        dest.writeString(value);
        finishHeader(dest, pos);
    }

    public static void writeInt(Parcel dest, int field, int value) {
        dest.writeInt(field);
        // The length is always 4 because an int value is four bytes, so a reader can skip it like
        // any other field.
        dest.writeInt(4);
        dest.writeInt(value);
    }
}
