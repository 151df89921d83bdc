/*
 * Four task states, declared in the order IDLE, QUEUING, QUEUED, RUNNING.
 */
package unnamed;

public enum TaskState
{
    IDLE, QUEUING, QUEUED, RUNNING
}
