/*
 * Carries the entities inserted in one batch; success means the list is non-empty, and getEntityID
 * gathers their @Id values.
 */
package rebels.persist.result;

import java.util.List;

public class InsertResult implements PersistResults {
    private List entitys;

    public InsertResult(List entitys) {
        this.entitys = entitys;
    }

    public ListIDResult getEntityID() {
        return new ListIDResult(entitys);
    }

    public List getListEntity() {
        return entitys;
    }

    public boolean isSuccess() {
        return !entitys.isEmpty();
    }

}
