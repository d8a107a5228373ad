package com.lorsatia.app.framework.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Country. Field order is displayName, value, id, type name, and read and
 * write must agree on it.
 */
public class Country$$Parcelable
    implements Parcelable, ParcelWrapper<Country>
{

    private Country country;
    public static final android.os.Parcelable.Creator<Country$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Country$$Parcelable>() {


        @Override
        public Country$$Parcelable createFromParcel(Parcel parcel)
        {
            // A new identity map per top-level read, so instance sharing holds only inside this
            // parcel.
            return new Country$$Parcelable(Country$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Country$$Parcelable[] newArray(int i)
        {
            return new Country$$Parcelable[i];
        }

    }
;

    public Country$$Parcelable(Country country)
    {
        this.country = country;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public Country getParcel()
    {
        return country;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        write(country, parcel, i, new IdentityCollection());
    }

    public static Country read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // A known identity returns the instance already built. If it is only reserved, the object
        // contains itself and reading stops.
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (Country)identityMap.get(identity);
        }
        // Reserving before the fields are read lets a self-reference be detected instead of
        // recursing.
        int reservation = identityMap.reserve();
        Country country = new Country();
        identityMap.put(reservation, country);
        country.displayName = parcel.readString();
        country.value = parcel.readString();
        country.id = parcel.readInt();
        // Type is carried by enum name. Null round-trips, and an unrecognised name throws
        // IllegalArgumentException from Enum.valueOf.
        String s = parcel.readString();
        EntryType entryType;
        if (s == null)
            entryType = null;
        else
            entryType = Enum.valueOf(EntryType.class, s);
        country.mType = entryType;
        identityMap.put(identity, country);
        return country;
    }

    public static void write(Country country, Parcel parcel, int i, IdentityCollection identityMap)
    {
        int identity = identityMap.getKey(country);
        // -1 means this country has not been written to this parcel yet. Otherwise only its
        // identity is written.
        if (identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identityMap.put(country));
            parcel.writeString(country.displayName);
            parcel.writeString(country.value);
            parcel.writeInt(country.id);
            EntryType entrytype = country.mType;
            String typeName;
            if (entrytype == null)
                typeName = null;
            else
                typeName = entrytype.name();
            parcel.writeString(typeName);
        }
    }

}
