/*
 * Sits in front of another EventSink and passes each event through an EventMessageMapper with a
 * class-name map before forwarding it, doing all of this work on one background thread. The map is
 * read from a bundled text resource by the first task given to that single-thread executor. Every
 * later send task therefore runs after loading has finished, and the map is only touched from that
 * thread. Disabling shuts the executor down, waits for queued events to drain into the delegate,
 * and only then disables the delegate.
 */
package heap.android.tracking;

import android.util.Log;

import com.heapanalytics.android.internal.EventProtos;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.analytics2.EventSink;
import app.analytics2.StackTracePreservingThreadFactory;

public class DeobfuscatingEventPersister implements EventSink {
    private final EventSink delegate;
    private final ExecutorService executor;
    private final EventMessageMapper eventMapper = new EventMessageMapper();

    // Maps obfuscated class names to their original names.
    private Map<String, String> classMappings = new HashMap<>();

    public DeobfuscatingEventPersister(EventSink delegate) {
        this.delegate = delegate;
        this.executor = Executors.newSingleThreadExecutor(new StackTracePreservingThreadFactory());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = getClass()
                        .getResourceAsStream("/com/heapanalytics/android/internal/heap_class_mappings.txt");
                if (inputStream == null) {
                    Log.w("HeapDeobfuscatingPersist", "Class mapping file not found. Obfuscated Java classes will not be deobfuscated.");
                    return;
                }

                try (InputStreamReader reader = new InputStreamReader(inputStream);
                     BufferedReader bufferedReader = new BufferedReader(reader)) {
                    String line;
                    for (line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                        if (line.length() > 0) {
                            // Each non-empty line is expected as "left -> right" plus one trailing
                            // character, which is cut off here; e.g. "com.example.Foo -> a:"
                            // becomes the entry a → com.example.Foo, keyed by the right-hand name.
                            String definition = line.substring(0, line.length() - 1);
                            String[] parts = definition.split("->");
                            String firstPart = parts[0].trim();
                            String secondPart = parts[1].trim();
                            classMappings.put(secondPart, firstPart);
                        }
                    }
                } catch (IOException e) {
                    Log.e("HeapDeobfuscatingPersist", "error generating class map: ", e);
                    // After a read error the executor is shut down, so send drops every later
                    // event; tasks already queued still run.
                    executor.shutdown();
                }
            }
        });
    }

    @Override
    public synchronized void setEnabled(boolean b) {
        if (b) {
            delegate.setEnabled(b);
            return;
        }
        Log.d("HeapDeobfuscatingPersist", "Flushing events to storage and closing.");
        // Shutdown and the isShutdown check in send share the executor lock, so send never submits
        // to an executor that is already shut down, where the task would be rejected.
        synchronized (executor) {
            executor.shutdown();
        }
        try {
            executor.awaitTermination(100000, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.d("HeapDeobfuscatingPersist", "Executor interrupted prior to termination: " + e);
        }
        // The delegate is disabled only after the queued events have reached it. Enabling again
        // just forwards to the delegate; the executor is never recreated, so send keeps dropping
        // events.
        delegate.setEnabled(b);
        Log.d("HeapDeobfuscatingPersist", "Finished closing.");
    }

    @Override
    public void send(final EventProtos.Message m) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                EventProtos.Message message = eventMapper.map(m, classMappings);
                delegate.send(message);
            }
        };
        // Reject new events if the executor has been shutdown.
        synchronized (executor) {
            if (!executor.isShutdown()) {
                executor.execute(task);
            }
        }
    }

}
