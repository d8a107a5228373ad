/*
 * Names the two metadata stores, gives each a text key through toString, and maps each to and from
 * an int code: 0 for iOS, 1 for Google Play.
 */
package com.lorsatia.app.data.model;

public enum MetaDataType {
	TYPE_IOS {
		public String toString() {
			return "ios";
		}
	},
	TYPE_GP {
		public String toString() {
			return "google-play";
		}
	};

	public static int intValue(MetaDataType value) {
		switch (value) {
		case TYPE_IOS:
			return 0;
		case TYPE_GP:
			return 1;
		default:
			return -1;
		}
	}

	public static MetaDataType fromInt(int value) {
		switch (value) {
		case 0:
			return TYPE_IOS;
		case 1:
			return TYPE_GP;
		// An unknown code falls back to TYPE_IOS, so fromInt never returns null.
		default:
			return TYPE_IOS;
		}
	}
}
