/*
 * Reports whether an update succeeded, as a flag fixed at construction.
 */
package rebels.persist.result;

public class UpdateResult implements PersistResults {
    private boolean success;

    public UpdateResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
