/*
 * Computes each entity's @Id value once, at construction.
 */
package rebels.persist.result;

import java.util.ArrayList;
import java.util.List;

public class ListIDResult implements PersistResults {
    private List<Long> entityIDs;

    public ListIDResult(List entitys) {
        entityIDs = new ArrayList<>();

        // IDs keep the list's order, and an entity without a readable @Id adds null, so both lists
        // have equal size.
        for (Object obj : entitys) {
            entityIDs.add(IDResult.getEntityID(obj));
        }
    }

    public List<Long> getEntityIDs() {
        return entityIDs;
    }
}
