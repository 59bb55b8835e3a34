/*
 * Each test gets its own in-memory H2 database, with a random UUID in the name of the "rebels"
 * unit's URL and DB_CLOSE_DELAY=-1 so it outlives closed connections, plus an entity manager with
 * an open transaction. After the test the transaction is rolled back and both are closed. find
 * clears the context first, so it reads rows from the database, not cached objects.
 */
package rebels.persist;

import java.util.Collections;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.After;
import org.junit.Before;

/** A fresh H2 database per test, with a transaction open. */
public abstract class JpaTestBase {
    protected EntityManagerFactory emf;
    protected EntityManager em;

    @Before
    public void open() {
        emf = Persistence.createEntityManagerFactory("rebels", Collections.singletonMap(
                "javax.persistence.jdbc.url", "jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1"));
        em = emf.createEntityManager();
        em.getTransaction().begin();
    }

    @After
    public void close() {
        em.getTransaction().rollback();
        em.close();
        emf.close();
    }

    protected Item find(String name) throws Exception {
        em.clear();
        return rebels.persist.general.QueryEntity.getInstance(Item.class, "name", name).query(em).getEntity();
    }
}
