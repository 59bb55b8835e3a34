/*
 * Merges entity-valued fields of an operation object into the persistence context before that
 * operation persists or merges its main entity. Fields are read by reflection: a non-null field
 * whose type carries @Entity is merged, and for a List field every element is merged when DataType
 * reports an @Entity element type.
 */
package rebels.persist.kernel;

import java.lang.reflect.Field;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EntityManager;

import rebels.exception.NoExist;
import rebels.exception.SysError;
import rebels.tools.DataType;
import rebels.tools.Reflect;

public class EntityCheck {
    public static void checkCascade(EntityManager em, Object jpaql) throws SysError {
        // getDeclaredFields excludes inherited fields, so only fields declared on the concrete
        // subclass are scanned.
        Field[] fields = jpaql.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (field.getType().isAnnotationPresent(Entity.class)) {
                // 级联更新
                Object entity = Reflect.getFieldValue(jpaql, field);
                // A null entity field is skipped rather than merged.
                if (entity != null) {
                    em.merge(entity);
                }
            } else if (field.getType() == List.class) {
                // 看看是不是级联集合
                List entitys = (List) Reflect.getFieldValue(jpaql, field);
                if (entitys != null) {
                    try {
                        Class<?> entityClass = DataType.getListType(entitys);
                        // The element type decides whether any element is merged; a list of
                        // non-entities is left alone.
                        if (entityClass.isAnnotationPresent(Entity.class)) {
                            for (Object entity : entitys) {
                                em.merge(entity);
                            }
                        }
                    } catch (NoExist noExist) {
                        // 无法确定元素类型时跳过
                    }
                }
            }
        }
    }
}
