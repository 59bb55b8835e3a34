/*
 * Base checked exception under Exception, offering empty and message constructors.
 */
package rebels.exception;

public class RebelsException extends Exception {
    public RebelsException() {}
    public RebelsException(String msg) {
        super(msg);
    }
}
