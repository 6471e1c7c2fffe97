package rentevan.tools.tables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A collection of FloatTables, each kept under its table name in the order the tables were put,
 * together with a list of notes (text lines describing where the tables came from).
 */
public class FTableDatabase {

	private Map tables = new LinkedHashMap();
	private List notes = new ArrayList();

	public FTableDatabase() { }

	/**	Creates a database holding the one table given.	**/
	public FTableDatabase(FloatTable table) {
		put(table);
	}

	/**	Adds a table under its name, replacing any table of the same name.	**/
	public void put(FloatTable table) {
		tables.put(table.getTableName(), table);
	}

	/**	Returns the table with the given name, or null if there is none.	**/
	public FloatTable get(String name) {
		return (FloatTable)tables.get(name);
	}

	/**	Removes and returns the table with the given name, or null if there is none.	**/
	public FloatTable remove(String name) {
		return (FloatTable)tables.remove(name);
	}

	/**	Returns the number of tables.	**/
	public int size() {
		return tables.size();
	}

	/**	Returns the tables in the order they were put.	**/
	public Enumeration elements() {
		return Collections.enumeration(tables.values());
	}

	public void addNote(String note) {
		notes.add(note);
	}

	/**	Adds every note in the list, as returned by getAllNotes().	**/
	public void addAllNotes(List noteList) {
		notes.addAll(noteList);
	}

	/**	Returns a copy of the notes in the order they were added.	**/
	public List getAllNotes() {
		return new ArrayList(notes);
	}

}
