package parcel;

import android.os.Parcelable;

/**
 * Base of the parcels written by {@link ParcelWriter}; they hold no file descriptors.
 */
public abstract class AbstractParcel implements Parcelable {

    @Override
    public int describeContents() {
        // 0 sets no CONTENTS_FILE_DESCRIPTOR flag; a subclass writing descriptors must override
        // this.
        return 0;
    }
}
