/*
 * Parcelable type that carries no data: nothing is written, and the creator returns a fresh empty
 * instance for any parcel.
 */
package com.mivorio.dev588515.app828672;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator() {
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    /**
     * Private, so instances come only from the creator.
     */
    private AudioItem() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
