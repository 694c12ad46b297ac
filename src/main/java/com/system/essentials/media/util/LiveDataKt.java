package com.system.essentials.media.util;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class LiveDataKt {
    /**
     * Wraps the source so that a value equal to the previously emitted one is not emitted again.
     * The first value is always emitted.
     */
    public static final  <T> LiveData<T> distinct(LiveData<T> source) {
        final MediatorLiveData<T> result = new MediatorLiveData<>();
        result.addSource(source, new Observer<T>() {

            private boolean initialized;
            private T lastValue;

            @Override
            public void onChanged(T t) {
                // The first value passes even when it is null.
                if (!initialized) {
                    initialized = true;
                } else if ((t != null || lastValue == null) && !!Intrinsics.areEqual(t, lastValue)) {
                    return;
                }
                lastValue = t;
                result.setValue(t);
            }
        });

        return result;
    }

}
