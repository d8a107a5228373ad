/*
 * Writes an InsightsPost into an Android Parcel and rebuilds it. The image group is nested through
 * its own wrapper, and one IdentityCollection is shared across the whole object graph. Write and
 * read must stay in lockstep: images, language, title, type, url, posted, isInBookmark, modified,
 * isNewUpdate, id, state, excerpt, slug. author is not in that sequence, so a post rebuilt here
 * has author left null.
 */
package com.lorsatia.app.application.insights.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.LocalDateTime;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class InsightsPost$$Parcelable implements Parcelable, ParcelWrapper<InsightsPost> {

  private InsightsPost insightsPost$$0;

  public InsightsPost$$Parcelable(InsightsPost insightsPost$$2) {
    insightsPost$$0 = insightsPost$$2;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel parcel$$0, int flags) {
    write(insightsPost$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(InsightsPost insightsPost$$2, Parcel parcel$$1, int flags,
      IdentityCollection identityMap$$1) {
    int identity$$0 = identityMap$$1.getKey(insightsPost$$2);
    // Already written into this parcel: emit only its identity number.
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$1.put(insightsPost$$2));
      InsightsImageGroup$$Parcelable.write(insightsPost$$2.images, parcel$$1, flags,
          identityMap$$1);
      parcel$$1.writeString(insightsPost$$2.language);
      parcel$$1.writeString(insightsPost$$2.title);
      parcel$$1.writeString(insightsPost$$2.type);
      parcel$$1.writeString(insightsPost$$2.url);
      // Dates go through Java serialization and are cast back to LocalDateTime in read.
      parcel$$1.writeSerializable(insightsPost$$2.posted);
      // Booleans are stored as 1 or 0, and read treats only 1 as true.
      parcel$$1.writeInt(insightsPost$$2.isInBookmark ? 1 : 0);
      parcel$$1.writeSerializable(insightsPost$$2.modified);
      parcel$$1.writeInt(insightsPost$$2.isNewUpdate ? 1 : 0);
      // A nullable Long needs a marker: -1 means null, otherwise 1 followed by the value, e.g. id
      // 42 writes 1 and then 42L.
      if (insightsPost$$2.id == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeLong(insightsPost$$2.id);
      }
      parcel$$1.writeString(insightsPost$$2.state);
      parcel$$1.writeString(insightsPost$$2.excerpt);
      parcel$$1.writeString(insightsPost$$2.slug);
    }
  }

  public static InsightsPost read(Parcel parcel$$3, IdentityCollection identityMap$$3) {
    int identity$$2 = parcel$$3.readInt();
    // Known identity: reuse that instance, or fail if its slot is only reserved, which means it is
    // still being built further up.
    if (identityMap$$3.containsKey(identity$$2)) {
      if (identityMap$$3.isReserved(identity$$2)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (InsightsPost) identityMap$$3.get(identity$$2);
    } else {
      // Reserve and store the empty post before reading images, so a back-reference during the
      // nested read is caught.
      int identity$$6 = identityMap$$3.reserve();
      InsightsPost insightsPost$$4 = new InsightsPost();
      identityMap$$3.put(identity$$6, insightsPost$$4);
      insightsPost$$4.images =
          InsightsImageGroup$$Parcelable.read(parcel$$3, identityMap$$3);
      insightsPost$$4.language = parcel$$3.readString();
      insightsPost$$4.title = parcel$$3.readString();
      insightsPost$$4.type = parcel$$3.readString();
      insightsPost$$4.url = parcel$$3.readString();
      insightsPost$$4.posted = (LocalDateTime) parcel$$3.readSerializable();
      insightsPost$$4.isInBookmark = parcel$$3.readInt() == 1;
      insightsPost$$4.modified = (LocalDateTime) parcel$$3.readSerializable();
      insightsPost$$4.isNewUpdate = parcel$$3.readInt() == 1;
      // Reads the marker first. A negative marker yields null without reading a long; any other
      // marker reads the long that follows.
      insightsPost$$4.id = parcel$$3.readInt() < 0 ? null : parcel$$3.readLong();
      insightsPost$$4.state = parcel$$3.readString();
      insightsPost$$4.excerpt = parcel$$3.readString();
      insightsPost$$4.slug = parcel$$3.readString();
      // Registers the finished post under its parcel identity.
      identityMap$$3.put(identity$$2, insightsPost$$4);
      return insightsPost$$4;
    }
  }

  public static final Creator<InsightsPost$$Parcelable> CREATOR = new Creator<InsightsPost$$Parcelable>() {
    @Override public InsightsPost$$Parcelable[] newArray(int size) {
      return new InsightsPost$$Parcelable[size];
    }

    @Override public InsightsPost$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new InsightsPost$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }
  };

  @Override public InsightsPost getParcel() {
    return insightsPost$$0;
  }
}
