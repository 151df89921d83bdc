/*
 * Request task that passes client and executor to its base and always reports enabled.
 */
package unnamed;

public final class TrueResultTask extends BaseRequestTask {
    @Override
    public final boolean isEnabled() {
        return true;
    }

    public TrueResultTask(RequestClient client, RequestExecutor executor) {
        super(client, executor);
    }
}
