/*
 * Overrides two LiveData methods as public, each passing the value straight to the superclass.
 */
package unnamed;

import androidx.lifecycle.LiveData;

public class ObservableLiveData<T> extends LiveData<T> {

    @Override
    public void oooOooo(T value) {
        super.oooOooo(value);
    }

    @Override
    public void oOoOooo(T value) {
        super.oOoOooo(value);
    }
}
