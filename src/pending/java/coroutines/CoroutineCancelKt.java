/*
 * Forwards cancellation of the Job in a coroutine context to kotlinx JobKt.cancel. The $default
 * variant passes a bit mask so that an omitted cause falls back to its default.
 */
package coroutines;

import kotlinx.coroutines.JobKt;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineCancelKt {
   public static final void cancelScope(CoroutineContext $this$cancelScope, CancellationException cause) {
      JobKt.cancel($this$cancelScope, cause);
   }

   public static void cancelScope$default(CoroutineContext context, CancellationException cause, int mask, Object marker) {
      JobKt.cancel$default(context, cause, mask, marker);
   }
}
