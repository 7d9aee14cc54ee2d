package shiva.nm.primitives;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
 * This class implements a one-way dependency table. That is, it records relationships between a set of keys and
 * their dependents, but not the dependents of the dependents. The choice of using the term 'keys' over 'rows' and
 * 'columns' is purposefull. For once-way dependencies to be used successfully the actual keys and their order must
 * be known from both the rows and the columns.
 * <BR>The table does not permit nulls to be placed within it.
 */

public class OneWayDependencyTable {

/*****************************************************************************
 *
 * VARIABLES
 *
 *****************************************************************************/

/**
 * The default key used to find dependencies for values not explicitly in the table.
 */

private static final String DEFAULT_KEY = "*/default/*";

// Implementation of the dependencies.
private Hashtable m_rows = new Hashtable(10);
/**
 * Reverse index of m_rows: each column maps to the row keys that list it. Both tables must change
 * together.
 */
private Hashtable m_crossed = new Hashtable(10);

/*
 * If this table is to be used to store row and column values whose type are of ConstantStringTables,
 * then these tables need to have their element values checked. Otherwise we may insert keys that
 * are not part of the table's elements, thus causing unneccesary checking later on. If unspecified
 * this member is null.
 */

private ConStringTable m_rowCheck;
/**
 * When set, add() silently drops any pair whose key is not found in these tables.
 */
private ConStringTable m_colCheck;

/*****************************************************************************
 *
 * PUBLIC METHODS
 *
 *****************************************************************************/

public OneWayDependencyTable() {
    super();
}

/*
 * Constructor used to initialize the table from a ConstantStringTable and to
 * ensure that elements added to the table are key values.
 *
 * @param keys a constant string table constraining the possible row keys used to identify dependencies.
 * @param cols a constant string table constraining the possible column keys used in dependencies.
 */

public OneWayDependencyTable(ConStringTable keys, ConStringTable cols) {
    this();
    // Every allowed row key is seeded with an empty Vector. With m_rowCheck set, addRowKey never
    // creates a row.
    Enumeration e = keys.keys();
    while (e.hasMoreElements()) {
        m_rows.put(e.nextElement(),new Vector());
    }
    m_rowCheck = keys;
    m_colCheck = cols;
}

/*
 * Add the key for a row. This is private, and can only be used via the add() method.
 */

private void addRowKey(Object rowKey, Object col) {
    // A duplicate column is ignored, so each row lists a column at most once.
    Vector v = (Vector) m_rows.get(rowKey);
    if (v == null) {
        //check for ConstantStringTable invalid entries
        if (m_rowCheck != null) return;
        v = new Vector(5);
        m_rows.put(rowKey,v);
        v.addElement(col);
    } else {
        if (!v.contains(col)) v.addElement(col);
    }
}

/*
 * Maintain a record of the corresponding row key for a column as another
 * column has been crossed. This is private, and can only be used via the add() method.
 */

private void addCrossed(Object rowKey, Object col) {
    // A duplicate row key is ignored, so each column lists a row at most once.
    Vector v = (Vector) m_crossed.get(col);
    if (v == null) {
        v = new Vector(5);
        v.addElement(rowKey);
        m_crossed.put(col,v);
    } else {
        if (!v.contains(rowKey)) v.addElement(rowKey);
    }
}

/*
 * Add a dependency and a corresponding row key and cross dependency (if specified).
 * This method may only add the key values specified, that is keys which already belong to the table's row elements.
 *
 * @param rowKey the key used to lookup a dependency
 * @param col the column element to be added as a dependent
 */

public void add(Object rowKey, Object col){
    // check ConstantStringTable values
    if (m_colCheck != null) {
        // col.toString() throws NullPointerException for a null column when a check table is set.
        // Without one, Hashtable rejects null keys.
        if ((m_colCheck.find(col.toString())) == null) return; // assume invalid entry
    }
    if (m_rowCheck != null) {
        if ( (m_rowCheck.find(rowKey.toString())) == null) return;   // assume invalid entry
    }

    // Both indexes are updated so that dependencies() and crossedDependencies() stay in step.
    addRowKey(rowKey,col);
    addCrossed(rowKey,col);
}

/*
 * Remove a dependency from the row's list of dependents and the column's crossed dependents.
 *
 * @param rowKey the key used to lookup a dependency.
 * @param col the column element to be removed as a dependent.
 */

public boolean remove(Object rowKey, Object col) {
    // Returns true only if the pair left both indexes. An emptied row remains in m_rows, so keys()
    // still lists it.
    Vector v = (Vector) m_rows.get(rowKey);
    if (v == null) return false;
    boolean removed = v.removeElement(col);
    v = (Vector) m_crossed.get(col);
    return removed && v != null && v.removeElement(rowKey);
}

/*
 * Get the list of dependents for a key.
 *
 * @param rowKey the key (row value).
 * @return a vector containing the key's dependencies. The vector will be empty if the key has no dependencies.
 */

public Vector dependencies(Object rowKey){
    Vector v = (Vector) m_rows.get(rowKey);
    // A non-empty result is the table's own Vector, and changes to it alter the table. An empty
    // result is a fresh Vector.
    return (v == null || v.size() == 0 ? new Vector(0) : v);
}

/*
 * Get the list of crossed dependents for a key. This determines the set of keys (row values) which have
 * this column value as a dependent.
 * @param colKey the key (column value).
 * @return a vector containing the reverse row entries that depend on the key.
 */

public Vector crossedDependencies(Object colKey){
    Vector v = (Vector) m_crossed.get(colKey);
    // Same rule as dependencies(): the live Vector, or a fresh empty one.
    return (v == null || v.size() == 0 ? new Vector(0) : v);
}

/*
 * Get an enumeration of the keys (row values) in the table.
 */

public Enumeration keys(){
    // This includes seeded rows and emptied rows that have no dependents.
    return m_rows.keys();
}

/*
 * Get an enumeration of the elements in the table.
 */

public Enumeration elements(){
    // The elements are the row Vectors themselves, not copies.
    return m_rows.elements();
}

} // shiva.nm.primitives.OneWayDependencyTable
