/*
 * Reflection helpers that infer a container's element type from its first element and classify
 * fields by declared type.
 */
package rebels.tools;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rebels.exception.NoExist;

public class DataType {

    public static Class<?> getMapKeyType(Map map) throws NoExist {
        Set keys = map.keySet();
        // Delegates to getSetType, so an empty map throws NoExist and the key class comes from the
        // first key iterated.
        return getSetType(keys);
    }

    public static Class<?> getMapValueType(Map map) throws NoExist {
        Collection values = map.values();

        if (!values.isEmpty()) {
            return values.iterator().next().getClass();
        } else {
            throw new NoExist();
        }
    }

    public static Class<?> getListType(List list) throws NoExist {
        if (!list.isEmpty()) {
            // Only the first element decides: a List holding an Integer and then a String gives
            // Integer; a null first element throws NullPointerException.
            return list.iterator().next().getClass();
        } else {
            throw new NoExist();
        }
    }

    public static Class<?> getSetType(Set set) throws NoExist {
        if (!set.isEmpty()) {
            return set.iterator().next().getClass();
        } else {
            throw new NoExist();
        }
    }

    public static Class<?> getArrayType(Class<?> clz) {
        return clz.getComponentType();
    }

    public static boolean isInterface(Field field) {
        return field.getType().isInterface();
    }

    public static boolean isList(Field field) {
        // Exact match only: a field declared as ArrayList or Collection does not count as a List
        // here.
        return field.getType() == List.class;
    }

    public static boolean isMap(Field field) {
        return field.getType() == Map.class;
    }
}
