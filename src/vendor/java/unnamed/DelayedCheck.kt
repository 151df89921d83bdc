package unnamed

import kotlinx.coroutines.delay

/**
 * Mode 0 waits three seconds; mode 1 tells whether the given number is positive.
 */
class DelayedCheck(
   private val mode: Int
): suspend (Any?) -> Any {

   override suspend fun invoke(input: Any?): Any = when (mode) {
      0 -> {
         delay(3000L)
         Unit
      }
      else -> (input as Number).toInt() > 0
   }

}
