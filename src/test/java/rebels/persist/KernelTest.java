/*
 * Tests the kernel query, update and insert bases through small subclasses over Item, with rows
 * written through InsertEntityList. ListQuery pages and counts, SingleQuery reports a row only
 * when exactly one matches, ScriptUpdate succeeds only when a row changed, and SingleInsert hands
 * its entity to cascadeEntity and saves its other entity and list fields.
 */
package rebels.persist;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.junit.Test;

import rebels.persist.general.InsertEntityList;
import rebels.persist.kernel.ListQuery;
import rebels.persist.kernel.QueryPaged;
import rebels.persist.kernel.ScriptUpdate;
import rebels.persist.kernel.SingleInsert;
import rebels.persist.kernel.SingleQuery;
import rebels.persist.result.EntityListResult;

/** The kernel bases that callers extend. */
public class KernelTest extends JpaTestBase {

    /**
     * Lists the rows named "p" ordered by quantity; the count query gives the total that paged
     * results report.
     */
    static class ItemsNamed extends ListQuery {
        protected Query getQuery(EntityManager em) {
            return em.createQuery("SELECT i FROM Item i WHERE i.name = :n ORDER BY i.qty").setParameter("n", "p");
        }

        protected Query getCountQuery(EntityManager em) {
            return em.createQuery("SELECT COUNT(i) FROM Item i WHERE i.name = :n").setParameter("n", "p");
        }
    }

    static class OneNamed extends SingleQuery {
        String name;

        protected Query getQuery(EntityManager em) {
            return em.createQuery("SELECT i FROM Item i WHERE i.name = :n").setParameter("n", name);
        }
    }

    static class Rename extends ScriptUpdate {
        String from;

        protected Query getUpdateQuery(EntityManager em) {
            return em.createQuery("UPDATE Item i SET i.name = :to WHERE i.name = :from")
                    .setParameter("to", "renamed").setParameter("from", from);
        }
    }

    static class InsertWithCascade extends SingleInsert {
        Item main;
        Item related;
        List<Item> relatedList;
        List<Item> emptyList = new ArrayList<>();
        Object cascaded;

        protected void cascadeEntity(Object entity) {
            cascaded = entity;
        }

        protected Object getEntity() {
            return main;
        }
    }

    private void insert(Item... items) throws Exception {
        InsertEntityList.getInstance(Arrays.asList(items)).insertNow(em);
    }

    private static QueryPaged paged(int first, int max, boolean force) {
        QueryPaged paged = new QueryPaged();
        paged.setFirst(first);
        paged.setMax(max);
        paged.setForceCount(force);
        return paged;
    }

    @Test
    public void listQueryPagesAndCounts() throws Exception {
        // Three "p" rows with quantities 1, 2 and 3, and one "q" row that both queries must leave
        // out.
        insert(new Item("p", 1), new Item("p", 2), new Item("p", 3), new Item("q", 4));
        ItemsNamed query = new ItemsNamed();

        // Without paging every row comes back and the count stays 0, so no count is made.
        EntityListResult all = query.query(em);
        assertEquals(3, all.getEntityList().size());
        assertEquals(0, all.getCount());

        // Page first 0, max 2 returns two rows and counts all three.
        query.setQueryPaged(paged(0, 2, false));
        EntityListResult first = query.query(em);
        assertEquals(2, first.getEntityList().size());
        assertEquals(3, first.getCount());

        // Page first 2 returns just the qty 3 row and, unforced, a count of 0.
        query.setQueryPaged(paged(2, 2, false));
        EntityListResult second = query.queryObject(em);
        assertEquals(3, ((Item) second.getEntityList().get(0)).qty);
        assertEquals(0, second.getCount());

        // Max 0 returns the two rows from index 1 on, so it sets no limit.
        query.setQueryPaged(paged(1, 0, false));
        assertEquals(2, query.query(em).getEntityList().size());

        // A forced count gives 3 on a later page; count and isExist give the same total directly.
        query.setQueryPaged(paged(2, 2, true));
        assertEquals(3, query.query(em).getCount());
        assertEquals(3, query.count(em));
        assertTrue(query.isExist(em));
    }

    @Test
    public void singleQueryIsEmptyForNoneOrTwoRows() throws Exception {
        insert(new Item("one", 1), new Item("two", 1), new Item("two", 2));
        OneNamed query = new OneNamed();
        query.name = "one";
        assertTrue(query.isExist(em));
        query.name = "none";
        assertFalse(query.query(em).isExist());
        query.name = "two";
        assertFalse(query.query(em).isExist());
    }

    @Test
    public void scriptUpdateSucceedsOnlyWhenARowChanged() throws Exception {
        insert(new Item("old", 1));
        Rename rename = new Rename();
        rename.from = "old";
        assertTrue(rename.updateNow(em).isSuccess());
        rename.from = "missing";
        assertFalse(rename.updateNow(em).isSuccess());
    }

    @Test
    public void singleInsertMergesEntityAndListFields() throws Exception {
        Item related = new Item("rel", 1);
        Item listed = new Item("listed", 1);
        insert(related, listed);
        // Clearing detaches both rows, so the quantities 7 and 8 reach the database only if the
        // insert saves the related fields.
        em.clear();
        related.qty = 7;
        listed.qty = 8;

        InsertWithCascade insert = new InsertWithCascade();
        insert.main = new Item("main", 1);
        insert.related = related;
        insert.relatedList = Arrays.asList(listed);
        assertTrue(insert.insertNow(em).isSuccess());

        // cascadeEntity receives the very object returned by getEntity, and all three rows are
        // read back from the database.
        assertSame(insert.main, insert.cascaded);
        assertNotNull(find("main"));
        assertEquals(7, find("rel").qty);
        assertEquals(8, find("listed").qty);
    }
}
