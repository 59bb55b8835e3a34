/*
 * Checked RebelsException subtype with optional message; adds no state.
 */
package rebels.exception;

public class Bug extends RebelsException {
    public Bug() {}
    public Bug(String msg) {
        super(msg);
    }
}
