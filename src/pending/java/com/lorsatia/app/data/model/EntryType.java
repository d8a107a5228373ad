/*
 * Lists the filter kinds, each printing a lowercase name, and converts them to and from the
 * integer codes 0 to 5.
 */
package com.lorsatia.app.data.model;

public enum EntryType {
    /**
     * The toString names match the Constraints NAME_ values, and UNKNOWN prints unknown.
     */
    STORE {
        @Override
        public String toString() {
            return Constraints.NAME_STORE;
        }
    },
    DEVICE {
        @Override
        public String toString() {
            return "device";
        }
    },
    FEED {
        @Override
        public String toString() {
            return Constraints.NAME_FEED;
        }
    },
    COUNTRY {
        @Override
        public String toString() {
            return "country";
        }
    },
    CATEGORY {
        @Override
        public String toString() {
            return Constraints.NAME_CATEGORY;
        }
    },
    DATE_RANGE {
        @Override
        public String toString() {
            return Constraints.NAME_DATE_RANGE;
        }
    },
    UNKNOWN {
        @Override
        public String toString() {
            return "unknown";
        }
    };

    /**
     * Any code outside 0 to 5, negatives included, maps to UNKNOWN.
     */
    public static EntryType fromInt(int id) {
        switch (id) {
            case 0:
                return STORE;
            case 1:
                return DEVICE;
            case 2:
                return FEED;
            case 3:
                return COUNTRY;
            case 4:
                return CATEGORY;
            case 5:
                return DATE_RANGE;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Inverse of fromInt. UNKNOWN gives -1, which fromInt turns back into UNKNOWN, so every member
     * survives a round trip through its code. A null type throws NullPointerException in the
     * switch.
     */
    public static int intValue(EntryType type) {
        switch (type) {
            case STORE:
                return 0;
            case DEVICE:
                return 1;
            case FEED:
                return 2;
            case COUNTRY:
                return 3;
            case CATEGORY:
                return 4;
            case DATE_RANGE:
                return 5;
            default:
                return -1;
        }
    }
}
