package unnamed;

import com.applovin.impl.sdk.AppLovinAdBase;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Represents a queue of ads.
 */
public class AdQueue {
    public final Queue<AppLovinAdBase> queue;

    /**
     * Every method locks this object. Nested calls such as isEmpty from poll do not deadlock
     * because Java monitors are reentrant.
     */
    public final Object queueLock;

    public AdQueue() {
        queueLock = new Object();
        queue = new LinkedList<>();
    }

    /**
     * Dequeues the head ad from internal queue.
     *
     * @return Head ad in internal queue, or {@code null} if queue is empty.
     */
    public AppLovinAdBase poll() {
        synchronized (queueLock) {
            return isEmpty() ? null : queue.poll();
        }
    }

    /**
     * Enqueues specified ad into internal queue.
     *
     * @param ad Ad to enqueue in internal queue.
     */
    public void enqueue(AppLovinAdBase ad) {
        synchronized (queueLock) {
            // Because the check is "> 25", the queue can hold 26 ads. Past that, the new ad is
            // dropped and the queued ones are kept.
            if (size() > 25) {
                Logger3.log("AppLovinSdk", "Maximum queue capacity reached - discarding ad...");
            } else {
                queue.offer(ad);
            }
        }
    }

    /**
     * @return {@code true} if internal queue is empty.
     */
    public boolean isEmpty() {
        synchronized (queueLock) {
            return size() == 0;
        }
    }

    /**
     * @return Head ad in internal queue, or {@code null} if internal queue is empty.
     */
    public AppLovinAdBase peek() {
        synchronized (queueLock) {
            return queue.peek();
        }
    }

    /**
     * @return Current size of internal queue.
     */
    public int size() {
        synchronized (queueLock) {
            return queue.size();
        }
    }
}
