package coroutines;

import coroutines.c0_2;
import coroutines.d1_2;
import coroutines.e0_2;
import coroutines.g_2;

public final class CoroutineBuildersKt {
   public static final d1_2 launch(c0_2 $this$launch, o4.g_2 context, e0_2 start, w4.p_2<? super c0_2, ? super o4.d_2<? super m4.r_2>, ? extends Object> block) {
      // Delegates unchanged and adds no behavior of its own.
      return g_2.a($this$launch, context, start, block);
   }

   public static d1_2 launch$default(c0_2 scope, o4.g_2 context, e0_2 start, w4.p_2 block, int mask, Object marker) {
      // Mask and marker are passed through to the delegate as given.
      return g_2.b(scope, context, start, block, mask, marker);
   }
}
