package net.roydesign.app;

import javax.swing.JMenuItem;

/**
 * Stands in for MRJ Adapter's AboutJMenuItem, which no package registry serves: a plain menu item
 * for the About box. Only macOS puts an About item in its own application menu.
 */
public class AboutJMenuItem extends JMenuItem {

	public AboutJMenuItem(String text) {
		super(text);
	}

	/**
	 * Returns true where the platform's application menu already holds an About item (macOS).
	 */
	public static boolean isAutomaticallyPresent() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
	}
}
