/*
 * Handles each collected value in one of four ways chosen by kind. Kind 0 releases registered
 * listeners when a matching key arrives, and kind 1 drives a connection and its session from open,
 * closed and error events. Kind 2 records the first value that passes a predicate, and any other
 * kind transforms each value before forwarding it. What primary and secondary hold depends on
 * kind, so each branch casts them to the types it expects.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch

/** Flow collector whose behaviour is selected by [kind]; [primary] and [secondary] are the captured values. */
internal class ConnectionEventHandler(
    private val primary: Any?,
    private val kind: Int,
    private val secondary: Any?,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val key = value as ConnectionKey
                // Keys with other ids are ignored, and only a key whose id equals primary
                // completes the listeners.
                if (key.id != primary) return
                android.util.Log.d("CXCP", "$key has become available! Notifying listeners...")
                for (listener in (secondary as ListenerRegistry).listeners) {
                    listener.complete(Unit)
                }
            }
            1 -> {
                val event = value as ConnectionEvent
                if (event is OpenEvent) {
                    val connection = (primary as Ref.ObjectRef<*>).element as Connection
                    val topic = event.topic
                    synchronized(connection.lock) {
                        // This check runs under the connection lock, so an open event that arrives
                        // during or after closing does not reopen the connection.
                        if (connection.state != ConnectionState.CLOSING && connection.state != ConnectionState.CLOSED) {
                            connection.topic = topic
                            connection.scope.launch { connection.handleOpened() }
                        }
                    }
                    return
                }
                if (event is ClosedEvent) {
                    ((primary as Ref.ObjectRef<*>).element as Connection).close()
                    return
                }
                if (event is ErrorEvent) {
                    ((primary as Ref.ObjectRef<*>).element as Connection).close()
                    val session = secondary as Session
                    synchronized(session.lock) {
                        // A session that is already closed keeps its status. Otherwise codes 6, 1
                        // or 2 give DISCONNECTED, any other code gives ERROR, and an event without
                        // an error gives CLOSED.
                        if (!session.isClosed()) {
                            val error = event.error
                            if (error != null) {
                                session.lastError = error
                                if (error.code == 6 || error.code == 1 || error.code == 2) {
                                    session.status = Status.DISCONNECTED
                                    android.util.Log.d("CXCP", "$session is disconnected")
                                } else {
                                    session.status = Status.ERROR
                                    android.util.Log.d("CXCP", "$session encountered error: $error")
                                }
                            } else {
                                session.status = Status.CLOSED
                            }
                            // The events channel is closed and listeners are notified inside the
                            // lock, after the final status is set.
                            session.events.close()
                            session.notifyListeners()
                        }
                    }
                }
            }
            2 -> {
                // Keeps the first value that matches the predicate and stops the collection.
                if ((primary as suspend (Any?) -> Boolean).invoke(value)) {
                    (secondary as Ref.ObjectRef<Any?>).element = value
                    throw AbortFlowException(this)
                }
            }
            else -> {
                // The transformer runs before the value is forwarded, and its return value is not
                // used.
                primary as FlowCollector<Any?>
                (secondary as Transformer).transform(value)
                primary.emit(value)
            }
        }
    }
}
