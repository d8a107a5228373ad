/*
 * Base for entries that pair a user-facing displayName with a raw value. The value alone serves as
 * the entry's key.
 */
package com.lorsatia.app.framework.metadata;

public abstract class DisplayableEntry extends Entry {

    public String displayName;
    public String value;

    public DisplayableEntry() {
    }

    public DisplayableEntry(EntryType type, String displayName, String value) {
        super(type);
        this.displayName = displayName;
        this.value = value;
    }

    @Override
    public String getKey() {
        return value;
    }
}
