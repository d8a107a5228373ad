/*
 * Entry base for filters that are shown with a display name and keyed by a raw value. Its parcel
 * layout is the inherited id, then the display name, then the value.
 */
package com.lorsatia.app.data.model;

import android.os.Parcel;

public abstract class DisplayableEntry extends Entry {
    public String displayName;
    public String value;

    public DisplayableEntry(EntryType type, String displayName, String value) {
        super(type);
        this.displayName = displayName;
        this.value = value;
    }

    public DisplayableEntry(EntryType type, Parcel in) {
        super(type);
        super.readFromParcel(in);
        this.displayName = in.readString();
        this.value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getKey() {
        // The key is the value alone, so two entries with the same value but different display
        // names share a key.
        return this.value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest);
        dest.writeString(this.displayName);
        dest.writeString(this.value);
    }
}
