package rentevan.util;

import javax.swing.JOptionPane;

/**
 * Help on one subject: a title and a text, shown to the user in a message dialog.
 */
public class HelpSystem {

	private final String title;
	private final String text;

	public HelpSystem(String title, String text) {
		this.title = title;
		this.text = text;
	}

	/** Shows the help text. */
	public void showHelp() {
		JOptionPane.showMessageDialog(null, text, title, JOptionPane.INFORMATION_MESSAGE);
	}
}
