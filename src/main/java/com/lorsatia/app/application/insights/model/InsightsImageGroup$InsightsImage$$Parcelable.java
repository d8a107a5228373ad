/*
 * Moves a single InsightsImage through an Android Parcel as its src and type strings. It uses the
 * same identity scheme as the image group wrapper: a leading identity number, then the fields only
 * the first time that object appears in a given IdentityCollection. read must consume the same
 * sequence that write produces, src then type.
 */
package com.lorsatia.app.application.insights.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class InsightsImageGroup$InsightsImage$$Parcelable
    implements Parcelable,
    ParcelWrapper<com.lorsatia.app.application.insights.model.InsightsImageGroup.InsightsImage> {

  private InsightsImageGroup.InsightsImage insightsImage$$0;

  public InsightsImageGroup$InsightsImage$$Parcelable(
      InsightsImageGroup.InsightsImage insightsImage$$2) {
    insightsImage$$0 = insightsImage$$2;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel parcel$$0, int flags) {
    write(insightsImage$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(
      InsightsImageGroup.InsightsImage insightsImage$$2, Parcel parcel$$1, int flags,
      IdentityCollection identityMap$$1) {
    // A repeat of an image already in this map, such as one object used as both hero and card,
    // writes only its identity number.
    int identity$$0 = identityMap$$1.getKey(insightsImage$$2);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // New image: register it, write the fresh identity, then the two strings; Parcel.writeString
      // also accepts null.
      parcel$$1.writeInt(identityMap$$1.put(insightsImage$$2));
      parcel$$1.writeString(insightsImage$$2.src);
      parcel$$1.writeString(insightsImage$$2.type);
    }
  }

  public static com.lorsatia.app.application.insights.model.InsightsImageGroup.InsightsImage read(
      Parcel parcel$$3, IdentityCollection identityMap$$3) {
    int identity$$2 = parcel$$3.readInt();
    // Identity already present: return the earlier instance, unless its slot is only reserved,
    // which signals a reference loop.
    if (identityMap$$3.containsKey(identity$$2)) {
      if (identityMap$$3.isReserved(identity$$2)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.lorsatia.app.application.insights.model.InsightsImageGroup.InsightsImage) identityMap$$3.get(
          identity$$2);
    } else {
      // The reserved slot holds the new image while its fields are read.
      int identity$$6 = identityMap$$3.reserve();
      com.lorsatia.app.application.insights.model.InsightsImageGroup.InsightsImage insightsImage$$4 =
          new com.lorsatia.app.application.insights.model.InsightsImageGroup.InsightsImage();
      identityMap$$3.put(identity$$6, insightsImage$$4);
      insightsImage$$4.src = parcel$$3.readString();
      insightsImage$$4.type = parcel$$3.readString();
      // Maps the parcel's identity to this image for any later back-reference.
      identityMap$$3.put(identity$$2, insightsImage$$4);
      return insightsImage$$4;
    }
  }

  public static final Creator<InsightsImageGroup$InsightsImage$$Parcelable> CREATOR =
      new Creator<InsightsImageGroup$InsightsImage$$Parcelable>() {
        @Override public InsightsImageGroup$InsightsImage$$Parcelable[] newArray(int size) {
          return new InsightsImageGroup$InsightsImage$$Parcelable[size];
        }

        @Override
        public InsightsImageGroup$InsightsImage$$Parcelable createFromParcel(Parcel parcel$$2) {
          // Reads with an empty identity map, as writeToParcel writes with one.
          return new InsightsImageGroup$InsightsImage$$Parcelable(
              read(parcel$$2, new IdentityCollection()));
        }
      };

  @Override public InsightsImageGroup.InsightsImage getParcel() {
    return insightsImage$$0;
  }
}
