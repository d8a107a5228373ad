/*
 * Maps an EntryType to the entry class that represents it and returns that class's declared
 * constructor taking two Strings, made accessible for reflective construction.
 */
package com.lorsatia.app.framework.metadata;

import java.lang.reflect.Constructor;

public class EntryHelper {
    public static Constructor getTypedConstructor(EntryType type) throws MetaDataException {
        Class clazz = null;
        switch (type) {
            case STORE:
                clazz = Store.class;
                break;
            case DEVICE:
                clazz = Device.class;
                break;
            case FEED:
                clazz = Feed.class;
                break;
            case COUNTRY:
                clazz = Country.class;
                break;
            case CATEGORY:
                clazz = Category.class;
                break;
            case DATE_RANGE:
                clazz = DateRange.class;
                break;
            case UNKNOWN:
                break;
        }
        Constructor constructor = null;
        try {
            // Every concrete entry class listed here declares a (String, String) constructor.
            // Without one, NoSuchMethodException is rethrown as MetaDataException naming the type.
            constructor = clazz.getDeclaredConstructor(String.class, String.class);
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new MetaDataException("Can't get constructor of " + type.toString());
        }

        return constructor;
    }


}
