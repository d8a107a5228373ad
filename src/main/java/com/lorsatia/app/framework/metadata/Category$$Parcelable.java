/*
 * Turns a Category into an Android Parcel and back, using Parceler's IdentityCollection so that an
 * instance met twice in one pass is written once and later referred to by its identity number.
 * writeToParcel and the CREATOR each start a fresh IdentityCollection and then call the static
 * write and read, which can also be called with a shared map. read must take values in exactly the
 * order write puts them: identity, displayName, value, id, then the enum name of the type.
 */
package com.lorsatia.app.framework.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Category$$Parcelable
    implements Parcelable, ParcelWrapper<Category>
{

    private Category category;
    /**
     * Android finds this field by reflection when it unparcels a Category$$Parcelable, so it must
     * stay public, static and named CREATOR.
     */
    public static final android.os.Parcelable.Creator<Category$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Category$$Parcelable>() {


        @Override
        public Category$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Category$$Parcelable(Category$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Category$$Parcelable[] newArray(int i)
        {
            return new Category$$Parcelable[i];
        }

    }
;

    public Category$$Parcelable(Category category)
    {
        this.category = category;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public Category getParcel()
    {
        return category;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        write(category, parcel, i, new IdentityCollection());
    }

    public static Category read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // An identity already in the map means this Category was read earlier in the same pass and
        // is handed back as that same object. A reserved identity means it is still being built,
        // which is a reference loop, so reading stops.
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (Category)identityMap.get(identity);
        }
        // The empty object is stored under a reservation before any field is read, so a reference
        // back to it during this read would be detected as a loop.
        int reservation = identityMap.reserve();
        Category category = new Category();
        identityMap.put(reservation, category);
        category.displayName = parcel.readString();
        category.value = parcel.readString();
        category.id = parcel.readInt();
        String s = parcel.readString();
        EntryType entryType;
        // A null type was written as a null string. A name that matches no EntryType constant
        // makes Enum.valueOf throw IllegalArgumentException.
        if (s == null)
            entryType = null;
        else
            entryType = Enum.valueOf(EntryType.class, s);
        category.mType = entryType;
        identityMap.put(identity, category);
        return category;
    }

    public static void write(Category category, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // getKey gives -1 for an object not yet in this map. For one already written, only its
        // identity number goes into the parcel and the fields are skipped.
        int identity = identityMap.getKey(category);
        if (identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identityMap.put(category));
            // categoryPath is not written, so getCategoryPath rebuilds it from value after the
            // object is read back.
            parcel.writeString(category.displayName);
            parcel.writeString(category.value);
            parcel.writeInt(category.id);
            EntryType entrytype = category.mType;
            String typeName;
            if (entrytype == null)
                typeName = null;
            else
                typeName = entrytype.name();
            parcel.writeString(typeName);
        }
    }

}
