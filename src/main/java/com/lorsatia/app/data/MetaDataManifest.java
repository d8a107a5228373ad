/*
 * Plain holder with a single public, mutable lastUpdate string and no behaviour.
 */
package com.lorsatia.app.data;

public class MetaDataManifest {
    public String lastUpdate;
}
