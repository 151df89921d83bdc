// Stand-in for Google Play services Tasks (com.google.android.gms.tasks): a task that is complete
// when made, handing its result or failure to each listener on the listener's executor.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

fun interface OnSuccessListener<T> { fun onSuccess(result: T) }

fun interface OnFailureListener { fun onFailure(exception: Exception) }

fun interface OnCompleteListener<T> { fun onComplete(task: Task<T>) }

class Task<T> internal constructor(private val value: T?, val exception: Exception?) {
    /**
     * Always complete here; a real Task may still be pending, and reading its result then throws
     * IllegalStateException.
     */
    val isComplete: Boolean get() = true
    val isSuccessful: Boolean get() = exception == null

    val result: T
        @Suppress("UNCHECKED_CAST")
        get() = if (exception == null) value as T else throw RuntimeExecutionException(exception)

    fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<in T>): Task<T> {
        if (exception == null) executor.execute { listener.onSuccess(result) }
        return this
    }

    fun addOnFailureListener(executor: Executor, listener: OnFailureListener): Task<T> {
        exception?.let { executor.execute { listener.onFailure(it) } }
        return this
    }

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> =
        addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener)

    fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<T>): Task<T> {
        executor.execute { listener.onComplete(this) }
        return this
    }
}

class RuntimeExecutionException(cause: Throwable) : RuntimeException(cause)

object Tasks {
    @JvmStatic fun <T> forResult(result: T): Task<T> = Task(result, null)
    @JvmStatic fun <T> forException(exception: Exception): Task<T> = Task(null, exception)
}

object TaskExecutors {
    /** Runs each command on the main looper, after what is already queued there. */
    @JvmField val MAIN_THREAD: Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}
