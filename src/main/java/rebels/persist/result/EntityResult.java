/*
 * Wraps one looked-up entity, possibly null, with an unchecked cast on read, an existence check
 * and its @Id value.
 */
package rebels.persist.result;

public class EntityResult implements PersistResults {
    private Object entity;

    public EntityResult(Object entity) {
        this.entity = entity;
    }

    public <T> T getEntity() {
        return (T) entity;
    }

    public boolean isExist() {
        return entity != null;
    }

    public IDResult getEntityID() {
        return new IDResult(entity);
    }
}
