/*
 * Wraps an Account so it can travel in an Android Parcel. It uses Parceler's IdentityCollection so
 * that an instance met twice in one write is written once and read back as the same object.
 * writeToParcel and the CREATOR each start a fresh IdentityCollection and pass it to the static
 * write and read methods. Those two methods must visit the fields in the same order; if one side
 * changes and the other does not, values are read into the wrong fields.
 */
package com.lorsatia.app.application.analytics.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Account$$Parcelable
    implements Parcelable, ParcelWrapper<com.lorsatia.app.application.analytics.model.Account>
{
    /**
     * The wrapped Account; writeToParcel serializes it and getParcel returns it unchanged.
     */
    private com.lorsatia.app.application.analytics.model.Account account;

    public Account$$Parcelable(com.lorsatia.app.application.analytics.model.Account account$$1) {
        account = account$$1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$1, int flags) {
        Account$$Parcelable.write(account, parcel$$1, flags, new IdentityCollection());
    }

    /**
     * Writes an int id first. If the account is already in the identity map, only its existing id
     * is written; otherwise it is registered under a new id and its eight fields follow. The two
     * dates go through writeSerializable, so they are stored as serialized Date objects.
     */
    public static void write(com.lorsatia.app.application.analytics.model.Account account$$2, android.os.Parcel parcel$$2, int flags$$1, IdentityCollection identityMap$$1) {
        int identity$$1 = identityMap$$1.getKey(account$$2);
        if (identity$$1 != -1) {
            parcel$$2.writeInt(identity$$1);
        } else {
            parcel$$2.writeInt(identityMap$$1.put(account$$2));
            parcel$$2.writeSerializable(account$$2.last_sales_date);
            parcel$$2.writeString(account$$2.market);
            parcel$$2.writeSerializable(account$$2.first_sales_date);
            parcel$$2.writeInt(account$$2.account_id);
            parcel$$2.writeString(account$$2.publisher_name);
            parcel$$2.writeString(account$$2.account_name);
            parcel$$2.writeString(account$$2.vertical);
            parcel$$2.writeString(account$$2.account_status);
        }
    }

    @Override
    public com.lorsatia.app.application.analytics.model.Account getParcel() {
        return account;
    }

    public static final Parcelable.Creator<Account$$Parcelable> CREATOR = new Parcelable.Creator<Account$$Parcelable>() {
        @Override
        public Account$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
            return new Account$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public Account$$Parcelable[] newArray(int size) {
            return new Account$$Parcelable[size];
        }
    };

    /**
     * The first int either names an instance already read in this pass, which is returned as it
     * is, or a new one, whose fields are then read in the order write used.
     */
    public static com.lorsatia.app.application.analytics.model.Account read(android.os.Parcel parcel$$4, IdentityCollection identityMap$$2) {
        int identity$$3 = parcel$$4.readInt();
        if (identityMap$$2.containsKey(identity$$3)) {
            // A reserved id means the instance is still being built further up the same read, so
            // returning it would hand back an unfinished object; the read is stopped instead.
            if (identityMap$$2.isReserved(identity$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap$$2.get(identity$$3);
        }
        // Reserves a slot and stores the empty Account before any field is read, so a nested
        // reference back to it resolves to this same object.
        int id$$2 = identityMap$$2.reserve();
        com.lorsatia.app.application.analytics.model.Account account$$4 = new com.lorsatia.app.application.analytics.model.Account();
        identityMap$$2.put(id$$2, account$$4);
        account$$4.last_sales_date = (java.util.Date)parcel$$4.readSerializable();
        account$$4.market = parcel$$4.readString();
        account$$4.first_sales_date = (java.util.Date)parcel$$4.readSerializable();
        account$$4.account_id = parcel$$4.readInt();
        account$$4.publisher_name = parcel$$4.readString();
        account$$4.account_name = parcel$$4.readString();
        account$$4.vertical = parcel$$4.readString();
        account$$4.account_status = parcel$$4.readString();
        // Also maps the id read from the parcel to the finished account, so later occurrences of
        // that id return it.
        identityMap$$2.put(identity$$3, account$$4);
        return account$$4;
    }
}
