package com.lorsatia.app.application.analytics.viewmodel;

import com.google.auto.value.AutoValue;
import com.google.common.base.Optional;

import java.util.Date;

/**
 * Built through the generated AutoValue builder. build() fails if country, lastSalesDate or
 * dateType was never set, while the Optional properties are absent when left unset, as the
 * dashboard leaves the break-down.
 */
@AutoValue
public abstract class SalesDataQuery {
    public abstract Optional<String> getStartDate();

    public abstract Optional<String> getEndDate();

    public abstract String getCountry();

    public abstract java.util.Date getLastSalesDate();

    public abstract Integer getDateType();

    public abstract Optional<String> getBreakDown();

    public static Builder newBuilder() {
        return new SalesRequestParamValue.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setStartDate(Optional<String> startDate);

        public Builder setStartDate(String startDate) {
            return setStartDate(Optional.fromNullable(startDate));
        }

        /**
         * @param endDate date string in the format YYYY-MM-dd
         */
        public abstract Builder setEndDate(Optional<String> endDate);

        public Builder setEndDate(String endDate) {
            return setEndDate(Optional.fromNullable(endDate));
        }

        public abstract Builder setLastSalesDate(java.util.Date lastSalesDate);

        public abstract Builder setDateType(Integer dateType);

        public abstract Builder setCountry(String country);

        public abstract Builder setBreakDown(Optional<String> breakDown);

        public Builder setBreakDown(String breakDown) {
            return setBreakDown(Optional.fromNullable(breakDown));
        }

        public abstract SalesDataQuery build();
    }
}
