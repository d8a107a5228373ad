package app.tracking.touch;

import com.heapanalytics.android.eventdef.c_2;
import com.heapanalytics.android.internal.EventProtos$Message;

import app.analytics2.EventSink;

/**
 * Hands each call to the collector first, then to next. A null next ends the chain.
 */
public class ChainedEventListener implements EventSink {
  private final c_2 collector;
  private final EventSink next;

  public ChainedEventListener(c_2 collector, EventSink next) {
    this.collector = collector;
    this.next = next;
  }

  @Override
  public void setEnabled(boolean enabled) {
    collector.c();
    if (next != null) {
      next.setEnabled(enabled);
    }
  }

  @Override
  public void send(EventProtos$Message message) {
    collector.g(message);
    if (next != null) {
      next.send(message);
    }
  }
}
