/*
 * JPA entity for the persistence tests, with a generated id, a name tests look up by, and a
 * quantity.
 */
package rebels.persist;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

@Entity
public class Item {
    @Id
    @GeneratedValue
    public Long id;
    public String name;
    public int qty;

    public Item() {
    }

    public Item(String name, int qty) {
        this.name = name;
        this.qty = qty;
    }
}
