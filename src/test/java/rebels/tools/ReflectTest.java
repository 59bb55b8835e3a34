/*
 * Checks Reflect's field lookup, reading, writing and object creation on the small Holder class,
 * and that its lookup failures surface as SysError naming what was not found. Also checks
 * DataType's element, key and value type detection. Holder's id carries the JPA @Id annotation, so
 * the annotation lookup has exactly one field to match.
 */
package rebels.tools;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.persistence.Id;

import org.junit.Test;

import rebels.exception.NoExist;
import rebels.exception.SysError;

/** Reflect and DataType as EntityCheck uses them. */
public class ReflectTest {
    static class Holder {
        @Id
        Long id = 3L;
        List<String> names;
        ArrayList<String> arrayNames;
    }

    @Test
    public void fieldsReadAndWritten() throws Exception {
        Holder holder = new Holder();
        Field names = Reflect.getField(holder, "names");
        Reflect.setFieldValue(holder, "names", Arrays.asList("a"));
        assertEquals(Arrays.asList("a"), Reflect.getFieldValue(holder, names));
        assertEquals(Long.valueOf(3), Reflect.getAnnotationFieldValue(holder, Id.class));
        assertEquals("id", Reflect.findField(holder, Id.class).getName());
        // The lookup by type must find id, the only Long field in Holder.
        assertEquals(Long.valueOf(3), Reflect.getFieldValue(holder, Long.class));
        assertTrue(Reflect.createObject(ArrayList.class) instanceof ArrayList);
        assertTrue(Reflect.createObject("java.util.ArrayList") instanceof ArrayList);
    }

    @Test
    public void failuresAreSysErrors() {
        Holder holder = new Holder();
        try {
            // No Holder field carries @Deprecated, so the lookup must fail and its message must
            // name the annotation.
            Reflect.findField(holder, Deprecated.class);
            fail();
        } catch (SysError e) {
            assertTrue(e.getMessage().contains("Deprecated"));
        }
        try {
            Reflect.getField(holder, "missing");
            fail();
        } catch (SysError e) {
            assertTrue(e.getMessage().contains("missing"));
        }
        try {
            Reflect.createObject("no.such.Type");
            fail();
        } catch (SysError e) {
            assertTrue(e.getMessage().contains("no.such.Type"));
        }
    }

    @Test
    public void dataTypes() throws Exception {
        assertEquals(String.class, DataType.getListType(Arrays.asList("a")));
        assertEquals(Integer.class, DataType.getMapValueType(Collections.singletonMap("k", 1)));
        assertEquals(String.class, DataType.getMapKeyType(Collections.singletonMap("k", 1)));
        try {
            // An empty list yields no element type; getListType must throw NoExist instead.
            DataType.getListType(new ArrayList<>());
            fail();
        } catch (NoExist expected) {
        }
        // isList is expected to accept the field declared as List but reject the one declared as
        // ArrayList.
        assertTrue(DataType.isList(Holder.class.getDeclaredField("names")));
        assertFalse(DataType.isList(Holder.class.getDeclaredField("arrayNames")));
        assertEquals(String.class, DataType.getArrayType(String[].class));
        // A class that is not an array gives null rather than an exception.
        assertNull(DataType.getArrayType(String.class));
    }
}
