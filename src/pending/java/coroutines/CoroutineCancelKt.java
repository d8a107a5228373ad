package coroutines;

import coroutines.h1_2;

import java.util.concurrent.CancellationException;

import o4.g_2;

public final class CoroutineCancelKt {
   public static final void cancelScope(g_2 $this$cancelScope, CancellationException cause) {
      // Forwards context and cause unchanged and adds no logic of its own.
      h1_2.a($this$cancelScope, cause);
   }

   public static void cancelScope$default(g_2 context, CancellationException cause, int mask, Object marker) {
      h1_2.b(context, cause, mask, marker);
   }
}
