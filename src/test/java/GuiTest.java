import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Helpers shared by the Swing tests: running code on the event thread, finding windows and
 * components, and answering option panes and file dialogs.
 */
public class GuiTest {

	/** Set when the application of app() asks to exit. */
	public static volatile boolean exited;

	/** An application whose exit only records that it was asked for. */
	public static AeroLS app() {
		exited = false;
		return new AeroLS() {
			protected void exit() { exited = true; }
		};
	}

	public static void edt(final Runnable r) throws Exception {
		edt(new Callable<Object>() {
			public Object call() { r.run(); return null; }
		});
	}

	public static <T> T edt(final Callable<T> c) throws Exception {
		final Object[] result = new Object[1];
		final Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try { result[0] = c.call(); } catch (Exception e) { error[0] = e; }
			}
		});
		if (error[0] != null) throw error[0];
		return (T) result[0];
	}

	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	public static void clickLater(final AbstractButton b) {
		later(new Runnable() { public void run() { b.doClick(); } });
	}

	/** Waits up to 10 s for a showing frame or dialog whose title contains the given text. */
	public static Window waitWindow(final String titlePart) throws Exception {
		return waitFor(new Callable<Window>() {
			public Window call() {
				for (Window w : Window.getWindows()) {
					String title = w instanceof Frame ? ((Frame) w).getTitle()
						: w instanceof Dialog ? ((Dialog) w).getTitle() : null;
					if (w.isShowing() && title != null && title.contains(titlePart)) return w;
				}
				return null;
			}
		}, "window " + titlePart);
	}

	/** Waits up to 10 s for a showing option pane. */
	public static JOptionPane waitOptionPane() throws Exception {
		return waitFor(new Callable<JOptionPane>() {
			public JOptionPane call() {
				for (Window w : Window.getWindows()) {
					if (w instanceof Dialog && w.isShowing()) {
						JOptionPane p = find((Container) w, JOptionPane.class, null);
						if (p != null) return p;
					}
				}
				return null;
			}
		}, "option pane");
	}

	/**
	 * Answers an option pane: an option such as JOptionPane.YES_OPTION for a confirm dialog, the
	 * text or item for an input dialog, or null to cancel.
	 */
	public static void answer(final JOptionPane pane, final Object value) throws Exception {
		edt(new Runnable() {
			public void run() {
				if (value == null) {
					pane.setValue(JOptionPane.CLOSED_OPTION);
				} else if (value instanceof Integer) {
					pane.setValue(value);
				} else {
					pane.setInputValue(value);
					pane.setValue(JOptionPane.OK_OPTION);
				}
			}
		});
	}

	/**
	 * Answers the file dialog that shows next with the given file. The native dialog keeps the
	 * file set here when it is hidden, as when the file is chosen and confirmed.
	 */
	public static void answerFileDialog(final File file) throws Exception {
		final FileDialog fd = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof FileDialog && w.isShowing()) return (FileDialog) w;
			return null;
		}, "file dialog");
		edt(() -> {
			fd.setDirectory(file.getParent());
			fd.setFile(file.getName());
			fd.setVisible(false);
		});
	}

	/** Returns the first component of the given type under root that matches, or null. */
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && (test == null || test.test(type.cast(c)))) return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, test);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Returns the button with the given text under root. */
	public static AbstractButton button(Container root, final String text) {
		AbstractButton b = find(root, AbstractButton.class, new Predicate<AbstractButton>() {
			public boolean test(AbstractButton b) { return text.equals(b.getText()); }
		});
		if (b == null) throw new AssertionError("No button " + text);
		return b;
	}

	/** Disposes of every window and waits until their close events have been handled. */
	public static void disposeAll() throws Exception {
		edt(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) w.dispose();
			}
		});
		edt(() -> { });
	}

	private static <T> T waitFor(Callable<T> probe, String what) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			T found = edt(probe);
			if (found != null) return found;
			Thread.sleep(50);
		}
		throw new AssertionError("Timed out waiting for " + what);
	}
}
