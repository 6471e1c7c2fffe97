/*
 * Checks the application shell through its menus and toolbar: the layout of a new project window,
 * File New, Close and Quit, the Windows menu listing windows and raising one, the About box, and
 * the zoom steps shared by the three views. Menu items are fired with doClick on the event thread.
 * GuiTest.app records an exit request in a flag instead of ending the program, so exits can be
 * asserted. Polling loops allow for window events that arrive after a click.
 */
import java.awt.Component;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Test;

import rentevan.tools.ParamTools.ParamInput;

import static org.junit.Assert.*;

/**
 * The application shell: the start window, File > New/Close/Quit, the Windows and Help menus
 * and the zoom buttons.
 */
public class AppShellTest {

	/**
	 * Every window is disposed so the next test's Windows menu and frame lookups start from none.
	 */
	@After
	public void tearDown() throws Exception {
		GuiTest.disposeAll();
	}

	private static JFrame open(final AeroLS app) throws Exception {
		// handleNew is called with a null event and its returned window is used as the new project
		// frame.
		return GuiTest.edt(() -> (JFrame) app.handleNew(null));
	}

	private static JMenu menu(JFrame f, String title) {
		for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++)
			if (title.equals(f.getJMenuBar().getMenu(i).getText())) return f.getJMenuBar().getMenu(i);
		// A missing menu fails the test with its title instead of returning null.
		throw new AssertionError("No menu " + title);
	}

	private static JMenuItem item(JMenu menu, String text) {
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) return menu.getItem(i);
		throw new AssertionError("No item " + text + " in " + menu.getText());
	}

	private static <T extends Component> int count(JFrame f, Class<T> type) {
		// A one-element array is used because the lambda can only capture effectively final
		// locals. The predicate always answers false, so find never stops early and counts every
		// match in the tree.
		final int[] n = { 0 };
		GuiTest.find(f, type, c -> { n[0]++; return false; });
		return n[0];
	}

	// Opens the Windows menu as a click would and returns the titles it lists.
	private static List<String> windowsMenu(final JFrame f) throws Exception {
		return GuiTest.edt(() -> {
			JMenu m = menu(f, "Windows");
			m.doClick(0);
			List<String> titles = new ArrayList<String>();
			for (int i = 0; i < m.getItemCount(); i++) titles.add(m.getItem(i).getText());
			// Clearing the selected path closes the menu again, so the next step does not find it
			// still open.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			return titles;
		});
	}

	// Window close events arrive a little later: waits up to 5 s for the menu to list the titles.
	private static void assertWindowsMenu(JFrame f, String... titles) throws Exception {
		List<String> expected = java.util.Arrays.asList(titles);
		long end = System.currentTimeMillis() + 5000;
		while (!expected.equals(windowsMenu(f)) && System.currentTimeMillis() < end) Thread.sleep(50);
		assertEquals(expected, windowsMenu(f));
	}

	@Test
	public void startWindowShowsToolbarListsInfoAndViews() throws Exception {
		final JFrame w = open(GuiTest.app());
		GuiTest.edt(() -> {
			assertTrue(w.isShowing());
			assertTrue(w.getTitle().startsWith("Untitled"));
			for (String b : new String[] { "Set Refs", "Add Comp", "Del Comp", "Add Wing Seg",
					"Del Segment", "+Zoom", "-Zoom" })
				assertTrue(b, GuiTest.button(w, b).isShowing());
			assertNotNull(GuiTest.find(w, JLabel.class, l -> "Components:".equals(l.getText())));
			assertNotNull(GuiTest.find(w, JLabel.class, l -> "Segments:".equals(l.getText())));
			// Two lists are expected: one for components and one for segments.
			assertEquals(2, count(w, JList.class));
			assertNotNull(GuiTest.find(w, JLabel.class, l -> String.valueOf(l.getText()).startsWith("Model Name = ")));
			assertEquals(6, count(w, ParamInput.class));
			assertTrue(GuiTest.find(w, TopViewPanel.class, null).isShowing());
			assertTrue(GuiTest.find(w, FrontViewPanel.class, null).isShowing());
			assertTrue(GuiTest.find(w, SideViewPanel.class, null).isShowing());
		});
	}

	@Test
	public void newCloseLastWindowAndQuit() throws Exception {
		AeroLS app = GuiTest.app();
		final JFrame first = open(app);
		final JFrame second = GuiTest.edt(() -> {
			// A snapshot of the frames before New lets the new frame be picked as the showing one
			// that was not there before.
			List<Frame> before = java.util.Arrays.asList(Frame.getFrames());
			item(menu(first, "File"), "New").doClick(0);
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && !before.contains(f)) return (JFrame) f;
			return null;
		});
		assertNotSame(first, second);
		// A second untitled window carries a number after "Untitled".
		assertTrue(second.getTitle().matches("Untitled \\d+"));

		GuiTest.edt(() -> item(menu(second, "File"), "Close").doClick(0));
		// Close must dispose the frame, not just hide it.
		assertFalse(second.isDisplayable());
		assertTrue(first.isShowing());
		assertWindowsMenu(first, first.getTitle());
		assertFalse("closing one of two windows must not end the program", GuiTest.exited);

		GuiTest.edt(() -> item(menu(first, "File"), "Quit").doClick(0));
		assertTrue("Quit ends the program", GuiTest.exited);

		// The flag is reset so the next check sees only the exit caused by closing the last
		// window, which may arrive later and is therefore polled for.
		GuiTest.exited = false;
		GuiTest.edt(() -> item(menu(first, "File"), "Close").doClick(0));
		long end = System.currentTimeMillis() + 5000;
		while (!GuiTest.exited && System.currentTimeMillis() < end) Thread.sleep(50);
		assertTrue("closing the last window ends the program", GuiTest.exited);
	}

	@Test
	public void windowsMenuListsWindowsAndBringsOneToFrontAndAboutShows() throws Exception {
		AeroLS app = GuiTest.app();
		final JFrame a = open(app);
		final JFrame b = open(app);
		final JFrame results = new JFrame("Wing results");
		// A plain JFrame passed to addWindow is listed under its title alongside the project
		// windows.
		GuiTest.edt(() -> { results.setSize(200, 100); results.setVisible(true); app.addWindow(results); });
		assertWindowsMenu(b, a.getTitle(), b.getTitle(), "Wing results");

		// After results is disposed and a is renamed, windowTitleChanged is what lets the menu
		// show "Wing".
		GuiTest.edt(() -> { results.dispose(); a.setTitle("Wing"); app.windowTitleChanged(a); });
		assertWindowsMenu(b, "Wing", b.getTitle());

		// Bringing b to the front first means choosing "Wing" has to move activation to a for the
		// check below to pass.
		GuiTest.edt(() -> b.toFront());
		GuiTest.edt(() -> {
			menu(b, "Windows").doClick(0);
			item(menu(b, "Windows"), "Wing").doClick(0);
			MenuSelectionManager.defaultManager().clearSelectedPath();
		});
		long end = System.currentTimeMillis() + 5000;
		while (KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow() != a
				&& System.currentTimeMillis() < end) Thread.sleep(50);
		assertSame(a, KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow());

		// The About box is a modal option pane, so it is opened with clickLater and then found and
		// answered from this thread.
		GuiTest.clickLater(item(menu(b, "Help"), "About AeroLS..."));
		JOptionPane about = GuiTest.waitOptionPane();
		assertTrue(String.valueOf(about.getMessage()).contains("AeroLS"));
		GuiTest.answer(about, JOptionPane.OK_OPTION);
	}

	@Test
	public void zoomButtonsStepTheScaleOfAllThreeViews() throws Exception {
		final JFrame w = open(GuiTest.app());
		final ViewPanel[] views = GuiTest.edt(() -> new ViewPanel[] { GuiTest.find(w, TopViewPanel.class, null),
				GuiTest.find(w, FrontViewPanel.class, null), GuiTest.find(w, SideViewPanel.class, null) });
		assertEquals(100, views[0].getScale());
		// From 100, +Zoom steps down 50, 20, 10, 5, 2, 1 and then stays at 1. -Zoom then climbs 2,
		// 5, 10 and on past 100 to 1000.
		int[] in = { 50, 20, 10, 5, 2, 1, 1 };
		int[] out = { 2, 5, 10, 20, 50, 100, 200, 500, 1000 };
		for (int expected : in) {
			GuiTest.edt(() -> GuiTest.button(w, "+Zoom").doClick(0));
			// After each click, all three views must show the same scale.
			for (ViewPanel v : views) assertEquals(expected, v.getScale());
		}
		for (int expected : out) {
			GuiTest.edt(() -> GuiTest.button(w, "-Zoom").doClick(0));
			for (ViewPanel v : views) assertEquals(expected, v.getScale());
		}
	}
}
