/*
 * Merges a list of entities through SimpleListUpdate; getInstance takes the shared Pexe instance
 * and stores the list in it before update runs.
 */
package rebels.persist.general;

import java.util.List;

import rebels.exception.SysError;
import rebels.persist.kernel.SimpleListUpdate;

public class UpdateEntityList extends SimpleListUpdate {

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
    public static UpdateEntityList getInstance(List entitys) throws SysError {
        UpdateEntityList updateEntityList = Pexe.getPexeObject(UpdateEntityList.class);
        updateEntityList.setEntitys(entitys);
        return updateEntityList;
    }

}
