/*
 * Wraps an InsightsImageGroup so it can travel in an Android Parcel, writing and reading its hero
 * and card images through the InsightsImage wrapper. write and read share an IdentityCollection,
 * so an object met twice in one parcel is stored once and afterwards referred to by its identity
 * number. Fields must be read in exactly the order they are written: hero first, then card.
 */
package com.lorsatia.app.application.insights.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class InsightsImageGroup$$Parcelable
    implements Parcelable, ParcelWrapper<com.lorsatia.app.application.insights.model.InsightsImageGroup> {

  private InsightsImageGroup insightsImageGroup$$0;

  public InsightsImageGroup$$Parcelable(
      InsightsImageGroup insightsImageGroup$$2) {
    insightsImageGroup$$0 = insightsImageGroup$$2;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel parcel$$0, int flags) {
    write(insightsImageGroup$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(
      InsightsImageGroup insightsImageGroup$$2, Parcel parcel$$1, int flags,
      IdentityCollection identityMap$$1) {
    // getKey gives -1 for an object not yet written; otherwise only its identity number goes out
    // as a back-reference.
    int identity$$0 = identityMap$$1.getKey(insightsImageGroup$$2);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // put registers the group and returns its new identity. That identity is written ahead of
      // the fields so read can tell a new object from a repeat.
      parcel$$1.writeInt(identityMap$$1.put(insightsImageGroup$$2));
      InsightsImageGroup$InsightsImage$$Parcelable.write(insightsImageGroup$$2.hero,
          parcel$$1, flags, identityMap$$1);
      InsightsImageGroup$InsightsImage$$Parcelable.write(insightsImageGroup$$2.card,
          parcel$$1, flags, identityMap$$1);
    }
  }

  public static com.lorsatia.app.application.insights.model.InsightsImageGroup read(
      Parcel parcel$$3, IdentityCollection identityMap$$3) {
    int identity$$2 = parcel$$3.readInt();
    // A known identity means this object was already read. A reserved one means it is still being
    // built, and reading stops with an exception.
    if (identityMap$$3.containsKey(identity$$2)) {
      if (identityMap$$3.isReserved(identity$$2)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.lorsatia.app.application.insights.model.InsightsImageGroup) identityMap$$3.get(
          identity$$2);
    } else {
      // Reserves a slot and stores the empty group before its children are read, so a nested read
      // that points back at it is detected.
      int identity$$6 = identityMap$$3.reserve();
      com.lorsatia.app.application.insights.model.InsightsImageGroup insightsImageGroup$$4 =
          new com.lorsatia.app.application.insights.model.InsightsImageGroup();
      identityMap$$3.put(identity$$6, insightsImageGroup$$4);
      insightsImageGroup$$4.hero =
          com.lorsatia.app.application.insights.model.InsightsImageGroup$InsightsImage$$Parcelable.read(
              parcel$$3, identityMap$$3);
      insightsImageGroup$$4.card =
          com.lorsatia.app.application.insights.model.InsightsImageGroup$InsightsImage$$Parcelable.read(
              parcel$$3, identityMap$$3);
      // Records the finished group under the identity taken from the parcel, so later
      // back-references resolve to this instance.
      identityMap$$3.put(identity$$2, insightsImageGroup$$4);
      return insightsImageGroup$$4;
    }
  }

  public static final Creator<InsightsImageGroup$$Parcelable> CREATOR =
      new Creator<InsightsImageGroup$$Parcelable>() {
        @Override public InsightsImageGroup$$Parcelable[] newArray(int size) {
          return new InsightsImageGroup$$Parcelable[size];
        }

        @Override public InsightsImageGroup$$Parcelable createFromParcel(Parcel parcel$$2) {
          // Each top-level parcel starts with a fresh identity map, matching writeToParcel.
          return new InsightsImageGroup$$Parcelable(
              read(parcel$$2, new IdentityCollection()));
        }
      };

  @Override public InsightsImageGroup getParcel() {
    return insightsImageGroup$$0;
  }
}
