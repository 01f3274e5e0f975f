// Stand-in for AndroidX AppCompatActivity: a plain Activity that reports its start and stop to ProcessLifecycleOwner.
package unnamed;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwner;

public class CompatActivity extends Activity {

    @Override
    protected void onStart() {
        super.onStart();
        ProcessLifecycleOwner.get().activityStarted(this);
    }

    @Override
    protected void onStop() {
        ProcessLifecycleOwner.get().activityStopped(this);
        super.onStop();
    }
}
