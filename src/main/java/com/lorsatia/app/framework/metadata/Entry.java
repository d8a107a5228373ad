/*
 * Root of all metadata entries. It holds a numeric id and an EntryType, and entries of the same
 * type are ordered by id.
 */
package com.lorsatia.app.framework.metadata;

import java.security.InvalidParameterException;

public abstract class Entry implements Comparable<Entry> {

    public static final int UNAVAILABLE = -1;
    /**
     * It stays at UNAVAILABLE (-1) until setId or unparceling assigns a real id.
     */
    public int id  = UNAVAILABLE;
    /**
     * This field is package-private, so the Parcelable wrappers in this package can set it
     * directly when they read.
     */
    EntryType mType;

    public Entry() {
    }

    public Entry(EntryType type) {
        mType = type;
    }

    public EntryType getType() {
        return mType;
    }

    public abstract String getKey();

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int compareTo(Entry another) {
        if (another.getType() != this.mType) {
            throw new InvalidParameterException();
        } else {
            return this.id < another.id ? -1 :
                    (this.id == another.id) ? 0 : 1;
        }
    }
}
