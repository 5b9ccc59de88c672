// Stand-in for androidx.databinding.BaseObservable (databinding-runtime, not served by Maven Central):
// keeps the property-change callbacks and notifies them.
package androidx.databinding;

import java.util.ArrayList;
import java.util.List;

public class BaseObservable implements Observable {
    private transient List<OnPropertyChangedCallback> callbacks;

    public BaseObservable() {
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        synchronized (this) {
            if (callbacks == null) {
                callbacks = new ArrayList<>();
            }
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        synchronized (this) {
            if (callbacks != null) {
                callbacks.remove(callback);
            }
        }
    }

    /** Notifies listeners that all properties of this instance have changed. */
    public void notifyChange() {
        notifyPropertyChanged(0);
    }

    /** Notifies listeners that the property with the given BR id has changed. */
    public void notifyPropertyChanged(int fieldId) {
        List<OnPropertyChangedCallback> copy;
        synchronized (this) {
            if (callbacks == null) {
                return;
            }
            copy = new ArrayList<>(callbacks);
        }
        for (OnPropertyChangedCallback callback : copy) {
            callback.onPropertyChanged(this, fieldId);
        }
    }
}
