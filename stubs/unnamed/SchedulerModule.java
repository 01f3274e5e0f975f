// Stand-in for the ads SDK's scheduler provider.
package unnamed;

import java.util.concurrent.Executor;

public class SchedulerModule implements ProviderDelegate {
    public final Executor scheduler;

    public SchedulerModule(Executor scheduler) {
        this.scheduler = scheduler;
    }

    public Executor provideScheduler() {
        return scheduler;
    }

    @Override
    public Object get() {
        return provideScheduler();
    }
}
