/*
 * Immutable record of one local media item, holding its content Uri, display name and MIME type,
 * which can be passed between components through a Parcel. equals and hashCode look only at the
 * Uri, so two records of the same item from separate queries compare equal; the picker's selection
 * relies on this.
 */
package com.galnovan.length.measurement.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地多媒体
 */
public class MediaModel implements Parcelable {

    private final Uri uri;
    private final String name;
    private final String mimeType;

    public MediaModel(Uri uri, String name, String mimeType) {
        this.uri = uri;
        this.name = name;
        this.mimeType = mimeType;
    }

    protected MediaModel(Parcel in) {
        // The read order must match writeToParcel: uri, then name, then mimeType.
        uri = in.readParcelable(Uri.class.getClassLoader());
        name = in.readString();
        mimeType = in.readString();
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public boolean equals(Object o) {
        // uri must not be null, because equals and hashCode call methods on it.
        return o instanceof MediaModel && uri.equals(((MediaModel) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(name);
        dest.writeString(mimeType);
    }
}
