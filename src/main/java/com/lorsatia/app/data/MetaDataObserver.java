package com.lorsatia.app.data;

import com.lorsatia.app.data.model.MetaDataType;

/**
 * Every callback carries the MetaDataType, so one observer can tell the metadata stores apart.
 */
public interface MetaDataObserver {

    /**
     * Watch for metadata loading complete event
     * @param type enum
     */
    void onMetaDataReady(MetaDataType type);

    /**
     * Called when metadata preparation fails
     * @param type enum
     */
    void onMetaDataPrepareFailed(MetaDataType type);

    /**
     * Watch for metadata changing event
     * @param type enum
     */
    void onMetaDataChanged(MetaDataType type);

}
