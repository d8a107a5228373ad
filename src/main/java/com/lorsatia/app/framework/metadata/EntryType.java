/*
 * The kinds of metadata entry. Each constant's toString returns the name from Constraints, and
 * fromInt and intValue convert between constants and the integer codes 0 to 5.
 */
package com.lorsatia.app.framework.metadata;

public enum EntryType {
    /**
     * Parcel wrappers store name(), such as "STORE", not this toString value, so changing these
     * strings does not affect parceled data.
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
            return Constraints.NAME_DEVICE;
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
            return Constraints.NAME_COUNTRY;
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
     * This mapping must stay the inverse of intValue: intValue(COUNTRY) is 3 and fromInt(3) is
     * COUNTRY. Any code outside 0 to 5 gives UNKNOWN.
     */
    public static EntryType fromInt(int type) {
        switch (type) {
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
     * UNKNOWN has no code of its own and maps to -1. fromInt(-1) gives UNKNOWN, so the round trip
     * still holds.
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
