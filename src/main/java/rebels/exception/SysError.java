/*
 * Checked RebelsException subtype with optional message; adds no state.
 */
package rebels.exception;

public class SysError extends RebelsException {
    public SysError() {}
    public SysError(String msg) {
        super(msg);
    }
}
