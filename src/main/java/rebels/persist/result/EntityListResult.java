/*
 * Holds an entity list plus a count that is set separately and not updated by merging; addEntitys
 * merges another result's entities into this list, skipping any already present.
 */
package rebels.persist.result;

import java.util.List;

public class EntityListResult implements PersistResults {
    private long count;
    private List entitys;

    public EntityListResult(List entityList) {
        entitys = entityList;
    }

    public void setEntitys(List entityList) {
        this.entitys = entityList;
    }

    /**
     * Membership is tested with contains, which uses equals and scans the whole list for each
     * added entity; the backing list must accept add.
     */
    public void addEntitys(EntityListResult entityListResult) {
        if (!entityListResult.isEmpty()) {
            for (Object obj : entityListResult.getEntityList()) {
                if (!entitys.contains(obj)) {
                    entitys.add(obj);
                }
            }
        }
    }

    public List getEntityList() {
        return entitys;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public boolean isEmpty() {
        return entitys.isEmpty();
    }
}
