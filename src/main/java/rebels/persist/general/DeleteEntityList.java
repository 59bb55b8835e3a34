/*
 * Deletes a list of entities through ListDelete; getInstance takes the shared Pexe instance and
 * stores the list in it before delete runs.
 */
package rebels.persist.general;

import java.util.List;

import rebels.exception.SysError;
import rebels.persist.kernel.ListDelete;

public class DeleteEntityList extends ListDelete {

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
    public static DeleteEntityList getInstance(List entitys) throws SysError {
        DeleteEntityList deleteEntityList = Pexe.getPexeObject(DeleteEntityList.class);
        deleteEntityList.setEntitys(entitys);
        return deleteEntityList;
    }

}
