package rentevan.io;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * A file name filter for file dialogs that accepts the names ending in "." plus one of its
 * suffixes, in any case.
 */
public class MacOSTypeFilter implements FilenameFilter {

	private final List suffixes = new ArrayList();

	/**
	 * Adds a suffix, given without its dot (e.g. "xml").
	 */
	public void addSuffix(String suffix) {
		suffixes.add("." + suffix.toLowerCase());
	}

	public boolean accept(File dir, String name) {
		String lower = name.toLowerCase();
		int size = suffixes.size();
		for (int i = 0; i < size; i++) {
			if (lower.endsWith((String) suffixes.get(i)))
				return true;
		}
		return false;
	}
}
