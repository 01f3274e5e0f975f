// Stand-in for the ads SDK's holder of its background executor.
package unnamed;

import java.util.concurrent.Executor;

public class ExecutorHolder {
    public final Executor executor;

    public ExecutorHolder(Executor executor) {
        this.executor = executor;
    }
}
