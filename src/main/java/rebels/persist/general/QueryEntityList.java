/*
 * Lists the entities whose named field equals a string value. It builds a JPQL select from the
 * class's simple name and binds the value; SimpleListQuery runs it and refreshes each row, or caps
 * the query at one row for isExist.
 */
package rebels.persist.general;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import rebels.exception.SysError;
import rebels.persist.kernel.SimpleListQuery;

public class QueryEntityList extends SimpleListQuery {

    private String entity;

    private String field;
    private String value;

    /**
     * Only the simple class name is kept, and it serves as the entity name in the query.
     */
    public void setFieldAndValue(Class<?> entity, String field, String value) {
        this.entity = entity.getSimpleName();
        this.field = field;
        this.value = value;
    }

    @Override
    protected Query getQuery(EntityManager em) {
        Query query = em.createQuery(getSQL());
        // Binds value to the :param placeholder from getSQL; the field name is spliced in as text.
        query.setParameter("param", value);
        return query;
    }

    /**
     * Example: Order and field status give SELECT entity FROM Order entity WHERE entity.status =
     * :param.
     */
    private String getSQL() {
        return "SELECT entity FROM ".concat(entity).concat(" entity ").concat("WHERE entity.").concat(field)
                .concat(" = :param");
    }

    public static QueryEntityList getInstance(Class<?> entity, String field, String value) throws SysError {
        QueryEntityList queryEntityList = Pexe.getPexeObject(QueryEntityList.class);
        queryEntityList.setFieldAndValue(entity, field, value);
        return queryEntityList;
    }

}
