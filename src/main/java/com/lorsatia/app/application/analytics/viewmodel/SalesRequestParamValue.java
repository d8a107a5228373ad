/*
 * Immutable SalesDataQuery built through the nested Builder. The builder requires dateType,
 * lastSalesDate and country, and leaves startDate, endDate and breakDown absent unless they are
 * set, so no field of a built value is null. equals compares all six properties against any
 * SalesDataQuery through its getters, and hashCode combines the same six.
 */
package com.lorsatia.app.application.analytics.viewmodel;

import com.google.common.base.Optional;

import java.util.Date;

final class SalesRequestParamValue extends SalesDataQuery {
    private final Integer dateType;
    private final Date lastSalesDate;
    private final String country;
    private final Optional<String> startDate;
    private final Optional<String> endDate;
    private final Optional<String> breakDown;

    @Override
    public Optional<String> getBreakDown() {
        return breakDown;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public Integer getDateType() {
        return dateType;
    }

    @Override
    public Optional<String> getEndDate() {
        return endDate;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The check accepts any SalesDataQuery, not only this class, and reads the other side
        // through its getters.
        if (o instanceof SalesDataQuery) {
            SalesDataQuery that = (SalesDataQuery) o;
            return this.dateType.equals(that.getDateType())
                    && this.lastSalesDate.equals(that.getLastSalesDate())
                    && this.country.equals(that.getCountry())
                    && this.startDate.equals(that.getStartDate())
                    && this.endDate.equals(that.getEndDate())
                    && this.breakDown.equals(that.getBreakDown());
        }
        return false;
    }

    @Override
    public Date getLastSalesDate() {
        return lastSalesDate;
    }

    @Override
    public Optional<String> getStartDate() {
        return startDate;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 1000003 and then xors in the next field's hash, in field order,
        // with int overflow wrapping. With dateType 0, whose Integer hash is 0, h is still 1000003
        // after the first two steps.
        int h = 1;
        h *= 1000003;
        h ^= dateType.hashCode();
        h *= 1000003;
        h ^= lastSalesDate.hashCode();
        h *= 1000003;
        h ^= country.hashCode();
        h *= 1000003;
        h ^= startDate.hashCode();
        h *= 1000003;
        h ^= endDate.hashCode();
        h *= 1000003;
        h ^= breakDown.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // Optional fields print in Guava's own form, such as Optional.absent().
        return "SalesRequestParam{"
                + "dateType=" + dateType + ", "
                + "lastSalesDate=" + lastSalesDate + ", "
                + "country=" + country + ", "
                + "startDate=" + startDate + ", "
                + "endDate=" + endDate + ", "
                + "breakDown=" + breakDown
                + "}";
    }

    /**
     * The constructor is private, so Builder.build is the only way to create an instance.
     */
    private SalesRequestParamValue(
            Integer dateType,
            Date lastSalesDate,
            String country,
            Optional<String> startDate,
            Optional<String> endDate,
            Optional<String> breakDown) {
        this.dateType = dateType;
        this.lastSalesDate = lastSalesDate;
        this.country = country;
        this.startDate = startDate;
        this.endDate = endDate;
        this.breakDown = breakDown;
    }

    /**
     * Setters reject null at once with a NullPointerException that names the field. build then
     * checks that the required fields were set at all.
     */
    static final class Builder extends SalesDataQuery.Builder {
        private Integer dateType;
        private Date lastSalesDate;
        private String country;
        /**
         * Absent defaults let build succeed when the optional setters are never called.
         */
        private Optional<String> startDate = Optional.absent();
        private Optional<String> endDate = Optional.absent();
        private Optional<String> breakDown = Optional.absent();

        @Override
        public SalesDataQuery.Builder setBreakDown(Optional<String> breakDown) {
            if (breakDown == null) {
                throw new NullPointerException("Null breakDown");
            }
            this.breakDown = breakDown;
            return this;
        }

        @Override
        public SalesDataQuery build() {
            // All missing names are collected before throwing. With dateType and country unset,
            // the message is "Missing required properties: dateType country".
            if (this.dateType == null ||
                    this.lastSalesDate == null ||
                    this.country == null) {
                StringBuilder missing = new StringBuilder();
                if (this.dateType == null) {
                    missing.append(" dateType");
                }
                if (this.lastSalesDate == null) {
                    missing.append(" lastSalesDate");
                }
                if (this.country == null) {
                    missing.append(" country");
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new SalesRequestParamValue(
                    this.dateType,
                    this.lastSalesDate,
                    this.country,
                    this.startDate,
                    this.endDate,
                    this.breakDown);
        }

        @Override
        public SalesDataQuery.Builder setCountry(String country) {
            if (country == null) {
                throw new NullPointerException("Null country");
            }
            this.country = country;
            return this;
        }

        @Override
        public SalesDataQuery.Builder setDateType(Integer dateType) {
            if (dateType == null) {
                throw new NullPointerException("Null dateType");
            }
            this.dateType = dateType;
            return this;
        }

        @Override
        public SalesDataQuery.Builder setEndDate(Optional<String> endDate) {
            if (endDate == null) {
                throw new NullPointerException("Null endDate");
            }
            this.endDate = endDate;
            return this;
        }

        @Override
        public SalesDataQuery.Builder setLastSalesDate(Date lastSalesDate) {
            if (lastSalesDate == null) {
                throw new NullPointerException("Null lastSalesDate");
            }
            this.lastSalesDate = lastSalesDate;
            return this;
        }

        @Override
        public SalesDataQuery.Builder setStartDate(Optional<String> startDate) {
            if (startDate == null) {
                throw new NullPointerException("Null startDate");
            }
            this.startDate = startDate;
            return this;
        }
    }
}
