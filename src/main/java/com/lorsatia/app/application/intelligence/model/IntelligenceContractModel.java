/*
 * Loads a contract list, caches it in a file and broadcasts it through java.util.Observable. The
 * constructor reads the saved copy, and then refreshContract (callback) or
 * getRefreshContractObservable (rx) fetches a new one. On success the list replaces mContractList,
 * is written to the cache and is sent to observers; on failure observers receive null. Each
 * subclass picks its own cache file and service endpoints, and setChanged precedes every
 * notifyObservers because Observable ignores notification otherwise.
 */
package com.lorsatia.app.application.intelligence.model;

import android.content.Context;

import app.network.ServiceFactory;

import com.lorsatia.app.framework.utils.Json2ObjectHelper;

import app.storage.FileStore;
import app.storage.IoUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.JsonParseException;

import java.io.Reader;
import java.io.Writer;
import java.util.Observable;

import com.lorsatia.app.application.intelligence.api.IntelligenceService;

public abstract class IntelligenceContractModel extends Observable {

    private ContractList mContractList;
    private static final String INT_TOP_APPS_CONTRACT_CACHE_FILENAME = "intelligence_contract";
    private static final String INT_TOP_PUBLISHERS_CONTRACT_CACHE_FILENAME = "intelligence_contract_top_publisher";
    private static final String INT_TOP_USAGE_CONTRACT_CACHE_FILENAME = "intelligence_contract_top_usage";

    private FileStore mCache;

    /**
     * Shared by every refreshContract call. A successful response with a body becomes the current
     * list, while an error status or empty body keeps the old list and tells observers null.
     */
    private Callback<ContractList> mCallback = new Callback<ContractList>() {
        @Override
        public void onResponse(Call<ContractList> call, Response<ContractList> response) {
            // Marking the change first lets whichever notifyObservers follows actually be
            // delivered.
            setChanged();

            if (response.isSuccessful()) {
                ContractList contractList = response.body();
                if (contractList != null) {
                    mContractList = contractList;

                    // The cache is written before observers hear of the new list.
                    saveCache(contractList);
                    notifyObservers(mContractList);
                    return;
                }
            }

            notifyObservers(null);
        }

        @Override
        public void onFailure(Call<ContractList> call, Throwable t) {
            // Every failed call has been executed, so only a cancelled one is left unreported.
            if (!call.isCanceled()) {
                setChanged();
                notifyObservers(null);
            }
        }

    };

    /**
     * The cache is read synchronously during construction, so getContractList reflects the saved
     * copy before any refresh.
     */
    protected IntelligenceContractModel(Context context, String fileName) {
        mCache = new FileStore(context, fileName);
        mContractList = readCache();
    }

    /**
     * Starts from an empty ContractList and keeps it when no reader can be opened or the JSON does
     * not parse; the reader is closed in every case.
     */
    private ContractList readCache() {
        ContractList contractList = new ContractList();
        Reader reader = mCache.openReader();
        try {
            if (reader != null) {
                contractList = Json2ObjectHelper.getGson().fromJson(reader, ContractList.class);
            }
        } catch (JsonParseException e) {
            contractList = new ContractList();
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return contractList;
    }

    /**
     * A null list or an unavailable writer skips the write, but closeQuietly still runs on the
     * writer.
     */
    private void saveCache(ContractList contractList) {
        if (contractList == null) {
            return;
        }
        Writer writer = mCache.openWriter();
        if (writer != null) {
            Json2ObjectHelper.getGson().toJson(contractList, ContractList.class, writer);
        }
        IoUtils.closeQuietly(writer);
    }

    public void clearCache() {
        mCache.deleteFile();
    }

    protected abstract Call<ContractList> getCall();

    protected abstract rx.Observable<ContractList> getObservable();


    /**
     * getCall builds a new Call each time, which matters because a Retrofit Call can be enqueued
     * only once.
     */
    public void refreshContract() {
        getCall().enqueue(mCallback);
    }

    /**
     * Side effects run only once a caller subscribes. Each emitted list updates the same state and
     * cache as the callback path, and errors notify null but still reach the subscriber.
     */
    public rx.Observable<ContractList> getRefreshContractObservable() {
        return getObservable()
                .doOnNext(response -> {
                    mContractList = response;

                    saveCache(mContractList);
                    setChanged();
                    notifyObservers(mContractList);
                })
                .doOnError(error -> {
                    setChanged();
                    notifyObservers(null);
                });
    }

    public ContractList getContractList() {
        return mContractList;
    }

    /**
     * Each subclass passes its own cache file name, so the three contracts are stored apart, and
     * it binds the call and the observable to matching endpoints of the primary service.
     */
    public static class StoreAppIntelligenceContractModel extends IntelligenceContractModel {

        public StoreAppIntelligenceContractModel(Context context) {
            super(context, INT_TOP_APPS_CONTRACT_CACHE_FILENAME);
        }

        @Override
        protected Call<ContractList> getCall() {
            return ServiceFactory.createPrimaryService(IntelligenceService.class).getContractTopApps();
        }

        @Override
        protected rx.Observable<ContractList> getObservable() {
            return ServiceFactory.createPrimaryService(IntelligenceService.class).getContractTopAppsObservable();
        }
    }

    public static class PublisherIntelligenceContractModel extends IntelligenceContractModel {

        public PublisherIntelligenceContractModel(Context context) {
            super(context, INT_TOP_PUBLISHERS_CONTRACT_CACHE_FILENAME);
        }

        @Override
        protected Call<ContractList> getCall() {
            return ServiceFactory.createPrimaryService(IntelligenceService.class).getContractTopPublisher();
        }

        @Override
        protected rx.Observable<ContractList> getObservable() {
            return ServiceFactory.createPrimaryService(IntelligenceService.class).getContractTopPublisherObservable();
        }

    }

    public static class StoreUsageIntelligenceContractModel extends IntelligenceContractModel {

        public StoreUsageIntelligenceContractModel(Context context) {
            super(context, INT_TOP_USAGE_CONTRACT_CACHE_FILENAME);
        }

        @Override
        protected Call<ContractList> getCall() {
            return ServiceFactory.createPrimaryService(IntelligenceService.class).getContractTopUsage();
        }

        @Override
        protected rx.Observable<ContractList> getObservable() {
            return ServiceFactory.createPrimaryService(IntelligenceService.class).getContractTopUsageObservable();
        }
    }

}
