/*
 * Parcels the condition block of a subscription object: five lists (markets, feeds,
 * daysSinceLaunch, countries, categories), then rankPosition and objectId. Each list is written as
 * a count followed by its elements, with -1 standing for a null list. Lists of boxed numbers add a
 * marker to each element so null elements survive. Reading walks the same order with the
 * IdentityCollection passed in from AlertSubscriptionObject's wrapper, so the count and marker
 * ints must stay in step between read and write, or every later field shifts.
 */
package com.lorsatia.app.application.alert.model.alerts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.ParcelWrapper;
import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

public class AlertSubscriptionObject$AlertRuleObjectCondition$$Parcelable implements Parcelable, ParcelWrapper<AlertSubscriptionObject.AlertRuleObjectCondition> {
    /**
     * The wrapped condition, returned as-is by getParcel.
     */
    private AlertSubscriptionObject.AlertRuleObjectCondition alertRuleObjectCondition;

    @SuppressWarnings("UnusedDeclaration")
    public static final Parcelable.Creator<AlertSubscriptionObject$AlertRuleObjectCondition$$Parcelable> CREATOR = new Creator<AlertSubscriptionObject$AlertRuleObjectCondition$$Parcelable>() {
        @Override
        public AlertSubscriptionObject$AlertRuleObjectCondition$$Parcelable createFromParcel(Parcel parcel) {
            return new AlertSubscriptionObject$AlertRuleObjectCondition$$Parcelable(AlertSubscriptionObject$AlertRuleObjectCondition$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public AlertSubscriptionObject$AlertRuleObjectCondition$$Parcelable[] newArray(int size) {
            return new AlertSubscriptionObject$AlertRuleObjectCondition$$Parcelable[size];
        }
    };

    public AlertSubscriptionObject$AlertRuleObjectCondition$$Parcelable(AlertSubscriptionObject.AlertRuleObjectCondition alertRuleObjectCondition) {
        this.alertRuleObjectCondition = alertRuleObjectCondition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Standalone wrapping uses a fresh map; nested calls from AlertSubscriptionObject's write
        // pass their own map instead.
        write(alertRuleObjectCondition, parcel, flags, new IdentityCollection());
    }

    @Override
    public AlertSubscriptionObject.AlertRuleObjectCondition getParcel() {
        return AlertSubscriptionObject$AlertRuleObjectCondition$$Parcelable.this.alertRuleObjectCondition;
    }

    /**
     * The first int is the instance key. If map.containsKey accepts it, no list data follows, and
     * the instance comes from map.get or ParcelerRuntimeException is thrown.
     */
    public static com.lorsatia.app.application.alert.model.alerts.AlertSubscriptionObject.AlertRuleObjectCondition read(Parcel parcel, IdentityCollection map) {
        int id = parcel.readInt();

        if (map.containsKey(id)) {
            if (map.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (AlertSubscriptionObject.AlertRuleObjectCondition) map.get(id);
            }
        } else {
            // The blank instance is stored under a reserved key before any list is read, and
            // stored again under the parcel's id once all fields are set.
            int key = map.reserve();
            AlertSubscriptionObject.AlertRuleObjectCondition alertRuleObjectCondition = new AlertSubscriptionObject.AlertRuleObjectCondition();
            map.put(key, alertRuleObjectCondition);
            // Example: markets ["ios", "google-play"] arrives as 2, "ios", "google-play"; a null
            // list arrives as -1 alone, and an empty one as 0, which rebuilds an empty list rather
            // than null.
            int length = parcel.readInt();
            if (length < 0) {
                alertRuleObjectCondition.markets = null;
            } else {
                List<String> list = new ArrayList<String>(length);
                for (int i = 0; i < length; i++) {
                    list.add(parcel.readString());
                }
                alertRuleObjectCondition.markets = list;
            }
            // length is reused for each of the following list counts.
            length = parcel.readInt();
            if (length < 0) {
                alertRuleObjectCondition.feeds = null;
            } else {
                List<String> list = new ArrayList<String>(length);
                for (int i = 0; i < length; i++) {
                    list.add(parcel.readString());
                }
                alertRuleObjectCondition.feeds = list;
            }
            length = parcel.readInt();
            if (length < 0) {
                alertRuleObjectCondition.daysSinceLaunch = null;
            } else {
                // Each element is a marker int followed, when the marker is non-negative, by the
                // value: the list [5, null] reads as 2, 1, 5, -1.
                List<Integer> list = new ArrayList<Integer>(length);
                for (int i = 0; i < length; i++) {
                    list.add((parcel.readInt() < 0
                            ? null
                            : parcel.readInt()
                    ));
                }
                alertRuleObjectCondition.daysSinceLaunch = list;
            }
            length = parcel.readInt();
            if (length < 0) {
                alertRuleObjectCondition.countries = null;
            } else {
                List<String> list = new ArrayList<String>(length);
                for (int i = 0; i < length; i++) {
                    list.add(parcel.readString());
                }
                alertRuleObjectCondition.countries = list;
            }
            length = parcel.readInt();
            if (length < 0) {
                alertRuleObjectCondition.categories = null;
            } else {
                List<Long> list = new ArrayList<Long>(length);
                for (int i = 0; i < length; i++) {
                    // Same per-element marker scheme, with a long after each non-negative marker.
                    list.add((parcel.readInt() < 0
                            ? null
                            : parcel.readLong()
                    ));
                }
                alertRuleObjectCondition.categories = list;
            }
            // A nullable Integer: -1 means null; otherwise a marker and then the int.
            alertRuleObjectCondition.rankPosition = (parcel.readInt() < 0
                    ? null
                    : parcel.readInt()
            );
            // A primitive long read without a marker, always the last value of the record.
            alertRuleObjectCondition.objectId = parcel.readLong();
            map.put(id, alertRuleObjectCondition);
            return alertRuleObjectCondition;
        }
    }

    public static void write(AlertSubscriptionObject.AlertRuleObjectCondition alertRuleObjectCondition, Parcel parcel, int flags, IdentityCollection map) {
        // A condition already in the map is written as its key alone, matching the short path in
        // read.
        int id = map.getKey(alertRuleObjectCondition);

        if (id != -1) {
            parcel.writeInt(id);
        } else {
            // map.put assigns the key and returns it; read stores the finished object under that
            // same number, so later occurrences resolve to it.
            parcel.writeInt(map.put(alertRuleObjectCondition));
            if (alertRuleObjectCondition.markets == null) {
                parcel.writeInt(-1);
            } else {
                // String lists write their elements directly; writeString accepts null, so null
                // entries in markets, feeds or countries come back as null without any marker.
                parcel.writeInt(alertRuleObjectCondition.markets.size());
                Iterator<String> iterator = alertRuleObjectCondition.markets.iterator();
                while (iterator.hasNext()) {
                    String market = iterator.next();
                    parcel.writeString(market);
                }
            }
            if (alertRuleObjectCondition.feeds == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(alertRuleObjectCondition.feeds.size());
                Iterator<String> iterator = alertRuleObjectCondition.feeds.iterator();
                while (iterator.hasNext()) {
                    String string = iterator.next();
                    parcel.writeString(string);
                }
            }
            if (alertRuleObjectCondition.daysSinceLaunch == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(alertRuleObjectCondition.daysSinceLaunch.size());
                Iterator<Integer> iterator = alertRuleObjectCondition.daysSinceLaunch.iterator();
                while (iterator.hasNext()) {
                    Integer integer = iterator.next();
                    // Boxed elements need their own marker: a null entry is written as -1, and the
                    // value 7 as 1 followed by 7.
                    if (integer == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(1);
                        parcel.writeInt(integer.intValue());
                    }
                }
            }
            if (alertRuleObjectCondition.countries == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(alertRuleObjectCondition.countries.size());
                Iterator<String> iterator = alertRuleObjectCondition.countries.iterator();
                while (iterator.hasNext()) {
                    String string = iterator.next();
                    parcel.writeString(string);
                }
            }
            // Same layout as daysSinceLaunch, with each present value written as a long.
            if (alertRuleObjectCondition.categories == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(alertRuleObjectCondition.categories.size());
                Iterator<Long> iterator = alertRuleObjectCondition.categories.iterator();
                while (iterator.hasNext()) {
                    Long long_ = iterator.next();
                    if (long_ == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(1);
                        parcel.writeLong(long_.longValue());
                    }
                }
            }
            // The marker only separates null from a value; read accepts any non-negative marker,
            // and 1 is what write emits.
            if (alertRuleObjectCondition.rankPosition == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(alertRuleObjectCondition.rankPosition.intValue());
            }
            // Must stay last, since read takes objectId right after rankPosition.
            parcel.writeLong(alertRuleObjectCondition.objectId);
        }
    }
}
