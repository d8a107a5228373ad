/*
 * Maps an EntryType to one of five model classes and returns that class's declared constructor
 * taking two Strings. The constructor is made accessible, so it can be invoked reflectively even
 * when it is not public. A class without such a constructor is reported as DataLookupException
 * naming the entry type.
 */
package com.lorsatia.app.data;

import com.lorsatia.app.exception.DataLookupException;
import com.lorsatia.app.data.model.Category;
import com.lorsatia.app.data.model.Country;
import com.lorsatia.app.data.model.DateRange;
import com.lorsatia.app.data.model.Device;
import com.lorsatia.app.data.model.EntryType;
import com.lorsatia.app.data.model.Feed;

import java.lang.reflect.Constructor;

public class EntryHelper {
    
    public static Constructor getTypedConstructor(EntryType entryType) 
    throws DataLookupException {
        Constructor construct = null;
        Class targetClazz = null;
        // An EntryType not listed here leaves targetClazz null, and getDeclaredConstructor then
        // throws NullPointerException, not DataLookupException.
        switch (entryType) {
            case DEVICE:
                targetClazz = Device.class;
                break;
            case FEED:
                targetClazz = Feed.class;
                break;
            case COUNTRY:
                targetClazz = Country.class;
                break;
            case CATEGORY:
                targetClazz = Category.class;
                break;
            case DATE_RANGE:
                targetClazz = DateRange.class;
                break;
        }

        Exception ex = null;
        try {
            construct = targetClazz.getDeclaredConstructor(new Class[] { String.class, String.class } );
            // allow access to a non-public constructor
            if (construct != null) {
                construct.setAccessible(true);
            }
        } catch (NoSuchMethodException e) {
            ex = e;
        }
        
        if (ex != null) {
            throw new DataLookupException("Can't get constructor of " + entryType.toString());
        }
        return construct;
    }
}
