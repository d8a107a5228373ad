package params;

import android.os.Bundle;
import android.os.Parcelable;

import com.google.common.base.Optional;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.parceler.Parcel;
import org.parceler.Parcels;

import bundle.BundleKey;

/**
 * Turns a screen parameter object into extras: every accessor marked with {@link BundleKey} puts
 * its value under that key. Absent Optionals and nulls are left out; Parceler models travel
 * wrapped with Parcels.wrap, so the receiver reads them back with Parcels.unwrap.
 */
public final class BundleConverter {

    private BundleConverter() {
    }

    public static Bundle toBundle(Object params) {
        Bundle bundle = new Bundle();
        // The keys sit on the declared (often abstract) accessors, so the whole class chain is
        // searched; invoking them reaches the implementation.
        for (Class<?> c = params.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                BundleKey key = method.getAnnotation(BundleKey.class);
                if (key == null || method.getParameterTypes().length != 0 || bundle.containsKey(key.key())) {
                    continue;
                }
                Object value;
                try {
                    method.setAccessible(true);
                    value = method.invoke(params);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Can't read " + method.getName(), e);
                }
                if (value instanceof Optional) {
                    value = ((Optional<?>) value).orNull();
                }
                put(bundle, key.key(), value);
            }
        }
        return bundle;
    }

    @SuppressWarnings("unchecked")
    private static void put(Bundle bundle, String key, Object value) {
        if (value == null) {
            return;
        }
        Class<?> parcelType = parcelType(value.getClass());
        if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof ArrayList) {
            bundle.putStringArrayList(key, (ArrayList<String>) value);
        } else if (parcelType != null) {
            bundle.putParcelable(key, Parcels.wrap((Class<Object>) parcelType, value));
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            throw new IllegalArgumentException("Can't put " + value.getClass().getName() + " under " + key);
        }
    }

    /**
     * The class or its nearest superclass marked @Parcel: a recent visit's product goes as a Product.
     */
    private static Class<?> parcelType(Class<?> type) {
        while (type != null && !type.isAnnotationPresent(Parcel.class)) {
            type = type.getSuperclass();
        }
        return type;
    }
}
