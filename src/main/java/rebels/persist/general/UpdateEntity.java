/*
 * Merges one entity through SimpleSingleUpdate; getInstance takes the shared Pexe instance and
 * stores the entity in it before update runs.
 */
package rebels.persist.general;

import rebels.exception.SysError;
import rebels.persist.kernel.SimpleSingleUpdate;

public class UpdateEntity extends SimpleSingleUpdate {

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
    public static UpdateEntity getInstance(Object entity) throws SysError {
        UpdateEntity updateEntity = Pexe.getPexeObject(UpdateEntity.class);
        updateEntity.setEntity(entity);
        return updateEntity;
    }

}
