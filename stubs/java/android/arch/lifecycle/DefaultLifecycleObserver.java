// Stand-in for android.arch.lifecycle:common-java8 1.1.1 (not served): DefaultLifecycleObserver.
package android.arch.lifecycle;

/**
 * A lifecycle observer whose callbacks all default to doing nothing; Lifecycling adapts it as a
 * FullLifecycleObserver.
 */
public interface DefaultLifecycleObserver extends FullLifecycleObserver {

    @Override
    default void onCreate(LifecycleOwner owner) {
    }

    @Override
    default void onStart(LifecycleOwner owner) {
    }

    @Override
    default void onResume(LifecycleOwner owner) {
    }

    @Override
    default void onPause(LifecycleOwner owner) {
    }

    @Override
    default void onStop(LifecycleOwner owner) {
    }

    @Override
    default void onDestroy(LifecycleOwner owner) {
    }
}
