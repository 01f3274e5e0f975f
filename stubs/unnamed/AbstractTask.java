// Stand-in for the ads SDK's background task base: a task with nothing to do.
package unnamed;

public abstract class AbstractTask implements Runnable {
    @Override
    public void run() {
    }
}
