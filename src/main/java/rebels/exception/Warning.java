/*
 * Checked RebelsException subtype with optional message; adds no state.
 */
package rebels.exception;

public class Warning extends RebelsException {
    public Warning() {}
    public Warning(String msg) {
        super(msg);
    }
}
