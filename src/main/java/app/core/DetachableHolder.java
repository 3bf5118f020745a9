package app.core;

/** A holder that lets go of heavy views once it is nearly scrolled away. */
public interface DetachableHolder {
    void onNearlyHidden();
}
