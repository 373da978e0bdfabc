/*
 * Per-worker task queue with one LIFO slot in front of a 128-entry ring buffer, indexed by
 * ever-growing head and tail counters masked with 0x7f. The owner pushes through pushTask, which
 * keeps the newest task in the slot and moves the one it displaces into the buffer. Other workers
 * steal from the head via trySteal, and may take the slot only once it has aged past the
 * configured steal delay. All shared state changes go through the companion's field updaters,
 * compare-and-set and atomic array operations. A counter of buffered tasks whose context index is
 * 1 lets blocking-only scans stop early.
 */
package scheduler

import embedded.coroutines.DebugFlags
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.jvm.internal.Ref

class WorkStealingQueue {

    /**
     * Holds the tail counter through tailUpdater and is incremented after each buffered task is
     * stored.
     */
    @Volatile
    private var pendingCount: Int = 0

    @Volatile
    private var lifoSlot: Any? = null

    /**
     * Holds the count of buffered tasks with context index 1; it rises in pushToBuffer and falls
     * when such a task leaves the buffer.
     */
    @Volatile
    private var spinCount: Int = 0

    /**
     * Holds the head counter through headUpdater; only pollBuffer advances it.
     */
    @Volatile
    private var stealCount: Int = 0

    @JvmField
    val buffer: AtomicReferenceArray<Task?> = AtomicReferenceArray<Task?>(128)

    val totalSize: Int get() = if (lifoSlotUpdater.get(this) != null) bufferSize + 1 else bufferSize

    /**
     * Int subtraction keeps the difference right even after the counters overflow. For example,
     * head 5 and tail 130 give 125 indices in slots 5 to 127, then 0 and 1. Slots already emptied
     * by tryTakeFromBuffer are still counted.
     */
    val bufferSize: Int get() = tailUpdater.get(this) - headUpdater.get(this)

    /**
     * Returns -1 when a task was stolen into the ref, -2 when there is nothing to steal,
     * otherwise the nanoseconds to wait before the LIFO slot may be stolen.
     */
    fun trySteal(stealingMode: Int, blockingOnly: Ref.ObjectRef<Task?>): Long {
        // Mode 3 takes any task in head order; the other modes select by context index inside
        // tryStealFromBuffer.
        val stolen = if (stealingMode == 3) pollBuffer() else tryStealFromBuffer(stealingMode)
        if (stolen != null) {
            blockingOnly.element = stolen
            return -1L
        }
        return tryStealLifoSlot(stealingMode, blockingOnly)
    }

    fun drain(queue: WorkerLocalQueue) {
        (lifoSlotUpdater.getAndSet(this, null) as Task?)?.let {
            queue.addTask(it)
        }
        while (pollAndConsume(queue)) {}
    }

    fun pollBlocking(): Task? {
        return pollInternal(true)
    }

    fun pollInternal(blockingOnly: Boolean): Task? {
        while (true) {
            // Retries when another thread changes the slot, and stops once it is empty or holds
            // the wrong kind.
            val slot = lifoSlotUpdater.get(this) as Task? ?: break
            val isBlocking = slot.taskContext.getIndex() == 1
            if (isBlocking != blockingOnly) break
            if (lifoSlotUpdater.compareAndSet(this, slot, null)) return slot
        }
        val head = headUpdater.get(this)
        var tail = tailUpdater.get(this)
        // walks the buffer from the newest task backwards
        while (head != tail) {
            // With no index-1 tasks counted, none can remain, so the scan ends.
            if (blockingOnly && blockingCountUpdater.get(this) == 0) return null
            // Scans from tail-1 down to head without moving either counter; non-matching tasks
            // stay in place.
            tail--
            tryTakeFromBuffer(tail, blockingOnly)?.let { return it }
        }
        return null
    }

    fun pollAndConsume(queue: WorkerLocalQueue): Boolean {
        val task = pollBuffer() ?: return false
        queue.addTask(task)
        return true
    }

    /**
     * When [lifoSlot] is set the task goes straight to the buffer,
     * otherwise it replaces the LIFO slot and the previous occupant is buffered.
     */
    fun pushTask(task: Task, lifoSlot: Boolean): Task? {
        // A non-null result is the task that was not stored because the buffer was full.
        if (lifoSlot) return pushToBuffer(task)
        val previous = lifoSlotUpdater.getAndSet(this, task) as Task? ?: return null
        return pushToBuffer(previous)
    }

    fun tryReleaseBlockingTask(task: Task?) {
        if (task === null) return
        if (task.taskContext.getIndex() != 1) return
        val decrementAndGet = blockingCountUpdater.decrementAndGet(this)
        if (DebugFlags.assertionsEnabled() && decrementAndGet < 0) throw AssertionError()
    }

    fun pushToBuffer(task: Task): Task? {
        // Capping at 127 keeps the tail slot distinct from the head slot, and the task is returned
        // unstored.
        if (bufferSize == 127) return task
        // Counted before it is stored, so the counter never falls below the number of index-1
        // tasks visible in the buffer.
        if (task.taskContext.getIndex() == 1) blockingCountUpdater.incrementAndGet(this)
        val index = tailUpdater.get(this) and 0x7f
        // waits until a concurrent stealer has released the slot
        while (buffer.get(index) != null) {
            Thread.yield()
        }
        // Storing the task before tail advances means a reader that sees the new tail also finds
        // the task.
        buffer.lazySet(index, task)
        tailUpdater.incrementAndGet(this)
        return null
    }

    fun pollLifoOrBuffer(): Task? {
        return (lifoSlotUpdater.getAndSet(this, null) as Task?) ?: pollBuffer()
    }

    fun pollBuffer(): Task? {
        while (true) {
            val curr = headUpdater.get(this)
            if (curr - tailUpdater.get(this) == 0) return null
            // Losing the race retries. A slot already cleared by tryTakeFromBuffer yields null,
            // and the loop moves on to the next index.
            if (headUpdater.compareAndSet(this, curr, curr + 1)) {
                val task = buffer.getAndSet(curr and 0x7f, null)
                if (task != null) {
                    tryReleaseBlockingTask(task)
                    return task
                }
            }
        }
    }

    fun tryStealLifoSlot(stealingMode: Int, blockingOnly: Ref.ObjectRef<Task?>): Long {
        while (true) {
            val lifoTask = lifoSlotUpdater.get(this) as Task? ?: return -2L
            val isBlocking = lifoTask.taskContext.getIndex() == 1
            // Bit 1 permits index-1 tasks and bit 2 the others. With mode 2, an index-1 task
            // returns -2.
            if ((stealingMode and (if (isBlocking) 1 else 2)) == 0) return -2L
            val delta = SchedulerConfig.clock.nanoTime() - lifoTask.submissionTime
            val stealDelay = SchedulerConfig.stealDelayNanos
            // With a delay of 100 and an age of 30, this returns 70 nanoseconds to wait.
            if (delta < stealDelay) return stealDelay - delta
            if (lifoSlotUpdater.compareAndSet(this, lifoTask, null)) {
                blockingOnly.element = lifoTask
                return -1L
            }
        }
    }

    fun tryStealFromBuffer(stealingMode: Int): Task? {
        var curr = headUpdater.get(this)
        val tail = tailUpdater.get(this)
        // Mode 1 takes only index-1 tasks, and any other mode takes only the rest. Head is never
        // moved here.
        val onlyBlocking = stealingMode == 1
        while (curr != tail) {
            if (onlyBlocking && blockingCountUpdater.get(this) == 0) return null
            tryTakeFromBuffer(curr, onlyBlocking)?.let { return it }
            curr++
        }
        return null
    }

    fun tryTakeFromBuffer(index: Int, onlyBlocking: Boolean): Task? {
        val slot = index and 0x7f
        val task = buffer.get(slot)
        if (task != null && (task.taskContext.getIndex() == 1) == onlyBlocking) {
            // Compare-and-set ensures only one of several racing takers gets the task.
            if (buffer.compareAndSet(slot, task, null)) {
                // Only index-1 tasks are counted, and onlyBlocking implies that kind here.
                if (onlyBlocking) blockingCountUpdater.decrementAndGet(this)
                return task
            }
        }
        return null
    }

    /**
     * The updaters bind by field name: tail to pendingCount, head to stealCount, blocking count to
     * spinCount. Renaming a field makes the lookup fail when the class initializes.
     */
    companion object {
        @JvmField
        val lifoSlotUpdater: AtomicReferenceFieldUpdater<WorkStealingQueue, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(WorkStealingQueue::class.java, Any::class.java, "lifoSlot")

        @JvmField
        val tailUpdater: AtomicIntegerFieldUpdater<WorkStealingQueue> = AtomicIntegerFieldUpdater
            .newUpdater(WorkStealingQueue::class.java, "pendingCount")

        @JvmField
        val headUpdater: AtomicIntegerFieldUpdater<WorkStealingQueue> = AtomicIntegerFieldUpdater
            .newUpdater(WorkStealingQueue::class.java, "stealCount")

        @JvmField
        val blockingCountUpdater: AtomicIntegerFieldUpdater<WorkStealingQueue> = AtomicIntegerFieldUpdater
            .newUpdater(WorkStealingQueue::class.java, "spinCount")
    }
}
