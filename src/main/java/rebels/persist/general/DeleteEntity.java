/*
 * Deletes one entity through SingleDelete; getInstance takes the shared instance from Pexe and
 * stores the entity in it before delete runs.
 */
package rebels.persist.general;

import rebels.exception.SysError;
import rebels.persist.kernel.SingleDelete;

public class DeleteEntity extends SingleDelete {

    private Object entity;

    public void setEntity(Object entity) {
        this.entity = entity;
    }

    @Override
    protected Object getEntity() {
        return entity;
    }

    /**
     * Pexe returns one cached instance per class, so this call replaces any entity set earlier.
     */
    public static DeleteEntity getInstance(Object entity) throws SysError {
        DeleteEntity deleteEntity = Pexe.getPexeObject(DeleteEntity.class);
        deleteEntity.setEntity(entity);
        return deleteEntity;
    }

}
