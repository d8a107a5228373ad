/*
 * Keeps, per topic key, the posted time of the last post recorded as seen, and persists that map
 * as JSON in a file store. readUpdateHistory loads the file into memory, while setUpdateTime and
 * clearHistory change the map and rewrite the whole file. isNewPost checks a post against both its
 * topic's entry and a shared "all" entry, so a post counts as new only if it is later than both.
 */
package com.lorsatia.app.application.insights.model;

import android.content.Context;

import com.lorsatia.app.framework.utils.Json2ObjectHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import app.storage.FileStore;
import app.storage.IoUtils;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.LocalDateTime;

public class InsightsUpdateHistoryModel {

    private static final String INSIGHTS_UPDATE_HISTORY_FILE = "insights_update_history";

    private FileStore mFileCache;
    private Map<String, LocalDateTime> mHistoryItems;

    public InsightsUpdateHistoryModel(Context appContext)
    {
        mFileCache = new FileStore(appContext, INSIGHTS_UPDATE_HISTORY_FILE);
        mHistoryItems = new HashMap<>();
    }

    public void clearHistory()
    {
        mHistoryItems.clear();
        saveUpdateHistory();
    }

    public boolean isNewPost(String topic, InsightsPost post)
    {
        LocalDateTime topicTime = mHistoryItems.get(topic);
        // Example: topic entry 10:00, "all" entry 12:00, post at 11:00 gives false because the
        // post is not after the "all" time; a missing entry never blocks.
        LocalDateTime allEntryTime = mHistoryItems.get("all");

        // isBefore is strict, so a post with exactly the recorded time is not new.
        return (topicTime == null || topicTime.isBefore(post.posted)) &&
                (allEntryTime == null || allEntryTime.isBefore(post.posted));
    }

    public void readUpdateHistory()
    {
        Reader reader = mFileCache.openReader();
        if (reader != null)
        {
            try
            {
                Type entityType = new TypeToken<Map<String, LocalDateTime>>(){}.getType();
                Gson gson = Json2ObjectHelper.getGson();
                mHistoryItems = gson.fromJson(reader, entityType);
                // Gson yields null for an empty file, so the map is reset to empty rather than
                // left null.
                if (mHistoryItems == null)
                    mHistoryItems = new HashMap<>();
            }
            catch (JsonParseException e)
            {
                // Unparseable content leaves the in-memory history as it was.
            }
            finally
            {
                IoUtils.closeQuietly(reader);
            }
        }
    }

    public void saveUpdateHistory()
    {
        Writer writer = mFileCache.openWriter();
        if (writer != null)
        {
            Gson gson = Json2ObjectHelper.getGson();
            gson.toJson(mHistoryItems, writer);
            IoUtils.closeQuietly(writer);
        }
    }

    public void setUpdateTime(String topic, InsightsPost post)
    {
        // A null post changes nothing in the map but the file is still rewritten.
        if (post != null)
            mHistoryItems.put(topic, post.posted);

        saveUpdateHistory();
    }
}
