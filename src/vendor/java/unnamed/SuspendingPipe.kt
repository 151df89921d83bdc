/*
 * Runs each input through incomingGate and emits the result into the given collector.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class SuspendingPipe(
   val incomingGate: suspend (Any?) -> Any?
): suspend (FlowCollector<Any?>, Any?) -> Unit {

   override suspend fun invoke(collector: FlowCollector<Any?>, input: Any?) {
      collector.emit(incomingGate(input))
   }

}
