/*
 * Enumerates five operation kinds: query, create, edit, delete and detail.
 */
package rebels.type;

public enum OperaType {
    QUERY,
    CREATE,
    EDIT,
    DELETE,
    DETAIL
}
