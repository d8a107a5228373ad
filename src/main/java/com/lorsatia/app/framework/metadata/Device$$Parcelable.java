package com.lorsatia.app.framework.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Device. Fields go out and come back in as displayName, value, id, type
 * name, and both sides must match.
 */
public class Device$$Parcelable
    implements Parcelable, ParcelWrapper<Device>
{

    private Device device;
    public static final android.os.Parcelable.Creator<Device$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Device$$Parcelable>() {


        @Override
        public Device$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each top-level read uses its own identity map, so shared instances are rebuilt only
            // within one parcel.
            return new Device$$Parcelable(Device$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Device$$Parcelable[] newArray(int i)
        {
            return new Device$$Parcelable[i];
        }

    }
;

    public Device$$Parcelable(Device device)
    {
        this.device = device;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public Device getParcel()
    {
        return device;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        write(device, parcel, i, new IdentityCollection());
    }

    public static Device read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // An identity already present returns that instance. One that is only reserved means a
        // device refers to itself, which cannot be rebuilt.
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (Device)identityMap.get(identity);
        }
        // The reservation comes before the fields are read, so a loop back to this device is
        // caught.
        int reservation = identityMap.reserve();
        Device device = new Device();
        identityMap.put(reservation, device);
        device.displayName = parcel.readString();
        device.value = parcel.readString();
        device.id = parcel.readInt();
        // The type is kept as its enum name. Null round-trips, and an unknown name throws
        // IllegalArgumentException.
        String s = parcel.readString();
        EntryType entryType;
        if (s == null)
            entryType = null;
        else
            entryType = Enum.valueOf(EntryType.class, s);
        device.mType = entryType;
        identityMap.put(identity, device);
        return device;
    }

    public static void write(Device device, Parcel parcel, int i, IdentityCollection identityMap)
    {
        int identity = identityMap.getKey(device);
        // -1 means this device is new to the parcel. A repeat is written as its identity only.
        if (identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identityMap.put(device));
            parcel.writeString(device.displayName);
            parcel.writeString(device.value);
            parcel.writeInt(device.id);
            EntryType entrytype = device.mType;
            String typeName;
            if (entrytype == null)
                typeName = null;
            else
                typeName = entrytype.name();
            parcel.writeString(typeName);
        }
    }

}
