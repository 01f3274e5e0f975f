// Stand-in for AndroidX ProcessLifecycleOwner: the app counts as STARTED while any CompatActivity is started.
package androidx.lifecycle;

import android.app.Activity;

import java.util.HashSet;

public class ProcessLifecycleOwner implements LifecycleOwner {

    public static ProcessLifecycleOwner instance = new ProcessLifecycleOwner();

    public HashSet<Activity> startedActivities = new HashSet<>();

    public Lifecycle lifecycle = new Lifecycle() {
        // Observers are dropped, so none is ever notified, unlike AndroidX, which sends each one
        // lifecycle events.
        @Override
        public void addObserver(LifecycleObserver observer) {
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
        }

        @Override
        public State getCurrentState() {
            return startedActivities.isEmpty() ? State.CREATED : State.STARTED;
        }
    };

    public static ProcessLifecycleOwner get() {
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public void activityStarted(Activity activity) {
        startedActivities.add(activity);
    }

    public void activityStopped(Activity activity) {
        startedActivities.remove(activity);
    }
}
