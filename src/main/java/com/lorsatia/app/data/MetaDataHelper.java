/*
 * Maps a metadata type to its database file name: TYPE_IOS and TYPE_GP each get a fixed name, and
 * any other value yields null.
 */
package com.lorsatia.app.data;

import com.lorsatia.app.data.model.MetaDataType;

public class MetaDataHelper {

    public static String getMetaDataDBNameByType(MetaDataType type) {
        String number = null;
        switch (type) {
            case TYPE_IOS:
                number = "AAIOSMetaData.db";
                break;
            case TYPE_GP:
                number = "AAGPMetaData.db";
                break;
        }
        return number;
    }

}
