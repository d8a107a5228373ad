/*
 * Lets a RankFilter travel through an Android Parcel by wrapping it and writing or reading its
 * fields with Parceler's IdentityCollection. writeToParcel starts a fresh identity map and calls
 * write, which emits an identity int and, the first time an instance is seen, every field in a
 * fixed order. CREATOR.createFromParcel calls read with its own fresh map, and read consumes the
 * same sequence. read and write must stay in step field by field: adding, removing or reordering a
 * field on one side only shifts every later value.
 */
package com.lorsatia.app.application.storestates.rank.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.analytics.FilterPreferences.FilterKey;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RankFilter$$Parcelable implements Parcelable, ParcelWrapper<RankFilter>
{
    /**
     * Android looks up this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<RankFilter$$Parcelable> CREATOR;
    private RankFilter rankFilter$$0;
    
    static {
        CREATOR = new Parcelable.Creator<RankFilter$$Parcelable>() {
            public RankFilter$$Parcelable createFromParcel(final Parcel parcel) {
                return new RankFilter$$Parcelable(read(parcel, new IdentityCollection()));
            }
            
            public RankFilter$$Parcelable[] newArray(final int size) {
                return new RankFilter$$Parcelable[size];
            }
        };
    }
    
    public RankFilter$$Parcelable(final RankFilter rankFilter$$0) {
        this.rankFilter$$0 = rankFilter$$0;
    }
    
    /**
     * Returns the shared instance when the identity is already known, so each object written once
     * comes back as one object and not as copies.
     */
    public static RankFilter read(final Parcel parcel, final IdentityCollection identityMap) {
        final int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A key that is reserved but not yet filled means an instance was asked for while it
            // was still being built, so reading cannot go on.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (RankFilter)identityMap.get(identity);
        }
        else {
            // The empty object is stored before its fields are read, so anything inside it that
            // refers back to the same identity finds it and does not build a second copy.
            final int reservation = identityMap.reserve();
            final RankFilter rankFilter = new RankFilter();
            identityMap.put(reservation, rankFilter);
            rankFilter.market = parcel.readString();
            rankFilter.feed = parcel.readString();
            rankFilter.dateType = parcel.readInt();
            rankFilter.metric = parcel.readString();
            rankFilter.endDate = parcel.readString();
            rankFilter.granularity = parcel.readInt();
            final String filterGroupName = parcel.readString();
            FilterKey filterGroup;
            if (filterGroupName == null) {
                filterGroup = null;
            }
            else {
                // Enum.valueOf throws IllegalArgumentException if the name written is not a
                // current FilterKey constant.
                filterGroup = Enum.valueOf(FilterKey.class, filterGroupName);
            }
            rankFilter.filterGroup = filterGroup;
            // A count of -1 stands for a null list and 0 for an empty one, matching what write
            // emits.
            final int countryCount = parcel.readInt();
            ArrayList<String> countries;
            if (countryCount < 0) {
                countries = null;
            }
            else {
                countries = new ArrayList<>(countryCount);
                for (int i = 0; i < countryCount; ++i) {
                    countries.add(parcel.readString());
                }
            }
            rankFilter.countries = countries;
            rankFilter.category = parcel.readString();
            rankFilter.device = parcel.readString();
            rankFilter.startDate = parcel.readString();
            // Registers the object under the identity read from the parcel, so later occurrences
            // of that number resolve to it.
            identityMap.put(identity, rankFilter);
            return rankFilter;
        }
    }
    
    public static void write(final RankFilter rankFilter, final Parcel parcel, final int flags, final IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet written in this pass; otherwise only its
        // identity number is written.
        final int identity = identityMap.getKey(rankFilter);
        if (identity != -1) {
            parcel.writeInt(identity);
        }
        else {
            // put assigns and returns a new identity, which read uses later to register the
            // object.
            parcel.writeInt(identityMap.put(rankFilter));
            parcel.writeString(rankFilter.market);
            parcel.writeString(rankFilter.feed);
            parcel.writeInt(rankFilter.dateType);
            parcel.writeString(rankFilter.metric);
            parcel.writeString(rankFilter.endDate);
            parcel.writeInt(rankFilter.granularity);
            final FilterKey filterGroup = rankFilter.filterGroup;
            String name;
            if (filterGroup == null) {
                name = null;
            }
            else {
                name = filterGroup.name();
            }
            parcel.writeString(name);
            // -1 marks a null list so read can tell it apart from an empty one.
            if (rankFilter.countries == null) {
                parcel.writeInt(-1);
            }
            else {
                parcel.writeInt(rankFilter.countries.size());
                for (final String s : rankFilter.countries) {
                    parcel.writeString(s);
                }
            }
            parcel.writeString(rankFilter.category);
            parcel.writeString(rankFilter.device);
            parcel.writeString(rankFilter.startDate);
        }
    }
    
    public int describeContents() {
        return 0;
    }
    
    public RankFilter getParcel() {
        return this.rankFilter$$0;
    }
    
    public void writeToParcel(final Parcel parcel, final int flags) {
        // Each top-level write uses a fresh identity map, so identities only match within a single
        // parcel.
        write(this.rankFilter$$0, parcel, flags, new IdentityCollection());
    }
}
