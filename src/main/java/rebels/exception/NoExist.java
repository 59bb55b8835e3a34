/*
 * Checked RebelsException subtype with optional message; adds no state.
 */
package rebels.exception;

public class NoExist extends RebelsException {
    public NoExist() {}
    public NoExist(String msg) {
        super(msg);
    }
}
