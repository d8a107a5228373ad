/*
 * Writes a FigureStateItem into an Android Parcel and rebuilds it, wrapping the item so it can be
 * passed as a Parcelable. write emits an identity key from an IdentityCollection and, only the
 * first time an instance is seen, its fields in the order enabled, checked, id. read consumes that
 * same order and returns the already built object when the key is known. writeToParcel and CREATOR
 * each start a top-level write or read with a fresh IdentityCollection.
 */
package com.lorsatia.app.framework.view.figure;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FigureStateHolder$FigureStateItem$$Parcelable implements Parcelable, ParcelWrapper<FigureStateHolder.FigureStateItem> {
    private FigureStateHolder.FigureStateItem figureStateItem;

    public FigureStateHolder$FigureStateItem$$Parcelable(FigureStateHolder.FigureStateItem figureStateItem) {
        this.figureStateItem = figureStateItem;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        write(figureStateItem, parcel, i, new IdentityCollection());
    }

    /**
     * An instance already keyed in this IdentityCollection is written as its key alone, so a
     * shared reference is written once; the field order below must stay in step with read.
     */
    public static void write(FigureStateHolder.FigureStateItem figureStateItem, Parcel parcel, int i, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(figureStateItem);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityCollection.put(figureStateItem));
            // Booleans travel as ints 1 or 0, matching the "== 1" tests in read.
            parcel.writeInt(figureStateItem.mIsEnabled ? 1 : 0);
            parcel.writeInt(figureStateItem.mIsChecked ? 1 : 0);
            parcel.writeString(figureStateItem.mId);
        }
    }

    public FigureStateHolder.FigureStateItem getParcel() {
        return figureStateItem;
    }

    public static FigureStateHolder.FigureStateItem read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            // A reserved key means this instance is still being built further up the same read, so
            // returning it would hand back an unfinished object.
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (FigureStateHolder.FigureStateItem) identityCollection.get(identity);
        }
        // The new item is registered under a reserved slot before its fields are read, then under
        // the parcel's key, so a later occurrence of that key resolves to this same object.
        int reservation = identityCollection.reserve();
        FigureStateHolder.FigureStateItem figureStateItem = new FigureStateHolder.FigureStateItem();
        identityCollection.put(reservation, figureStateItem);
        // Any int other than 1 reads as false.
        figureStateItem.mIsEnabled = parcel.readInt() == 1;
        figureStateItem.mIsChecked = parcel.readInt() == 1;
        figureStateItem.mId = parcel.readString();
        identityCollection.put(identity, figureStateItem);
        return figureStateItem;
    }

    public static final Parcelable.Creator<FigureStateHolder$FigureStateItem$$Parcelable> CREATOR = new Parcelable.Creator<FigureStateHolder$FigureStateItem$$Parcelable>() {
        public FigureStateHolder$FigureStateItem$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh IdentityCollection per parcel keeps keys from earlier reads from matching.
            return new FigureStateHolder$FigureStateItem$$Parcelable(FigureStateHolder$FigureStateItem$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public FigureStateHolder$FigureStateItem$$Parcelable[] newArray(int i) {
            return new FigureStateHolder$FigureStateItem$$Parcelable[i];
        }
    };
}
