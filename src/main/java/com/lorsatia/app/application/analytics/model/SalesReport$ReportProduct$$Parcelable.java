/*
 * Moves a SalesReport.ReportProduct through an Android Parcel using the Parceler runtime. An
 * instance wraps one object for writeToParcel and getParcel, while the static write and read do
 * the field work. Both share an IdentityCollection, so an object already seen in the same stream
 * is sent as its id alone. CREATOR rebuilds the wrapper through read, and read must consume values
 * in exactly the order write produced them.
 */
package com.lorsatia.app.application.analytics.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorsatia.app.framework.model.Product$$PackageHelper;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SalesReport$ReportProduct$$Parcelable
    implements Parcelable, ParcelWrapper<SalesReport.ReportProduct>
{

    /**
     * The wrapped object, which writeToParcel sends and getParcel returns unchanged.
     */
    private SalesReport.ReportProduct reportProduct$$0;

    @SuppressWarnings("unchecked")
    public SalesReport$ReportProduct$$Parcelable(SalesReport.ReportProduct reportProduct$$2) {
        reportProduct$$0 = reportProduct$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$5, int flags) {
        // Each top-level write starts a new IdentityCollection, so identity sharing covers only
        // objects written within this one call.
        write(reportProduct$$0, parcel$$5, flags, new IdentityCollection());
    }

    public static void write(SalesReport.ReportProduct reportProduct$$2, Parcel parcel$$5, int flags, IdentityCollection parcelContext$$0) {
        // A key other than -1 means this object was already written in this context, so only its
        // id goes out and the reader hands back the instance it built earlier.
        int identity$$1 = parcelContext$$0.getKey(reportProduct$$2);
        if (identity$$1 != -1) {
            parcel$$5 .writeInt(identity$$1);
            return;
        }
        // The id from put leads the record, followed by the fields in the order read expects. Only
        // the Product fields below are written, so summary, rankings and reviews are not in the
        // stream and stay null on a read copy.
        parcel$$5 .writeInt(parcelContext$$0 .put(reportProduct$$2));
        parcel$$5 .writeString(reportProduct$$2.productId);
        parcel$$5 .writeString(reportProduct$$2.uniformCountry);
        // Both sales dates go through Product$$PackageHelper accessors instead of direct field
        // access and are written as Serializable, so a null date comes back as null.
        parcel$$5 .writeSerializable(Product$$PackageHelper.accessProduct$FG$firstSalesDate(reportProduct$$2));
        parcel$$5 .writeString(reportProduct$$2.icon);
        parcel$$5 .writeString(reportProduct$$2.vertical);
        // A list becomes its size followed by each element, with -1 standing for null; for example
        // ["a", "b"] is written as 2, "a", "b", and an empty list as 0 alone.
        if (reportProduct$$2.deviceCodes == null) {
            parcel$$5 .writeInt((int)-1);
        } else {
            parcel$$5 .writeInt(reportProduct$$2 .deviceCodes .size());
            for (String elem$$0 : reportProduct$$2 .deviceCodes) {
                parcel$$5 .writeString(elem$$0);
            }
        }
        parcel$$5 .writeString(reportProduct$$2.productName);
        parcel$$5 .writeString(reportProduct$$2.platform);
        parcel$$5 .writeSerializable(Product$$PackageHelper.accessProduct$FG$lastSalesDate(reportProduct$$2));
        parcel$$5 .writeInt(reportProduct$$2.parentAccountId);
        parcel$$5 .writeString(reportProduct$$2.market);
        parcel$$5 .writeString(reportProduct$$2.publisherId);
        parcel$$5 .writeString(reportProduct$$2.publisherName);
        parcel$$5 .writeDouble(reportProduct$$2.price);
        // The boolean travels as an int, 1 for true and 0 for false, and read treats only 1 as
        // true.
        parcel$$5 .writeInt(reportProduct$$2.hasIap == true ? 1 : 0);
        parcel$$5 .writeString(reportProduct$$2.uniformCompany);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public SalesReport.ReportProduct getParcel() {
        return reportProduct$$0;
    }

    public static final Parcelable.Creator<SalesReport$ReportProduct$$Parcelable> CREATOR = new Parcelable.Creator<SalesReport$ReportProduct$$Parcelable>() {


        @Override
        public SalesReport$ReportProduct$$Parcelable createFromParcel(Parcel parcel$$2) {
            // Unmarshalling also starts a fresh IdentityCollection, matching the fresh one used on
            // the writing side.
            return new SalesReport$ReportProduct$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public SalesReport$ReportProduct$$Parcelable[] newArray(int size) {
            return new SalesReport$ReportProduct$$Parcelable[size];
        }

    }
    ;

    @SuppressWarnings("unchecked")
    public static SalesReport.ReportProduct read(Parcel parcel$$6, IdentityCollection parcelContext$$1) {
        int identity$$3 = parcel$$6 .readInt();
        SalesReport.ReportProduct reportProduct;
        // A known id returns the instance already read in this stream, while a reserved id is
        // treated as an instance loop and throws ParcelerRuntimeException.
        if (parcelContext$$1.containsKey(identity$$3)) {
            if (parcelContext$$1.isReserved(identity$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (SalesReport.ReportProduct)parcelContext$$1.get(identity$$3);
            }
        } else {
            // The new instance is registered under a reserved slot before any field is read, and
            // under the stream id only after the last field.
            int reflectionIdentity$$5 = parcelContext$$1 .reserve();
            reportProduct = new SalesReport.ReportProduct();
            parcelContext$$1 .put(reflectionIdentity$$5, reportProduct);
            reportProduct.productId = parcel$$6 .readString();
            reportProduct.uniformCountry = parcel$$6 .readString();
            Product$$PackageHelper.accessProduct$FS$firstSalesDate(reportProduct, (java.util.Date) parcel$$6 .readSerializable());
            reportProduct.icon = parcel$$6 .readString();
            reportProduct.vertical = parcel$$6 .readString();
            // -1 leaves deviceCodes null; a count of zero or more gives an ArrayList of that many
            // strings, so an empty list stays empty rather than null.
            int length$$21 = parcel$$6 .readInt();
            boolean isNil$$6 = true;
            List<String> list$$6 = null;
            if (length$$21 >= 0) {
                isNil$$6 = false;
                list$$6 = new ArrayList<String>(length$$21);
                for (int i$$20 = 0; i$$20 < length$$21; i$$20++) {
                    String elem$$15 = null;
                    elem$$15 = parcel$$6 .readString();
                    list$$6 .add(elem$$15);
                }
            }
            if (isNil$$6) {
                reportProduct.deviceCodes = null;
            } else {
                reportProduct.deviceCodes = list$$6;
            }
            reportProduct.productName = parcel$$6 .readString();
            reportProduct.platform = parcel$$6 .readString();
            Product$$PackageHelper.accessProduct$FS$lastSalesDate(reportProduct, (java.util.Date) parcel$$6 .readSerializable());
            reportProduct.parentAccountId = parcel$$6 .readInt();
            reportProduct.market = parcel$$6 .readString();
            reportProduct.publisherId = parcel$$6 .readString();
            reportProduct.publisherName = parcel$$6 .readString();
            reportProduct.price = parcel$$6 .readDouble();
            reportProduct.hasIap = parcel$$6 .readInt() == 1;
            reportProduct.uniformCompany = parcel$$6 .readString();
            parcelContext$$1.put(identity$$3, reportProduct);
        }
        return reportProduct;
    }

}
