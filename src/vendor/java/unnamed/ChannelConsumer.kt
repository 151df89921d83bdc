/*
 * Forwards each channel element to the collector until the channel closes, rethrowing any failure.
 * When cancelAfter is set, the channel is cancelled afterwards whatever the outcome.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> consume(collector: FlowCollector<T>, channel: Channel<T>, cancelAfter: Boolean) {
    var cause: Throwable? = null
    try {
        for (element in channel) {
            collector.emit(element)
        }
    } catch (e: Throwable) {
        cause = e
        throw e
    } finally {
        if (cancelAfter) {
            // A failure that is not a cancellation becomes the cause of one.
            val exception = cause?.let {
                it as? CancellationException
                    ?: CancellationException("Channel was consumed, consumer had failed").apply { initCause(it) }
            }
            channel.cancel(exception)
        }
    }
}
