/*
 * Receiver of outgoing EventProtos messages that can be switched off.
 */
package app.analytics2;

import com.heapanalytics.android.internal.EventProtos;

/**
 * Receives outgoing event messages.
 */
public interface EventSink {
    void send(EventProtos.Message message);

    void setEnabled(boolean enabled);
}
