/*
 * Checks MultiWarning: isThrow is false until a warning is set, a second warning on one key
 * replaces the first, and getWarnings returns the live map, since clearing it turns isThrow false.
 */
package rebels.exception;

import static org.junit.Assert.*;

import org.junit.Test;

/** MultiWarning collects warnings by key. */
public class MultiWarningTest {
    @Test
    public void collectsByKey() {
        MultiWarning warnings = new MultiWarning();
        assertFalse(warnings.isThrow());
        warnings.setWarning("price", "bad");
        warnings.setWarning("price", new Warning("worse"));
        warnings.setWarning("name", "empty");
        assertTrue(warnings.isThrow());
        assertEquals(2, warnings.getWarnings().size());
        assertEquals("worse", warnings.getWarnings().get("price"));
        warnings.getWarnings().clear();
        assertFalse(warnings.isThrow());
    }
}
