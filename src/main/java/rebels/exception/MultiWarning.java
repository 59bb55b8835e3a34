/*
 * Collects warning messages into one exception, keyed by monitKey, so several checks can report
 * together; isThrow tells callers whether anything was recorded and so whether to throw.
 */
package rebels.exception;

import java.util.HashMap;
import java.util.Map;

public class MultiWarning extends RebelsException {

    public MultiWarning() {
        super();
    }

    private final Map<String, String> warnings = new HashMap<>();

    /**
     * Putting into a HashMap means a repeated key replaces the earlier message.
     */
    public void setWarning(String monitKey, String msg) {
        warnings.put(monitKey, msg);
    }

    public void setWarning(String monitKey, Warning warning) {
        warnings.put(monitKey, warning.getMessage());
    }

    public boolean isThrow() {
        return !warnings.isEmpty();
    }

    public Map<String, String> getWarnings() {
        return warnings;
    }

}
