/*
 * A DisplayableEntry of type DEVICE whose value is a device code. It also carries static helpers
 * that turn known codes into localized names from Android string resources and put codes in a
 * fixed display order.
 */
package com.lorsatia.app.framework.metadata;

import android.content.Context;

import com.lorsatia.app.R;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcel;

@Parcel
public class Device extends DisplayableEntry {
    /**
     * Known device codes mapped to string resource ids. It is filled once in the static block and
     * only read afterwards.
     */
    private static final Map<String, Integer> DEVICE_NAME_MAP = new HashMap<>();

    static {
        DEVICE_NAME_MAP.put("ios", R.string.device_name_ios);
        DEVICE_NAME_MAP.put("iphone", R.string.device_name_iphone);
        DEVICE_NAME_MAP.put("ipad", R.string.device_name_ipad);
        DEVICE_NAME_MAP.put("android", R.string.device_name_android);
        DEVICE_NAME_MAP.put("android_phone", R.string.device_name_android_phone);
        DEVICE_NAME_MAP.put("android_tablet", R.string.device_name_android_tablet);
    }

    public Device() {
    }

    public Device(String name, String deviceCode) {
        super(EntryType.DEVICE, name, deviceCode);
    }

    public Device(MetaDataTranslator translator, String store, String deviceCode) {
        super(EntryType.DEVICE, translator.getDevice(store, deviceCode), deviceCode);
    }

    /**
     * Codes missing from DEVICE_NAME_MAP come back unchanged, so an unknown code such as "mac" is
     * shown as is.
     */
    public static String getDisplayName(Context context, String deviceCode) {
        if (DEVICE_NAME_MAP.containsKey(deviceCode)) {
            return context.getString(DEVICE_NAME_MAP.get(deviceCode));
        } else {
            return deviceCode;
        }
    }

    /**
     * Orders device codes by their position in mKnownDeviceCodes, with nulls first.
     */
    public static class DeviceComparator implements Comparator<String> {
        private List<String> mKnownDeviceCodes
                = Arrays.asList("iphone", "ipad", "ios", "android_phone", "android_tablet", "android");

        @Override
        public int compare(String lhs, String rhs) {
            if (lhs == null && rhs == null) {
                return 0;
            } else if (lhs == null) {
                return -1;
            } else if (rhs == null) {
                return 1;
            }
            // indexOf gives -1 for an unknown code, so unknown codes sort before all known ones.
            // For example, "ipad" vs "android" gives 1 - 5 = -4, and "mac" vs "iphone" gives -1 -
            // 0 = -1.
            return mKnownDeviceCodes.indexOf(lhs) - mKnownDeviceCodes.indexOf(rhs);
        }
    }
}
