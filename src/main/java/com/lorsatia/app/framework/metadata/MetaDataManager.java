/*
 * Keeps the per-market metadata databases in step with the app version and hands out connections
 * to them. prepareMetaData compares the app's version code with the version stored by
 * AppVersionStore. When the app is newer, each market's asset database is copied to a temp file in
 * the database directory and renamed over the live file through MetaDataDB. The new version is
 * stored only if every market succeeded. openMetaDataDB returns a new, opened MetaDataDB for one
 * market.
 */
package com.lorsatia.app.framework.metadata;

import android.content.Context;

import com.lorsatia.app.framework.model.ManifestHelper;
import com.lorsatia.app.framework.utils.AppVersionStore;
import com.lorsatia.app.framework.utils.LogHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MetaDataManager {


    private static final String TEMP_IOS_DB_FILE_NAME = "tmp_ios_metadata.db";
    private static final String TEMP_MAC_DB_FILE_NAME = "tmp_mac_metadata.db";
    private static final String TEMP_GP_DB_FILE_NAME = "tmp_gp_metadata.db";
    private static final String TEMP_APPLE_TV_DB_FILE_NAME = "tmp_appletv_metadata.db";
    private static final String ASSET_GP_DB_FILE_NAME = "gp_metadata.db";
    private static final String ASSET_IOS_DB_FILE_NAME = "ios_metadata.db";
    private static final String ASSET_MAC_DB_FILE_NAME = "mac_metadata.db";
    private static final String ASSET_APPLE_TV_DB_FILE_NAME = "appletv_metadata.db";
    private static final int COPY_FILE_BUFFER_SIZE = 16384;
    private static MetaDataManager mInstance;
    private Context mContext;
    private boolean isReady = false;

    private MetaDataManager(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Deletes any existing target and creates its parent directories, then streams the asset in 16
     * KB chunks. The nested finally closes the input even if closing the output throws, and any
     * IOException is logged and reported as false.
     */
    private boolean copyAssetsFile(String assetsFileName, String targetFileName) {
        try {
            File target = mContext.getDatabasePath(targetFileName);
            if (target.exists()) {
                target.delete();
            }
            target.getParentFile().mkdirs();

            InputStream input = null;
            OutputStream output = null;
            try {
                input = mContext.getAssets().open(assetsFileName);
                output = new BufferedOutputStream(new FileOutputStream(target));
                byte data[] = new byte[COPY_FILE_BUFFER_SIZE];
                int count;

                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
                return true;
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                } finally {
                    if (input != null) {
                        input.close();
                    }
                }
            }
        } catch (IOException e) {
            LogHelper.logError(e);
            return false;
        }
    }

    /**
     * The context from the first call is kept, and later contexts are ignored.
     */
    public static MetaDataManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MetaDataManager(context);
        }
        return mInstance;
    }

    /**
     * Builds a new instance on each call, so callers do not share one connection.
     */
    private MetaDataDB getMetaDataDBByType(Market market) {
        return new MetaDataDB(market, mContext);
    }

    private boolean replaceDB() {
        boolean ret = true;

        // The &= keeps visiting every market after a failure, so one bad copy does not stop the
        // others, but the overall result becomes false.
        for (Market market : Market.getSupportValues()) {
            ret &= replaceDBByType(market);
        }
        return ret;
    }

    private boolean replaceDBByType(Market market) {
        String assetDbFileName = null;
        String tmpDbFileName = null;
        switch (market) {
            case IOS:
                assetDbFileName = ASSET_IOS_DB_FILE_NAME;
                tmpDbFileName = TEMP_IOS_DB_FILE_NAME;
                break;
            case GOOGLE_PLAY:
                assetDbFileName = ASSET_GP_DB_FILE_NAME;
                tmpDbFileName = TEMP_GP_DB_FILE_NAME;
                break;
            case APPLE_TV:
                assetDbFileName = ASSET_APPLE_TV_DB_FILE_NAME;
                tmpDbFileName = TEMP_APPLE_TV_DB_FILE_NAME;
                break;
            case MAC:
                assetDbFileName = ASSET_MAC_DB_FILE_NAME;
                tmpDbFileName = TEMP_MAC_DB_FILE_NAME;
                break;
        }
        // Markets without a bundled database, such as AMAZON and ALL_ANDROID, count as success so
        // they do not block the version update.
        if (assetDbFileName == null || tmpDbFileName == null) {
            return true;
        }

        // This instance is never opened, so replaceDatabaseFile only renames the file and close
        // finds no connection to close.
        MetaDataDB mdDB = getMetaDataDBByType(market);
        try {
            if (!copyAssetsFile(assetDbFileName, tmpDbFileName)) {
                return false;
            }
            mdDB.replaceDatabaseFile(tmpDbFileName);
            return true;
        } finally {
            mdDB.close();
        }

    }

    private boolean shouldCopyAssetsFile() {
        AppVersionStore appVersionStore = AppVersionStore.getInstance(mContext);

        // A stored version below the current code means this build's databases have not been
        // copied yet. For example, code 12 against stored 11 triggers a copy, while equal values
        // skip it.
        return ManifestHelper.getVersionCode(mContext) > appVersionStore.getMetadataDbVersion();
    }

    public boolean isInited() {
        return isReady;
    }

    public MetaDataDB openMetaDataDB(Market market) throws MetaDataException {
        MetaDataDB mdDB = getMetaDataDBByType(market);
        mdDB.open();
        return mdDB;
    }

    public void prepareMetaData() {
        if (!shouldCopyAssetsFile()) {
            isReady = true;
            return;
        }

        // Storing the version only after all replacements succeed makes a failed run retry on the
        // next call. isReady is set either way.
        if (replaceDB()) {
            AppVersionStore.getInstance(mContext).setMetadataDbVersion(ManifestHelper.getVersionCode(mContext));
        }
        isReady = true;
    }

}
