package com.lorsatia.app.framework.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for DateRange. Note that endDate goes before startDate, and read has to keep
 * that same order, followed by id and type name.
 */
public class DateRange$$Parcelable
    implements Parcelable, ParcelWrapper<DateRange>
{

    private DateRange dateRange;
    public static final android.os.Parcelable.Creator<DateRange$$Parcelable> CREATOR = new android.os.Parcelable.Creator<DateRange$$Parcelable>() {


        @Override
        public DateRange$$Parcelable createFromParcel(Parcel parcel)
        {
            // A fresh identity map per top-level read means references are shared only within one
            // parcel.
            return new DateRange$$Parcelable(DateRange$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public DateRange$$Parcelable[] newArray(int i)
        {
            return new DateRange$$Parcelable[i];
        }

    }
;

    public DateRange$$Parcelable(DateRange dateRange)
    {
        this.dateRange = dateRange;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public DateRange getParcel()
    {
        return dateRange;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        write(dateRange, parcel, i, new IdentityCollection());
    }

    public static DateRange read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // A seen identity returns the existing instance. A reserved, unfinished one signals an
        // instance loop.
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (DateRange)identityMap.get(identity);
        }
        // Reserve first so that a reference back to this range, met while reading its fields, is
        // detected.
        int reservation = identityMap.reserve();
        DateRange dateRange = new DateRange();
        identityMap.put(reservation, dateRange);
        // Order matches write: endDate, then startDate. Swapping only one side would exchange the
        // dates.
        dateRange.endDate = parcel.readString();
        dateRange.startDate = parcel.readString();
        dateRange.id = parcel.readInt();
        // Enum stored by name. Null is preserved, and an unknown name throws
        // IllegalArgumentException.
        String s = parcel.readString();
        EntryType entryType;
        if (s == null)
            entryType = null;
        else
            entryType = Enum.valueOf(EntryType.class, s);
        dateRange.mType = entryType;
        identityMap.put(identity, dateRange);
        return dateRange;
    }

    public static void write(DateRange dateRange, Parcel parcel, int i, IdentityCollection identityMap)
    {
        int identity = identityMap.getKey(dateRange);
        // -1 means not yet written here. A repeat occurrence writes just the identity.
        if (identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identityMap.put(dateRange));
            parcel.writeString(dateRange.endDate);
            parcel.writeString(dateRange.startDate);
            parcel.writeInt(dateRange.id);
            EntryType entrytype = dateRange.mType;
            String typeName;
            if (entrytype == null)
                typeName = null;
            else
                typeName = entrytype.name();
            parcel.writeString(typeName);
        }
    }

}
