/*
 * Boolean flag with listeners, where changing the value and notifying are separate steps:
 * setEnabled only stores the value, and listeners learn of changes only when dispatchEvent is
 * called. Subclasses implement refresh.
 */
package app.core;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ObservableFlag {
    private boolean enabled;
    /**
     * Copy-on-write, so listeners may add or remove listeners during dispatchEvent; a listener
     * added twice fires twice.
     */
    private CopyOnWriteArrayList<FlagListener> listeners = new CopyOnWriteArrayList<>();

    public ObservableFlag(boolean enabled) {
        this.enabled = enabled;
    }

    @MainThread
    public abstract void refresh();

    @MainThread
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @MainThread
    public final boolean isEnabled() {
        return enabled;
    }

    @MainThread
    public final void dispatchEvent() {
        for (FlagListener listener : listeners) {
            listener.onFlagChanged();
        }
    }

    public void addListener(@NonNull FlagListener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull FlagListener listener) {
        listeners.remove(listener);
    }
}
