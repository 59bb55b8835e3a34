/*
 * Wraps one inserted entity; insertion counts as successful when the entity is non-null, and its
 * @Id is read through IDResult.
 */
package rebels.persist.result;

public class SingleInsertResult implements PersistResults {
    private Object entity;

    public SingleInsertResult(Object object) {
        this.entity = object;
    }

    public <T> T getEntity() {
        return (T) entity;
    }

    public IDResult getEntityID() {
        return new IDResult(entity);
    }

    public boolean isSuccess() {
        return entity != null;
    }
}
