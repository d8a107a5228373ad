package com.lorsatia.app.framework.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Feed. Write order is displayName, value, id, type name, and read must
 * follow it exactly.
 */
public class Feed$$Parcelable
    implements Parcelable, ParcelWrapper<Feed>
{

    private Feed feed;
    public static final android.os.Parcelable.Creator<Feed$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Feed$$Parcelable>() {


        @Override
        public Feed$$Parcelable createFromParcel(Parcel parcel)
        {
            // A fresh identity map is made per top-level read, so references are shared only
            // within this parcel.
            return new Feed$$Parcelable(Feed$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Feed$$Parcelable[] newArray(int i)
        {
            return new Feed$$Parcelable[i];
        }

    }
;

    public Feed$$Parcelable(Feed feed)
    {
        this.feed = feed;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public Feed getParcel()
    {
        return feed;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        write(feed, parcel, i, new IdentityCollection());
    }

    public static Feed read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // A known identity returns the feed already built. A reservation with no instance yet
        // means the feed contains itself.
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (Feed)identityMap.get(identity);
        }
        // Reserve before reading fields so that a self-reference is reported rather than rebuilt
        // endlessly.
        int reservation = identityMap.reserve();
        Feed feed = new Feed();
        identityMap.put(reservation, feed);
        feed.displayName = parcel.readString();
        feed.value = parcel.readString();
        feed.id = parcel.readInt();
        // The type travels by enum name. Null stays null, and an unknown name throws
        // IllegalArgumentException.
        String s = parcel.readString();
        EntryType entryType;
        if (s == null)
            entryType = null;
        else
            entryType = Enum.valueOf(EntryType.class, s);
        feed.mType = entryType;
        identityMap.put(identity, feed);
        return feed;
    }

    public static void write(Feed feed, Parcel parcel, int i, IdentityCollection identityMap)
    {
        int identity = identityMap.getKey(feed);
        // -1 means this feed has not been written yet. Later occurrences write only the identity.
        if (identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identityMap.put(feed));
            parcel.writeString(feed.displayName);
            parcel.writeString(feed.value);
            parcel.writeInt(feed.id);
            EntryType entrytype = feed.mType;
            String typeName;
            if (entrytype == null)
                typeName = null;
            else
                typeName = entrytype.name();
            parcel.writeString(typeName);
        }
    }

}
