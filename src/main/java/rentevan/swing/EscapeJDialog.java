package rentevan.swing;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * A modal dialog that answers the Escape and Enter keys from anywhere in it. Escape calls
 * performEscapeAction, which closes the dialog unless a subclass overrides it; Enter calls
 * performEnterAction, which does nothing unless a subclass overrides it.
 */
public class EscapeJDialog extends JDialog {

	public EscapeJDialog(Frame owner, String title) {
		super(owner, title, true);

		JRootPane root = getRootPane();
		InputMap inputs = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actions = root.getActionMap();
		inputs.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escapeAction");
		inputs.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enterAction");
		actions.put("escapeAction", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				performEscapeAction(currentKeyEvent());
			}
		});
		actions.put("enterAction", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				performEnterAction(currentKeyEvent());
			}
		});
	}

	// The key event being dispatched, or null when the action was not started by a key.
	private static KeyEvent currentKeyEvent() {
		AWTEvent event = EventQueue.getCurrentEvent();
		return (event instanceof KeyEvent) ? (KeyEvent) event : null;
	}

	/**
	 * Called when Escape is pressed: closes and disposes of the dialog.
	 *
	 * @param e The key event, or null.
	 */
	protected void performEscapeAction(KeyEvent e) {
		setVisible(false);
		dispose();
	}

	/**
	 * Called when Enter is pressed: does nothing here.
	 *
	 * @param e The key event, or null.
	 */
	protected void performEnterAction(KeyEvent e) {
	}
}
