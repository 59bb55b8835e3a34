/*
 * Persists a list of entities through SimpleListInsert; getInstance takes the shared Pexe instance
 * and stores the list in it before insert runs.
 */
package rebels.persist.general;

import java.util.List;

import rebels.exception.SysError;
import rebels.persist.kernel.SimpleListInsert;

public class InsertEntityList extends SimpleListInsert {

    private List entitys;

    public void setEntitys(List entitys) {
        this.entitys = entitys;
    }

    @Override
    protected List getEntitys() {
        return entitys;
    }

    /**
     * The instance is cached per class, so the list set here replaces the previous one.
     */
    public static InsertEntityList getInstance(List entitys) throws SysError {
        InsertEntityList insertEntityList = Pexe.getPexeObject(InsertEntityList.class);
        insertEntityList.setEntitys(entitys);
        return insertEntityList;
    }

}
