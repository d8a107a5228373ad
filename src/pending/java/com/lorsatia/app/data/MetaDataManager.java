/*
 * Copies the bundled per-market metadata databases out of the APK assets when the installed
 * version code rises, then records that version so the copy runs once per upgrade. prepareMetaData
 * compares the stored version code with the installed one. replaceDB then walks every supported
 * market, copying its asset into a temporary file under the databases directory and handing that
 * file name to MetaDataDB.replaceDatabaseFile. The stored version advances only when every market
 * succeeds, so a failed copy is tried again on the next call. openMetaDataDB is the separate read
 * path that opens a MetaDataDB for one market.
 */
package com.lorsatia.app.data;

import android.content.Context;

import com.lorsatia.app.exception.DataLookupException;
import com.lorsatia.app.data.model.Market;
import com.lorsatia.app.util.AppVersionStore;
import com.lorsatia.app.util.AppVersionUtil;
import com.lorsatia.app.util.ErrorLogger;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 负责在版本升级后 将包中的 metadata db 文件复制到 数据库中
 */
public class MetaDataManager {

    private static final String ASSET_IOS_DB_FILE_NAME = "ios_metadata.db";
    private static final String ASSET_GP_DB_FILE_NAME = "gp_metadata.db";
    private static final String ASSET_APPLE_TV_DB_FILE_NAME = "appletv_metadata.db";
    private static final String ASSET_MAC_DB_FILE_NAME = "mac_metadata.db";

    private static final String TEMP_IOS_DB_FILE_NAME = "tmp_ios_metadata.db";
    private static final String TEMP_GP_DB_FILE_NAME = "tmp_gp_metadata.db";
    private static final String TEMP_APPLE_TV_DB_FILE_NAME = "tmp_appletv_metadata.db";
    private static final String TEMP_MAC_DB_FILE_NAME = "tmp_mac_metadata.db";

    /**
     * 16384 bytes; each read in copyAssetsFile fills at most this much before the bytes are
     * written out.
     */
    private static final int COPY_FILE_BUFFER_SIZE = 16 * 1024; // 每次复制文件的Buffer 大小

    /**
     * Created lazily on the first getInstance call; later calls ignore their context argument.
     */
    private static MetaDataManager mInstance = null;
    private Context mContext;

    private MetaDataManager(Context context) {
        // Only the application context is kept, so the long-lived singleton holds no Activity.
        mContext = context.getApplicationContext();
    }

    public static MetaDataManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MetaDataManager(context);
        }
        return mInstance;
    }

    public void prepareMetaData() {
        if (shouldCopyAssetsFile()) {
            // Leaving the version unchanged on failure keeps shouldCopyAssetsFile true, so the
            // whole replacement runs again next time.
            if (replaceDB()) {
                AppVersionStore.getInstance(mContext).setVersionCode(AppVersionUtil.getVersionCode(mContext));
            }
        }
    }

    private boolean replaceDB() {
        boolean result = true;
        for (Market market : Market.getSupportValues()) {
            // The non-short-circuit &= still runs replaceDBByType for the remaining markets after
            // one fails, while the overall result stays false.
            result &= replaceDBByType(market);
        }
        return result;
    }

    public MetaDataDB openMetaDataDB(Market market) throws DataLookupException {
        MetaDataDB metaDataDB = getMetaDataDBByType(market);
        // A DataLookupException from open reaches the caller unchanged.
        metaDataDB.open();
        return metaDataDB;
    }

    private MetaDataDB getMetaDataDBByType(Market market) {
        return new MetaDataDB(market, mContext);
    }

    /**
     * 将 assets 中对应 market 的 db 复制为临时文件，再替换数据库文件
     */
    private boolean replaceDBByType(Market market) {
        String srcFileName, tempDBFileName;
        switch (market) {
            case IOS:
                srcFileName = ASSET_IOS_DB_FILE_NAME;
                tempDBFileName = TEMP_IOS_DB_FILE_NAME;
                break;
            case GOOGLE_PLAY:
                srcFileName = ASSET_GP_DB_FILE_NAME;
                tempDBFileName = TEMP_GP_DB_FILE_NAME;
                break;
            case APPLE_TV:
                srcFileName = ASSET_APPLE_TV_DB_FILE_NAME;
                tempDBFileName = TEMP_APPLE_TV_DB_FILE_NAME;
                break;
            case MAC:
                srcFileName = ASSET_MAC_DB_FILE_NAME;
                tempDBFileName = TEMP_MAC_DB_FILE_NAME;
                break;
            default:
                // Markets without a bundled asset count as success, so they do not hold back the
                // version update.
                return true;
        }
        MetaDataDB metaDataDB = getMetaDataDBByType(market);
        try {
            if (copyAssetsFile(srcFileName, tempDBFileName)) {
                metaDataDB.replaceDatabaseFile(tempDBFileName);
            } else
                return false;
        } finally {
            // The MetaDataDB is closed on both the success path and the failed-copy path.
            metaDataDB.close();
        }
        return true;


    }

    private boolean shouldCopyAssetsFile() {
        long lastVersionCode = AppVersionStore.getInstance(mContext).getVersionCode();
        long appVersionCode = AppVersionUtil.getVersionCode(mContext);
        // Strictly greater, so reinstalling the same build or a downgrade skips the copy.
        return appVersionCode > lastVersionCode;
    }

    private boolean copyAssetsFile(String srcFileName, String dstFileName) {
        InputStream metaDataInputStream = null;
        OutputStream targetOutputStream = null;
        try {
            File localDBFile = mContext.getDatabasePath(dstFileName);
            // A temp file left by an earlier run is removed first, and the databases directory is
            // created if absent, so FileOutputStream can open the path.
            if (localDBFile.exists()) localDBFile.delete();
            localDBFile.getParentFile().mkdirs();

            metaDataInputStream = mContext.getAssets().open(srcFileName);
            targetOutputStream = new BufferedOutputStream(new FileOutputStream(localDBFile));

            int bytesRead;
            byte[] buffer = new byte[COPY_FILE_BUFFER_SIZE];
            while ((bytesRead = metaDataInputStream.read(buffer)) != -1) {
                targetOutputStream.write(buffer, 0, bytesRead);
            }

            targetOutputStream.flush();
            // Closing here lets a flush or close failure reach the catch and return false; the
            // finally block closes both streams again quietly, which also covers an exception
            // thrown before this point.
            targetOutputStream.close();
            metaDataInputStream.close();
            return true;
        } catch (IOException e) {
            ErrorLogger.log(e);
            return false;
        } finally {
            closeQuietly(targetOutputStream);
            closeQuietly(metaDataInputStream);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        // Null is accepted because the finally block runs even when a stream was never opened.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
