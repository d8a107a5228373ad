/*
 * Parcelable base for typed filter entries that have an integer id. Subclasses supply a key and
 * call the protected parcel helpers, which write and read the id before their own fields.
 */
package com.lorsatia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.security.InvalidParameterException;

public abstract class Entry implements Parcelable, Comparable<Entry> {
    public static final int UNAVAILABLE = -1;
    public int id;
    private EntryType mType;

    public abstract String getKey();

    public Entry(EntryType type) {
        // New entries start with the UNAVAILABLE id until setId is called.
        this.id = -1;
        this.mType = type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public EntryType getType() {
        return this.mType;
    }

    protected void writeToParcel(Parcel dest) {
        dest.writeInt(this.id);
    }

    protected void readFromParcel(Parcel in) {
        this.id = in.readInt();
    }

    @Override
    public int compareTo(Entry another) {
        // Entries of different types cannot be compared and throw InvalidParameterException;
        // entries of the same type order by ascending id.
        if (another.getType() != this.mType) {
            throw new InvalidParameterException();
        } else if (this.id < another.id) {
            return -1;
        } else {
            return this.id == another.id ? 0 : 1;
        }
    }
}
