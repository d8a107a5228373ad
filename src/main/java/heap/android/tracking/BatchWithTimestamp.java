/*
 * Pairs one protobuf MessageBatch with a long timestamp, both set once in the constructor and read
 * through the getters.
 */
package heap.android.tracking;

import com.heapanalytics.android.internal.EventProtos;

public class BatchWithTimestamp {
  private EventProtos.MessageBatch batch;
  private long timestamp;

  public BatchWithTimestamp(EventProtos.MessageBatch batch, long timestamp) {
    this.batch = batch;
    this.timestamp = timestamp;
  }

  public EventProtos.MessageBatch getBatch() {
    return batch;
  }

  public long getTimestamp() {
    return timestamp;
  }
}
