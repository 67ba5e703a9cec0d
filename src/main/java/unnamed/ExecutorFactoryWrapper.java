/*
 * Wraps another factory so each helper it creates is the delegate's helper inside a
 * QueryInterceptorOpenHelper, together with the stored callback and executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorFactoryWrapper implements SqliteOpenHelper.Factory {

    public final SqliteOpenHelper.Factory delegateFactory;

    /**
     * Query callback handed to every helper this factory creates.
     */
    public final RoomDatabase.QueryCallback pool;

    public final Executor executor;

    public ExecutorFactoryWrapper(SqliteOpenHelper.Factory delegateFactory, RoomDatabase.QueryCallback pool, Executor executor) {
        this.delegateFactory = delegateFactory;
        this.pool = pool;
        this.executor = executor;
    }

    @Override
    public SqliteOpenHelper create(SqliteOpenHelper.Configuration configuration) {
        return new QueryInterceptorOpenHelper(this.delegateFactory.create(configuration), this.pool, this.executor);
    }
}
