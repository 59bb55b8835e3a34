/*
 * Persists one entity through SimpleSingleInsert; getInstance takes the shared Pexe instance and
 * stores the entity in it before insert runs.
 */
package rebels.persist.general;

import rebels.exception.SysError;
import rebels.persist.kernel.SimpleSingleInsert;

public class InsertEntity extends SimpleSingleInsert {

    private Object entity;

    public void setEntity(Object entity) {
        this.entity = entity;
    }

    @Override
    protected Object getEntity() {
        return entity;
    }

    /**
     * One cached instance per class: each call overwrites the stored entity.
     */
    public static InsertEntity getInstance(Object entity) throws SysError {
        InsertEntity insertEntity = Pexe.getPexeObject(InsertEntity.class);
        insertEntity.setEntity(entity);
        return insertEntity;
    }

}
