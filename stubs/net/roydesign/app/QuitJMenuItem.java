package net.roydesign.app;

import javax.swing.JMenuItem;

/**
 * Stands in for MRJ Adapter's QuitJMenuItem, which no package registry serves: a plain menu item
 * for quitting the program. Only macOS puts a Quit item in its own application menu.
 */
public class QuitJMenuItem extends JMenuItem {

	public QuitJMenuItem(String text) {
		super(text);
	}

	/**
	 * Returns true where the platform's application menu already holds a Quit item (macOS).
	 */
	public static boolean isAutomaticallyPresent() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
	}
}
