/*
 * Stateless singleton Runnable that only logs a ping-success message when it runs.
 */
package unnamed;

public final class PingTask implements Runnable {
    public static final PingTask INSTANCE = new PingTask();

    @Override
    public final void run() {
        LogUtil.log("Pinged SB successfully.");
    }
}
