/*
 * Checked RebelsException subtype with optional message; adds no state.
 */
package rebels.exception;

public class LogicError extends RebelsException {
    public LogicError() {}
    public LogicError(String msg) {
        super(msg);
    }
}
