package rentevan.tools.tables;

/**
 * Returns the FTableReader for a table file type: 0 for comma separated values (CSV), 1 for the
 * FDA text table format.
 */
public class FTReaderFactory {

	private FTReaderFactory() { }

	public static FTableReader getInstance(int type) {
		switch (type) {
			case 0:
				return new CSVTableReader();
			case 1:
				return new FDATableReader();
			default:
				throw new IllegalArgumentException("Unknown table file type: " + type);
		}
	}

}
