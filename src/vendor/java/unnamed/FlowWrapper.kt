/*
 * A flow collector with two behaviours chosen by constructor. Mode 0 drops values while a
 * predicate holds, then forwards all later values, recording the switch in the shared
 * BooleanHolder. Mode 1 hands each value to runInContextUndispatched with the captured context.
 * The fields are reused by both modes, so their types depend on mode.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

class FlowWrapper : FlowCollector<Any?> {

   private val mode: Int
   private val first: Any?
   private val second: Any?
   private val action: Any

   // Emits every value into the downstream collector from within the given context.
   constructor(downstream: FlowCollector<Any?>, context: CoroutineContext) {
      mode = 1
      first = context
      // The count is computed once here and passed on every emit.
      second = countThreadContextElements(context)
      action = CollectorLambda(downstream, null, 14)
   }

   // Drops values while the predicate holds, then passes everything on.
   constructor(filter: BooleanHolder, downstream: FlowCollector<Any?>, predicate: suspend (Any?) -> Boolean) {
      mode = 0
      first = filter
      second = downstream
      action = predicate
   }

   @Suppress("UNCHECKED_CAST")
   override suspend fun emit(value: Any?) {
      when (mode) {
         0 -> {
            val downstream = second as FlowCollector<Any?>
            val filter = first as BooleanHolder
            if (filter.flag) {
               downstream.emit(value)
               return
            }

            val shouldDrop = (action as suspend (Any?) -> Boolean)(value)
            if (shouldDrop) return

            // After this, later values skip the predicate. For example, with a predicate of "below
            // 3", the values 1, 2, 5, 1 drop 1 and 2, then pass 5 and 1.
            filter.flag = true
            downstream.emit(value)
         }
         else -> {
            runInContextUndispatched(first as CoroutineContext, value, second, action as CollectorLambda)
         }
      }
   }

}
