import rentevan.io.MacOSTypeFilter;
import rentevan.swing.AppUtilities;

import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import net.roydesign.app.AboutJMenuItem;
import net.roydesign.app.QuitJMenuItem;

/**
 * The start of AeroLS, a vortex-lattice aerodynamic analysis program. It opens the document
 * windows, keeps the list of the program's open windows that every Windows menu shows, supplies
 * the Quit and About menu items, and ends the program on Quit or when its last window closes.
 */
public class AeroLS {

	/** The open windows of the program, in the order they were registered. */
	private final List windows = new ArrayList();

	/** The filter for the files a document window can open. */
	private final MacOSTypeFilter fileFilter = new MacOSTypeFilter();

	/** Drops a window from the list when it closes and ends the program after the last one. */
	private final WindowListener closeListener = new WindowAdapter() {
		public void windowClosed(WindowEvent e) {
			e.getWindow().removeWindowListener(this);
			windows.remove(e.getWindow());
			if (windows.isEmpty())
				exit();
		}
	};

	/**
	 * Creates the application; no window is opened until handleNew is called.
	 */
	public AeroLS() {
		fileFilter.addSuffix("xml");
		fileFilter.addSuffix("vl0");
		fileFilter.addSuffix("ggp");
	}

	/**
	 * Starts the program with one empty document window.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				AeroLS app = new AeroLS();
				if (app.handleNew(null) == null)
					app.exit();
			}
		});
	}

	/**
	 * Opens a new, empty document window, registered so the Windows menus list it.
	 *
	 * @return The new window, or null if it could not be created.
	 */
	public Frame handleNew(ActionEvent event) {
		AppWindow window;
		try {
			window = new AppWindow(this);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtilities.showException(null, "Unexpected Error",
					"A new window could not be opened:", e);
			return null;
		}
		AppUtilities.positionWindow(window, window.getWidth(), window.getHeight());
		addWindow(window);
		window.setVisible(true);
		return window;
	}

	/**
	 * Ends the program.
	 */
	public void handleQuit(ActionEvent event) {
		exit();
	}

	/**
	 * The one place where the program ends.
	 */
	protected void exit() {
		System.exit(0);
	}

	/**
	 * Registers a window so the Windows menus list it until it closes. A frame that would only
	 * hide when closed is made to dispose of itself instead, so that it counts as closed.
	 */
	public void addWindow(Frame window) {
		if (windows.contains(window))
			return;
		if (window instanceof JFrame && ((JFrame) window).getDefaultCloseOperation() == JFrame.HIDE_ON_CLOSE)
			((JFrame) window).setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		windows.add(window);
		window.addWindowListener(closeListener);
	}

	/**
	 * Called after a window's title has changed. The Windows menus read the titles each time
	 * they open, so there is nothing to update here.
	 */
	public void windowTitleChanged(Frame window) {
	}

	/**
	 * Returns a new Quit item; the window that adds it wires it to handleQuit.
	 */
	public QuitJMenuItem getQuitJMenuItem() {
		return new QuitJMenuItem("Quit");
	}

	/**
	 * Returns a new About item that shows the About box.
	 */
	public AboutJMenuItem createAboutMenuItem() {
		AboutJMenuItem item = new AboutJMenuItem("About AeroLS...");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(
						KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
						"AeroLS\nVortex-lattice aerodynamic analysis of lifting surfaces.",
						"About AeroLS", JOptionPane.INFORMATION_MESSAGE);
			}
		});
		return item;
	}

	/**
	 * Returns a new menu listing the program's open windows by title; choosing one brings it to
	 * the front. The list is rebuilt each time the menu opens, so it is always current.
	 */
	public JMenu newWindowsMenu(String title) {
		final JMenu menu = new JMenu(title);
		fillWindowsMenu(menu);
		menu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) { fillWindowsMenu(menu); }
			public void menuDeselected(MenuEvent e) { }
			public void menuCanceled(MenuEvent e) { }
		});
		return menu;
	}

	private void fillWindowsMenu(JMenu menu) {
		menu.removeAll();
		int size = windows.size();
		for (int i = 0; i < size; i++) {
			final Frame window = (Frame) windows.get(i);
			JMenuItem item = new JMenuItem(window.getTitle());
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (window.getState() == Frame.ICONIFIED)
						window.setState(Frame.NORMAL);
					window.toFront();
					window.requestFocus();
				}
			});
			menu.add(item);
		}
	}

	/**
	 * Returns the filter for the files a document window opens: XML projects, VL0 and GGP files.
	 */
	public FilenameFilter getFileNameFilter() {
		return fileFilter;
	}
}
