/*
 * Checked error raised by the metadata database code when opening, row conversion or a lookup
 * fails.
 */
package com.lorsatia.app.framework.metadata;

public class MetaDataException extends Exception {

    private static final long serialVersionUID = 9171332232471690031L;

    public MetaDataException(String detailMessage) {
        super(detailMessage);
    }

}
