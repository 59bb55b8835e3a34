/*
 * Walks one Note through insert, update, lookup and delete, using the rebels.persist.general
 * helpers and the persistence unit named rebels. Each write runs in its own begin/commit pair on
 * one shared EntityManager, and the two queries run outside a transaction. Both lookups match on
 * title, so they find the note only because the update renamed it to changed before they run.
 */
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import rebels.persist.general.DeleteEntity;
import rebels.persist.general.InsertEntity;
import rebels.persist.general.QueryEntity;
import rebels.persist.general.QueryEntityList;
import rebels.persist.general.UpdateEntity;
import rebels.persist.result.SingleInsertResult;

/**
 * Persists, changes, finds and deletes a Note through rebels.persist.general on H2 in memory.
 */
public class RebelsExample {

    public static void main(String[] args) throws Exception {
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("rebels");
        EntityManager em = emf.createEntityManager();

        Note note = new Note();
        note.setTitle("first");
        em.getTransaction().begin();
        SingleInsertResult inserted = InsertEntity.getInstance(note).insertNow(em);
        em.getTransaction().commit();
        // The result wraps the id in a further object, which is why getEntityID is called twice.
        Long id = inserted.getEntityID().getEntityID();
        System.out.println("inserted: success=" + inserted.isSuccess() + " id=" + id);

        note.setTitle("changed");
        em.getTransaction().begin();
        UpdateEntity.getInstance(note).updateNow(em);
        em.getTransaction().commit();
        System.out.println("updated: title=" + note.getTitle());

        Note found = QueryEntity.getInstance(Note.class, "title", "changed").query(em).getEntity();
        System.out.println("QueryEntity title=changed: id=" + found.getId() + " title=" + found.getTitle());
        List<?> list = QueryEntityList.getInstance(Note.class, "title", "changed").query(em).getEntityList();
        System.out.println("QueryEntityList title=changed: " + list.size() + " row(s)");

        em.getTransaction().begin();
        DeleteEntity.getInstance(found).deleteNow(em);
        em.getTransaction().commit();
        // Once the delete has committed, this prints whether any note with that title still
        // exists.
        System.out.println("deleted: exists=" + QueryEntity.getInstance(Note.class, "title", "changed").isExist(em));

        em.close();
        emf.close();
    }
}
