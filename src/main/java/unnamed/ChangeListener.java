/*
 * Callback contract with one method per event on a LifecycleOwner2: selected, changed, deleted,
 * added, updated and removed.
 */
package unnamed;

public interface ChangeListener extends Listener {
    void onSelected(LifecycleOwner2 object);

    void onChanged(LifecycleOwner2 object);

    void onDeleted(LifecycleOwner2 object);

    void onAdded(LifecycleOwner2 object);

    void onUpdated(LifecycleOwner2 object);

    void onRemoved(LifecycleOwner2 object);
}
