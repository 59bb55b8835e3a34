/*
 * Marker type that makes the result classes here Serializable.
 */
package rebels.persist.result;

import java.io.Serializable;

public interface PersistResults extends Serializable {
}
