/*
 * Moves a ProductDetails.DetailScreenShot through an Android Parcel with the same keyed scheme as
 * the ProductDetails wrapper. An identity key comes first. For an object not yet written, the url
 * list and device string follow. The ProductDetails wrapper calls write and read directly with its
 * shared IdentityCollection. CREATOR and writeToParcel handle a screenshot parceled on its own,
 * each with a fresh collection.
 */
package com.lorsatia.app.application.storestates.details.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ProductDetails$DetailScreenShot$$Parcelable implements Parcelable, ParcelWrapper<ProductDetails.DetailScreenShot> {
  private ProductDetails.DetailScreenShot detailScreenShot$$0;

  public static final Parcelable.Creator<ProductDetails$DetailScreenShot$$Parcelable> CREATOR = new Parcelable.Creator<ProductDetails$DetailScreenShot$$Parcelable>() {
    @Override
    public ProductDetails$DetailScreenShot$$Parcelable createFromParcel(Parcel parcel) {
      return new ProductDetails$DetailScreenShot$$Parcelable(ProductDetails$DetailScreenShot$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public ProductDetails$DetailScreenShot$$Parcelable[] newArray(int size) {
      return new ProductDetails$DetailScreenShot$$Parcelable[size];
    }
  };

  public ProductDetails$DetailScreenShot$$Parcelable(ProductDetails.DetailScreenShot detailScreenShot) {
    detailScreenShot$$0 = detailScreenShot;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    IdentityCollection identityMap = new IdentityCollection();
    write(detailScreenShot$$0, parcel, flags, identityMap);
  }

  /**
   * The record layout matches read: key, then url count (-1 for null) and urls, then device. A
   * screenshot already in the collection writes only its key.
   */
  public static void write(
	      ProductDetails.DetailScreenShot detailScreenShot, Parcel parcel, int i, IdentityCollection identityMap) {
    int identityKey = identityMap.getKey(detailScreenShot);
    if (identityKey == -1) {
      parcel.writeInt(identityMap.put(detailScreenShot));
      // For example, two urls write 2 followed by both strings, and a null list writes -1 with
      // nothing after it.
      if (detailScreenShot.urls == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(detailScreenShot.urls.size());
        for (String item : detailScreenShot.urls) {
          parcel.writeString(item);
        }
      }
      parcel.writeString(detailScreenShot.device);
    } else {
      parcel.writeInt(identityKey);
    }
  }

  /**
   * A key already in the collection returns the existing instance, or throws if that key is still
   * reserved and so part of a reference loop. Otherwise a fresh object is reserved, filled in the
   * order write used, and registered.
   */
  public static ProductDetails.DetailScreenShot read(Parcel parcel, IdentityCollection identityMap) {
    ArrayList<String> list;
    int i;
    int identityKey = parcel.readInt();
    if (identityMap.containsKey(identityKey)) {
      if (identityMap.isReserved(identityKey)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ProductDetails.DetailScreenShot) identityMap.get(identityKey);
    }
    int reservedKey = identityMap.reserve();
    ProductDetails.DetailScreenShot detailScreenShot = new ProductDetails.DetailScreenShot();
    identityMap.put(reservedKey, detailScreenShot);
    i = parcel.readInt();
    if (i < 0) {
      list = null;
    } else {
      list = new ArrayList<String>(i);
      for (int index = 0; index < i; index++) {
        list.add(parcel.readString());
      }
    }
    detailScreenShot.urls = list;
    detailScreenShot.device = parcel.readString();
	
    // Mapping the written key to this instance lets later references in the same parcel return it.
    identityMap.put(identityKey, detailScreenShot);
    return detailScreenShot;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public ProductDetails.DetailScreenShot getParcel() {
    return detailScreenShot$$0;
  }
}
