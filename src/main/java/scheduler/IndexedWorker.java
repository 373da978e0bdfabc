/*
 * Worker that only carries a fixed index; its runTask does nothing, so tasks finishing under it
 * trigger no follow-up.
 */
package scheduler;

public final class IndexedWorker implements Worker {
    @Override // scheduler.Worker
    public int getIndex() {
        return this.index;
    }

    @Override // scheduler.Worker
    public void runTask() {
    }

    public IndexedWorker(int index) {
        this.index = index;
    }

    public final int index;
}
