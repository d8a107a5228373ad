/*
 * Passes each message and each enable change first to a collector and then, when present, to the
 * next sink, so sinks form a chain.
 */
package app.tracking.touch;

import com.heapanalytics.android.eventdef.HeapEVClient;
import com.heapanalytics.android.internal.EventProtos;

import app.analytics2.EventSink;

public class ChainedEventListener implements EventSink {
  private final HeapEVClient collector;
  private final EventSink next;

  public ChainedEventListener(HeapEVClient collector, EventSink next) {
    this.collector = collector;
    this.next = next;
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Disabling closes the collector; enabling again does not reopen it and is only passed along.
    if (!enabled) {
      collector.close();
    }
    if (next != null) {
      next.setEnabled(enabled);
    }
  }

  @Override
  public void send(EventProtos.Message message) {
    collector.sendMessage(message);
    if (next != null) {
      next.send(message);
    }
  }
}
