/*
 * Drives the analysis features both through Swing and by calling the solver classes directly. The
 * GUI tests cover table editing in the Test Conditions dialog and its Done, Cancel and Escape
 * endings, Analyze on a rectangular half wing with and without an added fin plate, and cancelling
 * a running analysis. The direct tests check the linear solver, the resolution of coefficients
 * into wind and stability axes, and the mirrored half model. Builders make flat-plate geometry and
 * a project window with fixed references, GUI work goes to the event thread through GuiTest, and
 * tearDown disposes every window after each test.
 */
import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.After;
import org.junit.Test;

import rentevan.aero.AeroCoefXAft;
import rentevan.aero.AeroCoefficients;
import rentevan.aero.AeroReference;
import rentevan.aero.panelgeom.GeomComponent;
import rentevan.aero.panelgeom.GeomNetwork;
import rentevan.aero.panelgeom.GeomVehicle;
import rentevan.swing.DecimalField;
import rentevan.swing.ProgressBarHandler;
import rentevan.tools.ParamTools.Param;
import rentevan.tools.ParamTools.ParamInput;
import rentevan.tools.math.LinAlg;
import rentevan.tools.tables.FTableDatabase;
import rentevan.tools.units.Meters;
import rentevan.tools.units.SqMeters;

/**
 * The analysis: Test Conditions, Analyze with its progress window and results, and the rules of
 * the solver, the coefficient axes and the symmetric half model.
 */
public class AnalysisTest {

	/**
	 * Disposing after each test stops a dialog or results window left open by a failed assertion
	 * from being found by waitWindow in the next test.
	 */
	@After
	public void tearDown() throws Exception {
		GuiTest.disposeAll();
	}

	/** A flat plate: strings from (x0, y0, z0) along (0, dy, dz), points aft over the chord. */
	static GeomNetwork plate(float x0, float y0, float z0, float dy, float dz, int nc, int ns) {
		// Arrays are indexed [spanwise string][chordwise point], so ns+1 rows and nc+1 columns of
		// corner points give ns by nc panels.
		float[][] x = new float[ns + 1][nc + 1], y = new float[ns + 1][nc + 1], z = new float[ns + 1][nc + 1];
		for (int i = 0; i <= ns; i++)
			for (int j = 0; j <= nc; j++) {
				// The chord is always 1 whatever nc is; with nc = 4 the points are x0, x0+0.25,
				// ..., x0+1. Without the float cast, j / nc would be integer division and stay 0
				// until j reaches nc.
				x[i][j] = x0 + (float) j / nc;
				// Spanwise stations grow linearly from y0 to y0+dy; with dy = 3 and ns = 8 they
				// are 0.375 apart.
				y[i][j] = y0 + dy * i / ns;
				// The same step in z lets dz raise the string, as in the 0.3 rise of the
				// half-model test, or stand it upright when dy is 0, as for the fin plate.
				z[i][j] = z0 + dz * i / ns;
			}
		return new GeomNetwork(x, y, z, "plate");
	}

	static GeomComponent comp(GeomNetwork... nets) {
		GeomComponent c = new GeomComponent("comp");
		for (GeomNetwork n : nets) c.add(n);
		return c;
	}

	/**
	 * pos gives one index per table axis; for example ("CL", 0, 4) is the first Mach value and the
	 * fifth angle of attack.
	 */
	static float at(FTableDatabase tdb, String name, int... pos) {
		return tdb.get(name).get(pos);
	}

	/** A project window on the AR 6 half wing (semi-span 3 m, chord 1 m) with its references. */
	static AppWindow wingWindow(final AeroLS app, final int nc, final int ns) throws Exception {
		// The window and its parameter fields are Swing components, so they are built on the event
		// thread.
		return GuiTest.edt(new Callable<AppWindow>() {
			public AppWindow call() throws Exception {
				AppWindow w = new AppWindow(app);
				// The plate runs from y = 0 to y = 3 with a 1 m chord, while the references give
				// Sref 6 and bref 6, an aspect ratio of 6*6/6 = 6.
				w.data.geometry.add(comp(plate(0, 0, 0, 3, 0, nc, ns)));
				String[] names = {"Sref", "cref", "bref", "Xmrc"};
				float[] values = {6, 1, 6, 0};
				for (int i = 0; i < names.length; i++) {
					Param p = w.data.pdb.get(names[i]);
					// Sref (index 0) is an area and gets square meters; cref, bref and Xmrc get
					// meters.
					p.setUnits(i == 0 ? (rentevan.tools.units.Unit) SqMeters.getInstance() : Meters.getInstance());
					p.setValue(values[i]);
				}
				w.setVisible(true);
				app.addWindow(w);
				return w;
			}
		});
	}

	/** Runs Analysis > Analyze and returns the results window's tables. */
	static FTableDatabase analyze(final AppWindow w) throws Exception {
		// handleAnalyze is called with a null event in place of the menu action, and the results
		// window is then found by polling its title.
		GuiTest.edt(new Runnable() { public void run() { w.handleAnalyze(null); } });
		final TableWindow results = (TableWindow) GuiTest.waitWindow("Untitled results");
		int listed = GuiTest.edt(new Callable<Integer>() {
			public Integer call() { return GuiTest.find(results, JList.class, null).getModel().getSize(); }
		});
		// Any other count of listed tables fails here, before the tables are read.
		assertEquals(32, listed);
		// allTables is private to TableWindow, so it is read through reflection; renaming that
		// field breaks this helper.
		Field f = TableWindow.class.getDeclaredField("allTables");
		f.setAccessible(true);
		FTableDatabase tdb = (FTableDatabase) f.get(results);
		// Disposing the results window means a second analyze on the same project finds the new
		// results window and not this one.
		GuiTest.edt(new Runnable() { public void run() { results.dispose(); } });
		return tdb;
	}

	// Job 1: Analysis > Test Conditions.
	@Test
	public void testConditionsAreEditedAndStoredOnDone() throws Exception {
		final AeroLS app = GuiTest.app();
		final AppWindow w = GuiTest.edt(new Callable<AppWindow>() {
			public AppWindow call() throws Exception { return new AppWindow(app); }
		});
		final ProjectData data = w.data;
		// The same runnable reopens the dialog three times: once for the edits and once each for
		// Cancel and Escape.
		Runnable open = new Runnable() { public void run() { w.handleTC(null); } };

		// The call is posted with later so that this thread does not wait on handleTC and stays
		// free to find and work the dialog.
		GuiTest.later(open);
		Window d = GuiTest.waitWindow("Test Conditions");
		final JTable table = GuiTest.find(d, JTable.class, null);
		// These are the defaults: Mach 0 to 0.8 in steps of 0.2. column skips blank cells, so only
		// filled rows are compared.
		assertEquals(Arrays.asList(0f, 0.2f, 0.4f, 0.6f, 0.8f), column(table, 0));
		// There are 11 angles from -4 to 16, a step of 2 degrees.
		assertEquals(11, column(table, 1).size());
		assertEquals(-4f, table.getValueAt(0, 1));
		assertEquals(16f, table.getValueAt(10, 1));

		edit(table, 1, 0, "0.3");				// edit a cell
		// Insert with row 0 of the angle column selected adds a cell at the top, which is then set
		// to -6.
		select(table, 0, 1);
		click(GuiTest.button(d, "Insert"));
		edit(table, 0, 1, "-6");			// inserted cell edited
		// Row 4 of the Mach column holds 0.8, so Delete leaves that row blank for the rejected
		// edit below.
		select(table, 4, 0);
		click(GuiTest.button(d, "Delete"));	// drops Mach 0.8

		// This edit raises an error pane from inside stopCellEditing, so it is posted with later
		// and the pane is polled for, leaving this thread free to answer it.
		GuiTest.later(editLater(table, 4, 0, "1.2"));
		JOptionPane pane = GuiTest.waitOptionPane();
		assertEquals("Mach number must be subsonic!", pane.getMessage());
		GuiTest.answer(pane, JOptionPane.OK_OPTION);
		// Bad text in a filled cell must keep its old value of 0.4.
		GuiTest.later(editLater(table, 2, 0, "abc"));	// an existing cell
		pane = GuiTest.waitOptionPane();
		assertEquals("Invalid input, please try again.", pane.getMessage());
		GuiTest.answer(pane, JOptionPane.OK_OPTION);
		// Neither 1.2 nor "abc" was stored; only the 0.3 edit and the deletion show.
		assertEquals(Arrays.asList(0f, 0.3f, 0.4f, 0.6f), column(table, 0));

		// The text of the DecimalField inside the first ParamInput is set directly, with no key
		// events; the test expects 5 to reach data.beta.
		setText(GuiTest.find(GuiTest.find(d, ParamInput.class, null), DecimalField.class, null), "5");
		GuiTest.clickLater(GuiTest.button(d, "Done"));
		waitClosed(d);
		// Only Done copies the table into testConditions, as float arrays under "Mach" and "AOA".
		assertArrayEquals(new float[] {0, 0.3f, 0.4f, 0.6f}, (float[]) data.testConditions.get("Mach"), 0);
		float[] aoa = (float[]) data.testConditions.get("AOA");
		// The 11 defaults plus the one inserted cell make 12.
		assertEquals(12, aoa.length);
		assertEquals(-6f, aoa[0], 0);
		assertEquals(5f, data.beta, 1e-5f);

		// Cancel and Escape drop the edits.
		for (int k = 0; k < 2; k++) {
			GuiTest.later(open);
			final Window dlg = GuiTest.waitWindow("Test Conditions");
			edit(GuiTest.find(dlg, JTable.class, null), 0, 0, "0.5");
			if (k == 0) {
				GuiTest.clickLater(GuiTest.button(dlg, "Cancel"));
			} else {
				GuiTest.later(new Runnable() {
					public void run() {
						// Escape runs the action bound to the key in the root pane's
						// WHEN_IN_FOCUSED_WINDOW map directly, so it does not depend on which
						// component has focus.
						JRootPane root = ((javax.swing.JDialog) dlg).getRootPane();
						Object key = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
								.get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
						root.getActionMap().get(key).actionPerformed(new ActionEvent(root, 0, null));
					}
				});
			}
			waitClosed(dlg);
			// The first Mach value is still 0 from the earlier Done, so neither ending stored the
			// 0.5.
			assertEquals(0f, ((float[]) data.testConditions.get("Mach"))[0], 0);
		}
	}

	// Job 2: Analysis > Analyze on the AR 6 rectangular wing, then with a pair of fins.
	@Test
	public void analyzeShowsTheResultsOfTheWing() throws Exception {
		AeroLS app = GuiTest.app();
		// 4 chordwise by 8 spanwise panels.
		final AppWindow w = wingWindow(app, 4, 8);
		FTableDatabase tdb = analyze(w);

		float cla0 = at(tdb, "CLalpha", 0);
		// Tolerances are relative: CLalpha at the first Mach value (0) must lie within 5% of 4.53.
		assertEquals(4.53, cla0, 0.05 * 4.53);
		// Index 3 is Mach 0.6; the ratio to the Mach 0 slope must be within 3% of 1.156.
		assertEquals(1.156, at(tdb, "CLalpha", 3) / cla0, 0.03 * 1.156);		// Mach 0.6
		// Index 4 of the -4 to 16 angles is 4 degrees, and 4.53 × 4π/180 ≈ 0.316.
		assertEquals(0.316, at(tdb, "CL", 0, 4), 0.05 * 0.316);			// 4 degrees
		float xac = at(tdb, "Xac", 0);
		// The plate's leading edge is at x = 0 and its chord is 1, so this bounds Xac to between
		// 0.2 and 0.3 of the chord.
		assertTrue("Xac " + xac, xac > 0.2f && xac < 0.3f);
		assertTrue(at(tdb, "Clp", 0) < 0);

		// Vertical fins aft of the wing, off the centre line.
		GuiTest.edt(new Runnable() {
			// An upright plate at y = 1 from x = 3 to 4 and z = 0.2 to 1.2, added as a second
			// component behind the wing.
			public void run() { w.data.geometry.add(comp(plate(3, 1, 0.2f, 0, 1, 4, 4))); }
		});
		tdb = analyze(w);
		assertTrue(at(tdb, "Cnbeta", 0) > 0);
		assertTrue(at(tdb, "Cnr", 0) < 0);
	}

	// Job 3: Cancel in the progress window stops the analysis; no results window opens.
	@Test
	public void cancelStopsTheAnalysis() throws Exception {
		AeroLS app = GuiTest.app();
		// A finer 8 by 24 grid and 40 Mach values from 0 to 0.78 make the run long enough for
		// Cancel to land while it is still running.
		AppWindow w = wingWindow(app, 8, 24);
		float[] mach = new float[40];
		for (int i = 0; i < mach.length; i++) mach[i] = i * 0.02f;
		w.data.testConditions.put("Mach", mach);

		// The thread is started directly, not through handleAnalyze, so the test holds it and can
		// join it.
		Thread t = new AnalysisThread(app, w.data, w);
		t.start();
		Window progress = GuiTest.waitWindow("Analysis Progress");
		GuiTest.clickLater(GuiTest.button(progress, "Cancel"));
		// The join waits at most 20 s; isAlive then shows whether the thread ended or the wait
		// timed out.
		t.join(20000);
		assertFalse(t.isAlive());
		waitClosed(progress);
		// The pause gives a results window posted to the event queue time to appear before the
		// check that none is showing.
		Thread.sleep(300);
		for (Window win : Window.getWindows())
			assertFalse(win.isShowing() && win instanceof TableWindow);
	}

	// Rule: LinAlg.gefa/gesl solve a 3x3 system that needs pivoting.
	@Test
	public void linAlgSolvesAKnownSystem() {
		// Row 0 has a zero first pivot, so elimination must swap rows. b is A·(1, 2, 3): 0+4+3 =
		// 7, 1+2+3 = 6 and 2+2+9 = 13.
		float[][] a = {{0, 2, 1}, {1, 1, 1}, {2, 1, 3}};
		float[] b = {7, 6, 13};			// x = (1, 2, 3)
		int[] ipvt = new int[3];
		// gefa factors a in place and records the pivots in ipvt; gesl uses both and overwrites b
		// with the solution.
		LinAlg.gefa(a, 3, 3, ipvt);
		LinAlg.gesl(a, 3, 3, ipvt, b, 0);
		assertArrayEquals(new float[] {1, 2, 3}, b, 1e-5f);
	}

	// Rule: body to wind and stability axes at alpha (and beta) not zero, with bref = 6 cref.
	@Test
	public void coefficientsResolveIntoWindAndStabilityAxes() {
		AeroCoefficients c = new AeroCoefXAft(new AeroReference(6, 1, 6, 0, 0, 0));
		double a = Math.toRadians(10), ca = Math.cos(a), sa = Math.sin(a);
		// At α = 10° (cos 0.98481, sin 0.17365) the expected CL is 0.98481 − 0.1×0.17365 = 0.96744
		// and CD is 0.17365 + 0.1×0.98481 = 0.27213.
		c.setBodyAxesForces(1, 0.1f, 0);
		c.setBodyAxesMoments(-0.2f, 0.05f, 0.03f);
		c.setAngles((float) a, 0, 0);
		assertEquals(ca - 0.1 * sa, c.getCL(), 1e-6);
		assertEquals(sa + 0.1 * ca, c.getCD(), 1e-6);
		// With beta zero, stability-axis lift must equal wind-axis lift.
		assertEquals(c.getCL(), c.getCLSA(), 1e-6);
		assertEquals(-0.2, c.getCM(), 1e-6);
		// Expected values: ClSA = 0.029544 + 0.008682 = 0.038227 and CnSA = 0.049240 − 0.005209 =
		// 0.044031.
		assertEquals(0.03 * ca + 0.05 * sa, c.getClSA(), 1e-6);
		assertEquals(0.05 * ca - 0.03 * sa, c.getCnSA(), 1e-6);

		double b = Math.toRadians(5);
		c.setAngles((float) a, (float) b, 0);
		assertEquals(ca - 0.1 * sa, c.getCLSA(), 1e-6);			// no beta in stability axes
		// With beta at 5°, the same in-plane force is split between CD by cos β and CY by sin β.
		assertEquals(Math.cos(b) * (sa + 0.1 * ca), c.getCD(), 1e-6);
		assertEquals(Math.sin(b) * (sa + 0.1 * ca), c.getCY(), 1e-6);
		// The moments Clb*6, CMb*1, Cnb*6 are resolved, then divided by cref (CM) or bref (Cl).
		assertEquals(-0.219229, c.getCM(), 1e-6);
		assertEquals(0.035176, c.getCl(), 1e-6);
		assertEquals(0.03 * ca + 0.05 * sa, c.getClSA(), 1e-6);
		// Pitching moment in stability axes does not depend on beta, so it stays at the body
		// value.
		assertEquals(-0.2, c.getCMSA(), 1e-6);
	}

	// Rule: the mirrored half model gives the whole wing's results.
	@Test
	public void halfModelMatchesTheWholeWing() throws Exception {
		AeroReference ref = new AeroReference(6, 1, 6, 0.25f, 0, 0);
		GeomVehicle half = new GeomVehicle("half");
		half.add(comp(plate(0, 0, 0, 3, 0.3f, 4, 8)));
		GeomVehicle whole = new GeomVehicle("whole");
		// The left plate runs from y = −3, z = 0.3 down to y = 0, z = 0, the mirror image of the
		// right plate, so the whole model is the half model and its reflection.
		whole.add(comp(plate(0, -3, 0.3f, 3, -0.3f, 4, 8), plate(0, 0, 0, 3, 0.3f, 4, 8)));
		float[] mach = {0.4f}, aoa = {4};
		// The half geometry is built with true and the whole with false; run gets null in place of
		// a progress bar.
		FTableDatabase h = new VLAnalysis(new VLGeometry(half, 0.75f, true), ref, mach, aoa, 0, 1e-5f, 100).run(null, 1);
		FTableDatabase f = new VLAnalysis(new VLGeometry(whole, 0.75f, false), ref, mach, aoa, 0, 1e-5f, 100).run(null, 1);
		// The lateral derivatives Clbeta, Clp and Cnp are compared as well as the longitudinal
		// ones, at a 1e-4 tolerance.
		for (String name : new String[] {"CLalpha", "CMalpha", "Clbeta", "Clp", "Cnp"})
			assertEquals(name, at(f, name, 0), at(h, name, 0), 1e-4);

		// A cancel leaves the half model mirrored.
		VLGeometry g = new VLGeometry(half, 0.75f, true);
		// Cancel is clicked before run starts, so the run meets an already-cancelled bar and must
		// end with InterruptedException.
		ProgressBarHandler bar = GuiTest.edt(() -> new ProgressBarHandler(null, "Analysis", ""));
		GuiTest.edt(() -> GuiTest.button(bar, "Cancel").doClick());
		try {
			new VLAnalysis(g, ref, mach, aoa, 0, 1e-5f, 100).run(bar, 1);
			fail("not cancelled");
		} catch (InterruptedException e) {
		}
		// After the interrupted run, the geometry must still report itself mirrored.
		assertTrue(g.isMirrored());
	}

	// --- helpers ---

	static java.util.List<Object> column(final JTable t, final int col) throws Exception {
		return GuiTest.edt(new Callable<java.util.List<Object>>() {
			public java.util.List<Object> call() {
				java.util.List<Object> out = new java.util.ArrayList<Object>();
				for (int r = 0; r < t.getRowCount(); r++)
					if (!"".equals(t.getValueAt(r, col))) out.add(t.getValueAt(r, col));
				return out;
			}
		});
	}

	static void select(final JTable t, final int row, final int col) throws Exception {
		GuiTest.edt(new Runnable() { public void run() { t.changeSelection(row, col, false, false); } });
	}

	/** Types text into a cell through the table's own editor. */
	static Runnable editLater(final JTable t, final int row, final int col, final String text) {
		return new Runnable() {
			public void run() {
				// editCellAt starts the table's own editor. stopCellEditing commits the text, so
				// it goes through the same checks as typed input.
				t.editCellAt(row, col);
				((JTextField) t.getEditorComponent()).setText(text);
				t.getCellEditor().stopCellEditing();
			}
		};
	}

	static void edit(JTable t, int row, int col, String text) throws Exception {
		GuiTest.edt(editLater(t, row, col, text));
	}

	static void click(final javax.swing.AbstractButton b) throws Exception {
		GuiTest.edt(new Runnable() { public void run() { b.doClick(); } });
	}

	static void setText(final JTextField f, final String text) throws Exception {
		GuiTest.edt(new Runnable() { public void run() { f.setText(text); } });
	}

	static void waitClosed(Window w) throws Exception {
		// Polls every 50 ms for up to 10 s; the assertion fails if the window is still showing at
		// the end.
		long end = System.currentTimeMillis() + 10000;
		while (w.isShowing() && System.currentTimeMillis() < end) Thread.sleep(50);
		assertFalse(w.isShowing());
	}
}
