package app.analytics2;

import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;

import java.lang.reflect.Field;

public class MessageQueueCompat {
    /**
     * Returns the {@link android.os.MessageQueue} associated with the {@link
     * android.os.Looper}. From API 23 on it is read through the public API,
     * before that through reflection.
     *
     * @param looper the looper
     * @return The {@link android.os.MessageQueue}, null if MessageQueue is not accessible.
     */
    public static MessageQueue getMessageQueue(Looper looper) {
        if (Build.VERSION.SDK_INT >= 23) {
            return looper.getQueue();
        } else {
            try {
                // Before API 23 the queue is reachable only through Looper's private mQueue field.
                Field field =
                        Looper.class.getDeclaredField("mQueue");

                field.setAccessible(true);
                return (MessageQueue) field.get(looper);
            } catch (NoSuchFieldException | SecurityException | IllegalAccessException
                     | ClassCastException unused) {
                // not accessible, fall through to null
            }
        }
        // Callers must handle null when the reflective read fails.
        return null;
    }

    /**
     * Calls {@link android.os.Looper#quitSafely()}.
     */

    public static void quitSafely(Looper looper) {
        // Unlike quit(), this still delivers messages that are already due before the looper
        // stops.
        looper.quitSafely();
    }
}
