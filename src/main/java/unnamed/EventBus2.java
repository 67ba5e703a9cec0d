/*
 * Event bus that maps each event type to handlers, each paired with the Executor that runs it.
 * Until drainQueue is called, dispatch only buffers events in pendingEvents. drainQueue nulls the
 * queue and replays the buffered events. After that, dispatch hands each event straight to every
 * subscriber of its exact type.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class EventBus2 implements EventPublisher, EventSubscriber {
    public final Executor executor;
    public final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> subscribers = new HashMap();
    /**
     * While non-null, delivery is deferred; drainQueue sets it to null, and no code here sets it
     * again.
     */
    public Queue<Event<?>> pendingEvents = new ArrayDeque();

    public EventBus2(Executor executor) {
        this.executor = executor;
    }

    public final synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getSubscribers(Event<?> event) {
        // Lookup uses event.getType() only, so handlers registered for a supertype are not
        // reached.
        Map<EventHandler<Object>, Executor> map = this.subscribers.get(event.getType());
        if (map == null) {
            return Collections.emptySet();
        }
        return map.entrySet();
    }

    public void dispatch(final Event<?> event) {
        Checks.checkNotNull(event);
        synchronized (this) {
            Queue<Event<?>> queue = this.pendingEvents;
            if (queue != null) {
                queue.add(event);
                return;
            }
        }
        // Iterates the live ConcurrentHashMap entry set outside the lock, so a subscription made
        // concurrently may or may not be seen.
        for (final Map.Entry<EventHandler<Object>, Executor> entry : getSubscribers(event)) {
            entry.getValue().execute(new Runnable() {
                @Override
                public final void run() {
                    ((EventHandler) entry.getKey()).handle(event);
                }
            });
        }
    }

    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Checks.checkNotNull(type);
        Checks.checkNotNull(handler);
        Checks.checkNotNull(executor);
        // Subscribing the same handler again replaces its executor instead of adding a second
        // entry.
        if (!this.subscribers.containsKey(type)) {
            this.subscribers.put(type, new ConcurrentHashMap<>());
        }
        this.subscribers.get(type).put((EventHandler<Object>) handler, executor);
    }

    public void drainQueue() {
        Queue<Event<?>> queue;
        synchronized (this) {
            queue = null;
            Queue<Event<?>> queue2 = this.pendingEvents;
            if (queue2 != null) {
                // The field is nulled inside the lock before the replay, so the replayed dispatch
                // calls deliver events instead of queuing them again.
                this.pendingEvents = null;
                queue = queue2;
            }
        }
        if (queue != null) {
            Iterator<Event<?>> it = queue.iterator();
            while (it.hasNext()) {
                dispatch(it.next());
            }
        }
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        // Uses the bus's default executor passed to the constructor.
        subscribe(type, this.executor, handler);
    }
}
