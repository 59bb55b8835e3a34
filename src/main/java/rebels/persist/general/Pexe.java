/*
 * Keeps one instance of each PexeObject class, keyed by its fully qualified name. The first
 * request creates it by reflection, and every later request returns that same object.
 */
package rebels.persist.general;

import java.util.concurrent.ConcurrentHashMap;

import rebels.exception.SysError;
import rebels.persist.kernel.PexeObject;
import rebels.tools.Reflect;

public class Pexe {
    private static final ConcurrentHashMap<String, PexeObject> pexeObjects = new ConcurrentHashMap<>();
    public static <T extends PexeObject> T getPexeObject(Class<?> pexeClass) throws SysError {
        String pexeName = pexeClass.getName();
        PexeObject pexeObject;
        if (pexeObjects.containsKey(pexeName)) {
            pexeObject = pexeObjects.get(pexeName);
        } else {
            pexeObject = Reflect.createObject(pexeClass);
            pexeObjects.put(pexeName, pexeObject);
        }
        // Unchecked cast: if T does not match pexeClass, the ClassCastException appears at the
        // caller's assignment.
        return (T) pexeObject;
    }
}
