/*
 * Store entry tagged EntryType.STORE; Store$$Parcelable rebuilds it through the no-argument
 * constructor.
 */
package com.lorsatia.app.framework.metadata;

import org.parceler.Parcel;

@Parcel
public class Store extends DisplayableEntry {
    public Store() {
        super();
    }

    public Store(String name, String value) {
        super(EntryType.STORE, name, value);
    }
}
