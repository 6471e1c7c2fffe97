package rentevan.tools.tables;

import java.io.File;
import java.io.IOException;

/**
 * A table file format: writes the tables and notes of an FTableDatabase to a file.
 * FTReaderFactory returns the one for a format type.
 */
public interface FTableReader {

	/**	Writes every table and note of the database to the file.	**/
	public void write(File file, FTableDatabase tables) throws IOException;

}
