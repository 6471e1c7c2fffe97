package rentevan.tools.ParamTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;

/**
 * A set of parameters keyed by label, enumerated in the order they were first put in.
 */
public class ParamDatabase {

	private final LinkedHashMap params = new LinkedHashMap();

	public synchronized void put(String label, Param param) {
		params.put(label, param);
	}

	/** Returns the parameter with the given label, or null. */
	public synchronized Param get(String label) {
		return (Param) params.get(label);
	}

	/** Returns the parameters, in the order they were first put in. */
	public synchronized Enumeration elements() {
		return Collections.enumeration(new ArrayList(params.values()));
	}
}
