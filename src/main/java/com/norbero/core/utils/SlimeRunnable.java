/*
 * Task with a run step, plus completion and cancellation hooks that do nothing unless overridden.
 */
package com.norbero.core.utils;

public interface SlimeRunnable {

    void run();

    default void onComplete() {

    }

    default void onCancel() {

    }

}
