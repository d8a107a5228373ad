/*
 * Immutable AutoValue value type whose nine properties are all Guava Optionals, each tagged with
 * its own bundle key string. A caller gets a Builder from builder(), sets any subset of properties
 * through the Optional setters or the plain-value overloads, and calls build(). AutoValue
 * generates the concrete class and its builder, which hold the values.
 */
package com.lorsatia.app.framework.model;

import com.lorsatia.app.application.dna.model.AppMetaData;
import com.lorsatia.app.application.dna.model.DnaResponse;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.TopPublishers;
import com.lorsatia.app.framework.filter.model.Filter;
import com.google.auto.value.AutoValue;
import com.google.common.base.Optional;

import bundle.BundleKey;

/**
 * AutoValue generates AutoValue_SummaryActivityParam with storage for these accessors plus equals,
 * hashCode and toString over all nine Optionals.
 */
@AutoValue
public abstract class SummaryActivityParam {
    @BundleKey(key = "com.lorsatia.app.APP_META_KEY")
    public abstract Optional<AppMetaData> appMeta();

    @BundleKey(key = "com.lorsatia.app.DNA_DATA_KEY")
    public abstract Optional<DnaResponse> dnaData();

    @BundleKey(key = "com.lorsatia.app.FILTER_KEY")
    public abstract Optional<Filter> filter();

    @BundleKey(key = "com.lorsatia.app.NOT_SUPPORT_MSG_KEY")
    public abstract Optional<Integer> notSupportMsg();

    @BundleKey(key = "com.lorsatia.app.PRODUCT_KEY")
    public abstract Optional<Product> product();

    @BundleKey(key = "com.lorsatia.app.PRODUCT_TYPE_KEY")
    public abstract Optional<Integer> productType();

    @BundleKey(key = "com.lorsatia.app.PUBLISHER")
    public abstract Optional<TopPublishers.Publisher> publisher();

    @BundleKey(key = "com.lorsatia.app.STORE_CONTRACT_LIST")
    public abstract Optional<ContractList> storeContractList();

    @BundleKey(key = "com.lorsatia.app.USAGE_CONTRACT_LIST")
    public abstract Optional<ContractList> usageContractList();

    /**
     * Returns a fresh generated builder in which every Optional property starts as
     * Optional.absent(), so build() succeeds even when no setter has been called.
     */
    public static Builder builder() {
        return new AutoValue_SummaryActivityParam.Builder();
    }

    @AutoValue.Builder
    public static abstract class Builder {
        /**
         * An Optional passed here is kept as given, including Optional.absent(). A later call to
         * either appMeta overload replaces whatever was set before, because the last setter call
         * wins.
         */
        public abstract Builder appMeta(Optional<AppMetaData> appMeta);

        /**
         * Each plain-value overload passes its value through Optional.fromNullable and then calls
         * the matching Optional setter.
         */
        public Builder appMeta(AppMetaData appMeta) {
            return appMeta(Optional.fromNullable(appMeta));
        }

        public abstract Builder dnaData(Optional<DnaResponse> dnaData);

        public Builder dnaData(DnaResponse dnaData) {
            return dnaData(Optional.fromNullable(dnaData));
        }

        public abstract Builder filter(Optional<Filter> filter);

        public Builder filter(Filter filter) {
            return filter(Optional.fromNullable(filter));
        }

        public abstract Builder notSupportMsg(Optional<Integer> notSupportMsg);

        public Builder notSupportMsg(Integer notSupportMsg) {
            return notSupportMsg(Optional.fromNullable(notSupportMsg));
        }

        /**
         * product, productType and publisher have only plain-value setters. AutoValue wraps these
         * values into the Optional properties itself, without Optional.fromNullable. The int given
         * to productType is boxed.
         */
        public abstract Builder product(Product product);

        /**
         * For example, productType(3) makes productType() return Optional.of(3). No overload takes
         * an Optional<Integer> or a nullable Integer.
         */
        public abstract Builder productType(int type);

        public abstract Builder publisher(TopPublishers.Publisher publisher);

        public abstract Builder storeContractList(Optional<ContractList> storeContractList);

        public Builder storeContractList(ContractList storeContractList) {
            return storeContractList(Optional.fromNullable(storeContractList));
        }

        public abstract Builder usageContractList(Optional<ContractList> usageContractList);

        public Builder usageContractList(ContractList usageContractList) {
            return usageContractList(Optional.fromNullable(usageContractList));
        }

        /**
         * Each call makes a new immutable instance from the builder's current values. Properties
         * never set come out absent rather than null.
         */
        public abstract SummaryActivityParam build();
    }
}
