/*
 * Abstract Allocator that hands every window and period query it overrides, unchanged, to a
 * wrapped Allocator. Subclasses override only the queries whose answers they need to change and
 * inherit pass-through behaviour for the rest.
 */
package unnamed;

public abstract class ForwardingTimeline extends Allocator {
    /**
     * Receives every delegated call; being final, the wrapped instance cannot be replaced after
     * construction.
     */
    public final Allocator timeline;

    public ForwardingTimeline(Allocator timeline) {
        this.timeline = timeline;
    }

    @Override // unnamed.Allocator
    public int getWindowCount() {
        return this.timeline.getWindowCount();
    }

    @Override // unnamed.Allocator
    public int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        return this.timeline.getPreviousWindowIndex(windowIndex, repeatMode, shuffleModeEnabled);
    }

    @Override // unnamed.Allocator
    public int getLastWindowIndex(boolean shuffleModeEnabled) {
        return this.timeline.getLastWindowIndex(shuffleModeEnabled);
    }

    @Override // unnamed.Allocator
    public int getFirstWindowIndex(boolean shuffleModeEnabled) {
        return this.timeline.getFirstWindowIndex(shuffleModeEnabled);
    }

    @Override // unnamed.Allocator
    public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        return this.timeline.getNextWindowIndex(windowIndex, repeatMode, shuffleModeEnabled);
    }

    @Override // unnamed.Allocator
    public Allocator.Window getWindow(int windowIndex, Allocator.Window window, long positionProjectionUs) {
        return this.timeline.getWindow(windowIndex, window, positionProjectionUs);
    }

    @Override // unnamed.Allocator
    public int getPeriodCount() {
        return this.timeline.getPeriodCount();
    }

    @Override // unnamed.Allocator
    public int getIndexOfPeriod(Object uid) {
        return this.timeline.getIndexOfPeriod(uid);
    }

    @Override // unnamed.Allocator
    public Allocator.Period getPeriod(int periodIndex, Allocator.Period period, boolean setIds) {
        return this.timeline.getPeriod(periodIndex, period, setIds);
    }

    @Override // unnamed.Allocator
    public Object getUidOfPeriod(int periodIndex) {
        return this.timeline.getUidOfPeriod(periodIndex);
    }
}
