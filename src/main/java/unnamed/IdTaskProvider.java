package unnamed;

import com.google.android.gms.tasks.Task;

/**
 * Both calls return Play services Tasks, which complete asynchronously.
 */
public interface IdTaskProvider {

    Task<String> getId();

    Task<TokenResult> fetch(boolean forceRefresh);
}
