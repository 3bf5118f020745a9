/*
 * Routes matching RxBus events to an RxEventListener on the main thread. The constructor
 * subscribes at once. onDestroy ends the subscription only after this observer has been added to
 * the owner's Lifecycle.
 */
package com.alvatix.premium.activity;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.alvatix.util.ProductionEnv;
import com.brarofen.base.utils.RxBus;

import androidx.lifecycle.LifecycleObserver;
import app.core.RxEventListener;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Listens on RxBus for events that name the target's class but come from another
 * instance, and passes them to the target. Unsubscribes when the owner is destroyed.
 */
public class RemoveDuplicateActivitiesHelper implements LifecycleObserver {
    private Subscription subscription;
    private RxEventListener target;

    public RemoveDuplicateActivitiesHelper(RxEventListener target) {
        this.target = target;
        // Subscribing here means events can arrive before the helper is added to any Lifecycle.
        subscribeToEvent(1068);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        unsubscribe();
    }

    private void subscribeToEvent(int eventCode) {
        // Drops any earlier subscription first so one helper never delivers the same event twice.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = RxBus.getInstance()
                .filter(eventCode)
                .onBackpressureBuffer()
                .compose(RxBus.OBSERVE_ON_MAIN_THREAD)
                .subscribe(new Action1<RxBus.Event>() {
                    @Override
                    public void call(RxBus.Event event) {
                        // Compares obj1's text with the simple class name only, so classes in
                        // different packages with the same simple name all match.
                        if (!TextUtils.equals(event.obj1.toString(), target.getClass().getSimpleName())) {
                            return;
                        }
                        // arg1 is compared with the target's hash code; an equal value marks the
                        // event as the target's own, and it is skipped.
                        if (event.arg1 == target.hashCode()) {
                            return;
                        }
                        target.onEvent(event);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // In RxJava an error ends the subscription; here the throwable is wrapped
                        // and passed to ProductionEnv.
                        ProductionEnv.throwExceptForDebugging(new IllegalStateException(throwable));
                    }
                });
    }

    private void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
            // Clearing the field makes a second call do nothing.
            subscription = null;
        }
    }
}
