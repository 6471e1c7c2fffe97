package rentevan.swing;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Static helpers shared by the application's windows: building menus from tables of strings,
 * placing windows and dialogs, and reporting unexpected exceptions.
 */
public class AppUtilities {

	/** Offset, in pixels, between cascaded windows. */
	private static final int kCascade = 22;

	private AppUtilities() { }

	/**
	 * Builds a menu from rows of {label, accelerator key, handler name}. An all-null row is a
	 * separator and a null handler gives a disabled item. Otherwise the public method
	 * handler(ActionEvent) of target runs when the item is chosen. The key becomes an accelerator
	 * with the platform's menu shortcut modifier.
	 *
	 * @throws NoSuchMethodException if target has no public method for a named handler.
	 */
	public static JMenu buildMenu(final Object target, String title, String[][] rows)
			throws NoSuchMethodException {
		JMenu menu = new JMenu(title);
		int length = rows.length;
		for (int i = 0; i < length; i++) {
			String[] row = rows[i];
			if (row[0] == null && row[1] == null && row[2] == null) {
				menu.addSeparator();
				continue;
			}
			JMenuItem item = new JMenuItem(row[0]);
			if (row[1] != null)
				item.setAccelerator(KeyStroke.getKeyStroke(row[1].charAt(0),
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			if (row[2] == null) {
				item.setEnabled(false);
			} else {
				final Method handler = target.getClass().getMethod(row[2], new Class[] { ActionEvent.class });
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						Component parent = (target instanceof Component) ? (Component) target : null;
						try {
							handler.invoke(target, new Object[] { e });
						} catch (InvocationTargetException err) {
							showException(parent, "Unexpected Error",
									"The command \"" + handler.getName() + "\" failed:", err.getCause());
						} catch (IllegalAccessException err) {
							showException(parent, "Unexpected Error",
									"The command \"" + handler.getName() + "\" could not be run:", err);
						}
					}
				});
			}
			menu.add(item);
		}
		return menu;
	}

	/**
	 * Gives the window the requested size and places it in the middle of the screen, moved down
	 * and right a little for each window already showing so that windows cascade.
	 */
	public static void positionWindow(Window window, int width, int height) {
		window.setSize(width, height);
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		int showing = 0;
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] != window && frames[i].isShowing())
				showing++;
		}
		int offset = (showing % 8) * kCascade;
		int x = screen.x + (screen.width - width) / 2 + offset;
		int y = screen.y + (screen.height - height) / 2 + offset;
		window.setLocation(keepOnScreen(x, width, screen.x, screen.width),
				keepOnScreen(y, height, screen.y, screen.height));
	}

	/**
	 * Returns the location that centres the dialog over its owner, or on the screen when it has
	 * no showing owner.
	 */
	public static Point dialogPosition(Dialog dialog) {
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		Window owner = dialog.getOwner();
		Rectangle area = (owner != null && owner.isShowing()) ? owner.getBounds() : screen;
		Dimension size = dialog.getSize();
		int x = area.x + (area.width - size.width) / 2;
		int y = area.y + (area.height - size.height) / 2;
		return new Point(keepOnScreen(x, size.width, screen.x, screen.width),
				keepOnScreen(y, size.height, screen.y, screen.height));
	}

	// Moves a position back so the window fits on the screen, but never before its start.
	private static int keepOnScreen(int pos, int size, int screenPos, int screenSize) {
		pos = Math.min(pos, screenPos + screenSize - size);
		return Math.max(pos, screenPos);
	}

	/**
	 * Sets the grid position, span and weights of a GridBagConstraints.
	 */
	public static void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh,
			int wx, int wy) {
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
	}

	/**
	 * Returns true when running on macOS.
	 */
	public static boolean isMacOS() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
	}

	/**
	 * Shows a modal error dialog with the message and the exception's stack trace in a scrolling
	 * text area. From another thread, the dialog is shown on the event thread and this waits for
	 * it to close.
	 */
	public static void showException(final Component parent, final String title,
			final String message, final Throwable error) {
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() { showException(parent, title, message, error); }
				});
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (InvocationTargetException e) {
				e.getCause().printStackTrace();
			}
			return;
		}
		StringWriter trace = new StringWriter();
		error.printStackTrace(new PrintWriter(trace));
		JTextArea text = new JTextArea(trace.toString(), 12, 60);
		text.setEditable(false);
		text.setCaretPosition(0);
		JPanel panel = new JPanel(new java.awt.BorderLayout());
		JLabel label = new JLabel(message);
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
		panel.add("North", label);
		panel.add("Center", new JScrollPane(text));
		JOptionPane.showMessageDialog(parent, panel, title, JOptionPane.ERROR_MESSAGE);
	}
}
