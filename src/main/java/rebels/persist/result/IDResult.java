/*
 * Reads an entity's identifier by reflection: the first field declared on the entity's own class
 * that carries the JPA @Id annotation is read and cast to Long.
 */
package rebels.persist.result;

import java.lang.reflect.Field;

import javax.persistence.Id;

public class IDResult implements PersistResults {
    private Long entityID;

    public IDResult(Object entity) {
        entityID = getEntityID(entity);
    }

    public Long getEntityID() {
        return entityID;
    }

    // Returns the value of the first readable field annotated with @Id, or null if none
    public static Long getEntityID(Object entity) {
        // getDeclaredFields lists only the entity's own class, so an @Id field inherited from a
        // superclass is not found and null results; a null entity throws NullPointerException.
        for (Field field : entity.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(Id.class)) {
                try {
                    field.setAccessible(true);
                    Long fieldValue = (Long) field.get(entity);
                    field.setAccessible(false);
                    return fieldValue;
                } catch (IllegalArgumentException | IllegalAccessException e) {
                }
            }
        }
        return null;
    }
}
