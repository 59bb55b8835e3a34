/*
 * Exercises the persistence helpers against the EntityManager em inherited from JpaTestBase,
 * taking one Item and then a list of two Items through insert, update, query and delete. Each step
 * is checked through a later query, so the order matters: the insert is expected to fill in the id
 * fields, and the delete works on what the query returned.
 */
package rebels.persist;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import rebels.persist.general.DeleteEntity;
import rebels.persist.general.DeleteEntityList;
import rebels.persist.general.InsertEntity;
import rebels.persist.general.InsertEntityList;
import rebels.persist.general.QueryEntity;
import rebels.persist.general.QueryEntityList;
import rebels.persist.general.UpdateEntity;
import rebels.persist.general.UpdateEntityList;
import rebels.persist.result.EntityResult;
import rebels.persist.result.InsertResult;
import rebels.persist.result.SingleInsertResult;

/** The general classes, single and list forms. */
public class PexeTest extends JpaTestBase {

    @Test
    public void singleEntityRoundTrip() throws Exception {
        Item item = new Item("a", 1);
        SingleInsertResult inserted = InsertEntity.getInstance(item).insertNow(em);
        assertTrue(inserted.isSuccess());
        assertNotNull(item.id);
        // The insert result must carry the same id that the insert wrote into the entity's id
        // field.
        assertEquals(item.id, inserted.getEntityID().getEntityID());

        item.qty = 5;
        UpdateEntity.getInstance(item).updateNow(em);
        EntityResult found = QueryEntity.getInstance(Item.class, "name", "a").query(em);
        assertEquals(5, ((Item) found.getEntity()).qty);
        assertEquals(item.id, found.getEntityID().getEntityID());
        assertEquals(1, QueryEntityList.getInstance(Item.class, "name", "a").query(em).getEntityList().size());

        DeleteEntity.getInstance(found.getEntity()).deleteNow(em);
        assertFalse(QueryEntity.getInstance(Item.class, "name", "a").isExist(em));
    }

    @Test
    public void entityListRoundTrip() throws Exception {
        List<Item> items = Arrays.asList(new Item("b", 1), new Item("b", 2));
        InsertResult inserted = InsertEntityList.getInstance(items).insertNow(em);
        assertTrue(inserted.isSuccess());
        assertEquals(Arrays.asList(items.get(0).id, items.get(1).id), inserted.getEntityID().getEntityIDs());

        items.get(0).name = "c";
        items.get(1).name = "c";
        UpdateEntityList.getInstance(items).updateNow(em);
        // clear() detaches every managed instance, so the query below must read the new names from
        // the database rather than hand back the objects already held in memory.
        em.clear();
        List<?> found = QueryEntityList.getInstance(Item.class, "name", "c").query(em).getEntityList();
        assertEquals(2, found.size());

        // Deletes the instances the query returned, not the originals in items, which clear() left
        // detached.
        DeleteEntityList.getInstance(found).deleteNow(em);
        assertTrue(QueryEntityList.getInstance(Item.class, "name", "c").query(em).isEmpty());
    }
}
