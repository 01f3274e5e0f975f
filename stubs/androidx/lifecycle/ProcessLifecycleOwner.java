// Stand-in for AndroidX ProcessLifecycleOwner: the app counts as STARTED while any CompatActivity is started.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;

import java.util.HashSet;

public class ProcessLifecycleOwner implements LifecycleOwner {

    public static ProcessLifecycleOwner instance = new ProcessLifecycleOwner();

    public HashSet<Activity> startedActivities = new HashSet<>();
    public Application application;

    public Lifecycle lifecycle = new Lifecycle() {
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

    public void activityCreated(Activity activity) {
        // A new Application object means a new process: activities of the old one no longer count.
        if (activity.getApplication() != application) {
            application = activity.getApplication();
            startedActivities.clear();
        }
    }

    public void activityStarted(Activity activity) {
        activityCreated(activity);
        startedActivities.add(activity);
    }

    public void activityStopped(Activity activity) {
        startedActivities.remove(activity);
    }
}
