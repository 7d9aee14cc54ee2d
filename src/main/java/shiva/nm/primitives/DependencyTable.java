package shiva.nm.primitives;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Table of boolean dependencies between rows AND columns
 */
public class DependencyTable {

    /**
     * Grid position checked against the current row and column counts; x is the column and y the
     * row, matching the m_dependencies[y][x] indexing.
     */
    class Coord {
	public int   x, y;
	
	public Coord(int row, 
		     int col) throws IllegalArgumentException {
	    // Only upper bounds are checked; find returns early on -1, so it never passes a negative
	    // index.
	    if ( row >= m_rows.size()) 
		throw new IllegalArgumentException("Row coordinate (" + 
						   row + 
						   ") > row size (" + 
						   m_rows.size() + ")");
	    if ( col >= m_columns.size())
		throw new IllegalArgumentException("Column Coordinate (" + 
						   col +
						   ") > column size (" +
						   m_columns.size() + ")");
	    x = col; 
	    y = row;
	}
    }

    private Vector m_rows;
    private Vector m_columns;
    /**
     * Indexed [row][column] and sized once at construction, so rows or columns added to the
     * vectors later have no cells.
     */
    private boolean[][] m_dependencies;

    public DependencyTable(Vector rows, 
			   Vector columns) {
	// The caller's vectors are kept by reference, not copied.
	m_rows = rows;
	m_columns = columns;
	m_dependencies = new boolean[rows.size()][columns.size()];
    }

    /**
     * Rows and columns are the elements of each table's maps() enumeration, in that order; later
     * lookups match arguments against them with equals.
     */
    public DependencyTable (ConStringTable rows, 
			    ConStringTable columns) {
	m_rows = new Vector();
	Enumeration e = rows.maps();
	while (e.hasMoreElements()) {
	    m_rows.addElement(e.nextElement());
	}
	m_columns = new Vector();
	Enumeration e1 = columns.maps();
	while (e1.hasMoreElements()) {
	    m_columns.addElement(e1.nextElement());
	}
	m_dependencies = new boolean[m_rows.size()][m_columns.size()];
    }

    /*
     * Invert the state of a table entry
     */
    public boolean invert(Object row,
			  Object col) {
	Coord point;
	if ( (point = find(row, col)) == null)
	    return false; // Invalid row or column specified
	m_dependencies[point.y][point.x] = !m_dependencies[point.y][point.x];
	return true;
    }

    /*
     * Set all dependencies to the inverse of their current state
     */
    public void invertAll() {
	for (int x = 0; x < m_columns.size(); x++)
	    for (int y = 0; y < m_rows.size(); y++)
		m_dependencies[y][x] = !m_dependencies[y][x];
    }


    /*
     * Add a dependency to the row/column intersection
     */
    public boolean add (Object row, 
			Object col) {
	Coord point;
	if ((point = find(row, col)) == null) 
	    return false; // Invalid row or column specified
	// A false return means nothing changed, either because the cell was already set or because the
	// row or column is unknown.
	if (m_dependencies[point.y][point.x] == true)
	    return false;
	else {
	    m_dependencies[point.y][point.x] = true;
	    return true;
	}
    }

    /*
     * remove a dependency from the row/column intersection
     */
    public boolean remove (Object row, 
			   Object col) {
	Coord point;
	if ((point = find(row, col)) == null) 
	    return false; // Invalid row or column specified
	if (m_dependencies[point.y][point.x] == false)
	    return false;
	else {
	    m_dependencies[point.y][point.x] = false;
	    return true;
	}
    }

    /*
     * Find and return the exact coordinates in the 2-D grid of boolean
     * values that match the row and column
     * from the vector of rows and columns
     * @see shiva.nm.primitives.DependencyTable.Coord
     */
    private Coord find (Object row, 
			Object col) {
	int x, y;
	
	// indexOf uses equals and takes the first match, so a duplicate row or column after the first
	// is never reached.
	if ((y = m_rows.indexOf(row)) == -1)
	    return null; // record not found
	if ((x = m_columns.indexOf(col)) == -1)
	    return null;
	return new Coord(y, x);
    }

    /*
     * Returns a vector which contains all the columns that the selected
     * row can depend upon
     */
    public Vector rowDependencies(Object row) {
	int i, y;
	Vector depends;

	// Null means an unknown row; a known row with no dependencies gives an empty vector.
	if ( (y = m_rows.indexOf(row)) == -1)
	    return null; // picking out an invalid selector
	depends = new Vector();
	for (i = 0; i < m_columns.size(); i++)
	    if ( m_dependencies[y][i] == true)
	      depends.addElement(m_columns.elementAt(i));
	return depends;
    }

    /*
     * Returns a vector which contains all the rows that the selected
     * column can supply data to
     */
    public Vector columnDependencies(Object col) {
	int i, x;
	Vector depends;

	if ( (x = m_columns.indexOf(col)) == -1)
	    return null; // picking out an invalid selector
	depends = new Vector();
	for (i = 0; i < m_rows.size(); i++)
	    if ( m_dependencies[i][x] == true)
		depends.addElement(m_rows.elementAt(i));
	return depends;
    }

}
