/*
 * Static Java entry points that forward unchanged to the kotlinx BuildersKt launch functions, so
 * the coroutine is started by that library. The $default variant also passes a bit mask whose set
 * bits mark which preceding arguments take their default values.
 */
package coroutines;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;

public final class CoroutineBuildersKt {
   /**
    * The block is a suspending lambda with the scope as receiver, seen from Java as a Function2
    * that also takes a Continuation. The returned Job cancels or joins the started coroutine.
    */
   public static final Job launch(CoroutineScope $this$launch, kotlin.coroutines.CoroutineContext context, CoroutineStart start, kotlin.jvm.functions.Function2<? super CoroutineScope, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> block) {
      return BuildersKt.launch($this$launch, context, start, block);
   }

   public static Job launch$default(CoroutineScope scope, kotlin.coroutines.CoroutineContext context, CoroutineStart start, kotlin.jvm.functions.Function2 block, int mask, Object marker) {
      return BuildersKt.launch$default(scope, context, start, block, mask, marker);
   }
}
