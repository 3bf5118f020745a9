/*
 * Adapter that forwards every call, including the deprecated View overloads, to a wrapped pager
 * adapter so it can stand wherever a BasePagerAdapter is expected. Observer registration is
 * forwarded too, so outside observers attach to the delegate itself. The constructor also
 * registers a DelegateObserver on the delegate; when the delegate notifies its observers, the
 * wrapper runs its superclass notifyDataSetChanged on itself.
 */
package app.core;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class PagerAdapterWrapper extends BasePagerAdapter {
    @NonNull
    private final BasePagerAdapter delegate;

    public PagerAdapterWrapper(@NonNull final BasePagerAdapter adapter) {
        delegate = adapter;
        // Registered for the wrapper's whole life; through this observer the delegate keeps the
        // wrapper reachable.
        adapter.registerDataSetObserver(new DelegateObserver(this));
    }

    @NonNull
    public BasePagerAdapter getDelegate() {
        return delegate;
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public void startUpdate(final ViewGroup container) {
        delegate.startUpdate(container);
    }

    @Override
    public Object instantiateItem(final ViewGroup container,
                          final int position) {
        return delegate.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(final ViewGroup container,
                      final int position,
                      final Object object) {
        delegate.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(final ViewGroup container,
                      final int position,
                      final Object object) {
        delegate.setPrimaryItem(container, position, object);
    }

    @Override
    public void finishUpdate(final ViewGroup container) {
        delegate.finishUpdate(container);
    }

    @Override
    @Deprecated
    public void startUpdate(final View container) {
        delegate.startUpdate(container);
    }

    @Override
    @Deprecated
    public Object instantiateItem(final View container,
                          final int position) {
        return delegate.instantiateItem(container, position);
    }

    @Override
    @Deprecated
    public void destroyItem(final View container,
                      final int position,
                      final Object object) {
        delegate.destroyItem(container, position, object);
    }

    @Override
    @Deprecated
    public void setPrimaryItem(final View container,
                      final int position,
                      final Object object) {
        delegate.setPrimaryItem(container, position, object);
    }

    @Override
    @Deprecated
    public void finishUpdate(final View container) {
        delegate.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return delegate.isViewFromObject(view, object);
    }

    @Override
    public Parcelable saveState() {
        return delegate.saveState();
    }

    @Override
    public void restoreState(final Parcelable state,
                      final ClassLoader loader) {
        delegate.restoreState(state, loader);
    }

    @Override
    public int getItemPosition(final Object object) {
        return delegate.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Forwarded rather than handled here: the delegate announces the change, and the wrapper's
        // superclass notification follows only through DelegateObserver.
        delegate.notifyDataSetChanged();
    }

    void onDelegateDataChanged() {
        // Calls the superclass version directly, since the overridden notifyDataSetChanged would
        // just forward back to the delegate.
        super.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(final DataSetObserver observer) {
        // Observers go to the delegate, not to the wrapper's superclass, which only
        // DelegateObserver's path reaches.
        delegate.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer) {
        delegate.unregisterDataSetObserver(observer);
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return delegate.getPageTitle(position);
    }

    @Override
    public float getPageWidth(final int position) {
        return delegate.getPageWidth(position);
    }

    /**
     * Bridges the delegate's change callbacks into the wrapper; invalidation is handled the same
     * way as a change.
     */
    static class DelegateObserver extends DataSetObserver {
        final PagerAdapterWrapper wrapper;

        private DelegateObserver(final PagerAdapterWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onChanged() {
            if (wrapper != null) {
                wrapper.onDelegateDataChanged();
            }
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    }
}
