/*
 * Thread factory that gives every thread it creates the same name, the one passed to its
 * constructor.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String threadName;

    @Override
    public final Thread newThread(Runnable runnable) {
        String str = this.threadName;
        return new Thread(runnable, str);
    }

    public NamedThreadFactory(String str) {
        this.threadName = str;
    }
}
