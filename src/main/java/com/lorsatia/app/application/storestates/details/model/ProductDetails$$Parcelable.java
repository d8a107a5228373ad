/*
 * Lets a ProductDetails pass through an Android Parcel by wrapping it. write puts the fields in a
 * fixed order, and read consumes them in that same order. An IdentityCollection lasts for one
 * write or read pass and gives each object an integer key. An object met again is written only as
 * its key, and reading that key returns the same instance. Screenshot entries are delegated to
 * ProductDetails$DetailScreenShot$$Parcelable with the same collection, so both types share one
 * key space per parcel.
 */
package com.lorsatia.app.application.storestates.details.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ProductDetails$$Parcelable implements Parcelable, ParcelWrapper<ProductDetails> {
  /**
   * The object written by writeToParcel and returned by getParcel.
   */
  private ProductDetails productDetails$$0;

  /**
   * Android uses CREATOR to rebuild the wrapper. Each rebuild starts a fresh identity collection,
   * so back-references resolve only within a single parcel.
   */
  public static final Parcelable.Creator<ProductDetails$$Parcelable> CREATOR = new Parcelable.Creator<ProductDetails$$Parcelable>() {
    @Override
    public ProductDetails$$Parcelable createFromParcel(Parcel parcel) {
      return new ProductDetails$$Parcelable(ProductDetails$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public ProductDetails$$Parcelable[] newArray(int size) {
      return new ProductDetails$$Parcelable[size];
    }
  };

  public ProductDetails$$Parcelable(ProductDetails productDetails) {
    productDetails$$0 = productDetails;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A new collection per call numbers keys from the start for each parcel, matching the fresh
    // one CREATOR uses when reading.
    IdentityCollection identityMap = new IdentityCollection();
    write(productDetails$$0, parcel, flags, identityMap);
  }

  /**
   * The first int written is always an identity key. For an object not yet in the collection, put
   * assigns the key and all fields follow. An object already written contributes only its key,
   * which read turns back into the same instance.
   */
  public static void write(ProductDetails productDetails, Parcel parcel, int i, IdentityCollection identityMap) {
    int identityKey = identityMap.getKey(productDetails);
    if (identityKey != -1)
	{
      parcel.writeInt(identityKey);
    } else {
      parcel.writeInt(identityMap.put(productDetails));
      parcel.writeString(productDetails.seller);
      parcel.writeString(productDetails.icon);
      parcel.writeString(productDetails.description);
	
      // A list is written as its size followed by its elements, and -1 stands for null. For
      // example, ["a","b"] writes 2, "a", "b". An empty list writes 0 and reads back as an empty
      // list, not null.
      if (productDetails.supportedDeviceList == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(productDetails.supportedDeviceList.size());
        for (String item : productDetails.supportedDeviceList) {
          parcel.writeString(item);
        }
      }
      parcel.writeString(productDetails.productName);
      parcel.writeString(productDetails.publisherId);
      parcel.writeDouble(productDetails.price);
      // Booleans travel as ints, 1 for true and 0 for false. read treats only 1 as true.
      parcel.writeInt(productDetails.hasIap ? 1 : 0);
      parcel.writeString(productDetails.productType);
      parcel.writeString(productDetails.uniformCompany);
      parcel.writeString(productDetails.productId);
      parcel.writeString(productDetails.languages);
      // Dates go through Java serialization, and a null date reads back as null.
      parcel.writeSerializable(productDetails.releaseDate);
      parcel.writeString(productDetails.uniformCountry);
      parcel.writeString(productDetails.otherCategoryPaths);
      parcel.writeString(productDetails.bundleId);
      parcel.writeString(productDetails.otherCategories);
      parcel.writeString(productDetails.mainCategoryPath);
      parcel.writeInt(productDetails.unpublished ? 1 : 0);
	  
      if (productDetails.screenShots == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(productDetails.screenShots.size());
        for (ProductDetails.DetailScreenShot item : productDetails.screenShots) {
          // Each screenshot is written by its own wrapper with the shared collection, so a
          // screenshot instance repeated in the list is written in full only once.
          ProductDetails$DetailScreenShot$$Parcelable.write(item, parcel, i, identityMap);
        }
      }
      parcel.writeString(productDetails.currentVersion);
      parcel.writeString(productDetails.market);
      parcel.writeString(productDetails.productCode);
      parcel.writeString(productDetails.size);
      parcel.writeString(productDetails.publisherName);
      parcel.writeSerializable(productDetails.lastUpdate);
      parcel.writeString(productDetails.mainCategory);
    }
  }

  /**
   * Mirrors write field for field. A change to the write order must be made here as well, or every
   * later field reads the wrong data.
   */
  public static ProductDetails read(Parcel parcel, IdentityCollection identityMap) {
    ArrayList<String> list;
    int i;
    int identityKey = parcel.readInt();
    if (!identityMap.containsKey(identityKey)) {
      // A key is reserved and the empty object stored before any field is read. The written key is
      // registered only after every field is done.
      int reservedKey = identityMap.reserve();
      ProductDetails productDetails = new ProductDetails();
      identityMap.put(reservedKey, productDetails);
      productDetails.seller = parcel.readString();
      productDetails.icon = parcel.readString();
      productDetails.description = parcel.readString();

      i = parcel.readInt();
      if (i < 0) {
        list = null;
      } else {
        list = new ArrayList<String>(i);
        for (int index = 0; index < i; index++) {
          list.add(parcel.readString());
        }
      }
      productDetails.supportedDeviceList = list;
      productDetails.productName = parcel.readString();
      productDetails.publisherId = parcel.readString();
      productDetails.price = parcel.readDouble();
      productDetails.hasIap = parcel.readInt() == 1;
      productDetails.productType = parcel.readString();
      productDetails.uniformCompany = parcel.readString();
      productDetails.productId = parcel.readString();
      productDetails.languages = parcel.readString();
      productDetails.releaseDate = (Date) parcel.readSerializable();
      productDetails.uniformCountry = parcel.readString();
      productDetails.otherCategoryPaths = parcel.readString();
      productDetails.bundleId = parcel.readString();
      productDetails.otherCategories = parcel.readString();
      productDetails.mainCategoryPath = parcel.readString();
      productDetails.unpublished = parcel.readInt() == 1;
	 
      i = parcel.readInt();
      ArrayList<ProductDetails.DetailScreenShot> screenShotList;
      if (i < 0) {
        screenShotList = null;
      } else {
        screenShotList = new ArrayList<ProductDetails.DetailScreenShot>(i);
        for (int index = 0; index < i; index++) {
          screenShotList.add(ProductDetails$DetailScreenShot$$Parcelable.read(parcel, identityMap));
        }
      }
      productDetails.screenShots = screenShotList;
      productDetails.currentVersion = parcel.readString();
      productDetails.market = parcel.readString();
      productDetails.productCode = parcel.readString();
      productDetails.size = parcel.readString();
      productDetails.publisherName = parcel.readString();
      productDetails.lastUpdate = (Date) parcel.readSerializable();
      productDetails.mainCategory = parcel.readString();
	  
      // Registering under the written key lets later back-references in this parcel resolve to
      // this instance.
      identityMap.put(identityKey, productDetails);
      return productDetails;
    }
    // A known key that is still reserved belongs to an object that is not finished being read.
    // Reading stops with an exception instead of returning a half-built object.
    if (identityMap.isReserved(identityKey)) {
      throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
    }
    // Otherwise the key is a back-reference, and the earlier instance is returned so shared
    // references survive the round trip.
    return (ProductDetails) identityMap.get(identityKey);
  }

  @Override
  public int describeContents() {
    // The parcel holds no file descriptors, so no content flags are reported.
    return 0;
  }

  @Override
  public ProductDetails getParcel() {
    return productDetails$$0;
  }
}
