/*
 * Drives AppWindow through its buttons, lists and option panes, and compares what it builds with
 * the window's ProjectData. Components and wing segments are added, renamed and deleted, and the
 * New Wing Segment dialog turns typed parameters into panel networks. Projects are written with
 * XMLInterface and read back through handleOpen, and VL0 and GGP files are read with a unit
 * question answered from the test thread. Reads and verifiers run as FutureTasks on the event
 * thread, so this thread can answer the dialogs they raise. The rule tests check the wing formula
 * classes against one hand-worked segment, the panel area and normal of two small networks, and
 * the verifiers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rentevan.aero.panelgeom.GeomComponent;
import rentevan.aero.panelgeom.GeomElement;
import rentevan.aero.panelgeom.GeomNetwork;
import rentevan.pmethods.winggeom.*;
import rentevan.swing.DecimalField;
import rentevan.tools.ParamTools.AutoParam;
import rentevan.tools.ParamTools.ParamVerifier;
import rentevan.tools.units.SqFeet;

/** The wing segment dialog, the geometry files and the wing formulas, worked through AppWindow. */
public class WingGeometryTest {

	/**
	 * Each test gets a fresh folder for the files it writes.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@After public void tearDown() throws Exception { GuiTest.disposeAll(); }

	@Test public void addDeleteAndRenameComponents() throws Exception {
		AppWindow w = window();
		// Four names are offered but only two components result, so an empty name and a cancelled
		// pane (null) add nothing.
		for (String name : new String[] {"Wing", "", null, "Tail"}) {
			GuiTest.clickLater(GuiTest.button(w, "Add Comp"));
			reply(name);
		}
		assertEquals(2, w.compList.getModel().getSize());
		assertEquals("Wing", w.compList.getModel().getElementAt(0));
		// Double-clicking the second entry, Tail, asks for a new name.
		doubleClick(w.compList, 1);
		reply("Fin");
		assertEquals("Fin", name(w.data.geometry.get(1)));
		GuiTest.edt(() -> w.compList.setSelectedIndex(0));
		GuiTest.clickLater(GuiTest.button(w, "Del Comp"));
		reply(JOptionPane.YES_OPTION);
		assertEquals(1, w.data.geometry.size());
		assertEquals("Fin", w.compList.getModel().getElementAt(0));
	}

	// Fractions of the chord and span of the 5 points, for Linear, 1 - Cosine, Sine and Arc Cosine.
	private static final float[][] DIST = {{0, .25f, .5f, .75f, 1}, {0, .07612f, .29289f, .61732f, 1},
		{0, .38268f, .70711f, .92388f, 1}, {0, .16086f, .33333f, .53989f, 1}};

	@Test public void wingSegmentDialogCreatesAndDeletesSegments() throws Exception {
		AppWindow w = window();
		// The dark-pixel count of each view before any segment, for comparing after Create.
		int[] ink = new int[3];
		for (int v = 0; v < 3; v++) ink[v] = ink(w, v);
		GuiTest.clickLater(GuiTest.button(w, "Add Wing Seg"));
		reply("Wing");		// No component yet: the new one is named first.
		Window d = GuiTest.waitWindow("New Wing Segment");
		// Create with nothing entered brings up an "Insufficient Information" pane, and after OK
		// the dialog stays open.
		GuiTest.clickLater(GuiTest.button(d, "Create"));
		assertEquals("Insufficient Information", ((Dialog) SwingUtilities.getWindowAncestor(
			GuiTest.waitOptionPane())).getTitle());
		reply(JOptionPane.OK_OPTION);
		assertTrue(d.isShowing());
		String[] entries = {"Xrle", "0", "Yrle", "0", "Zrle", "0", "span", "10", "dihedral", "0",
			"Cr", "4", "Ct", "2", "Sweep LE", "30", "ir", "0", "it", "0"};
		// Each value is committed with Enter, so the derived fields update in turn.
		for (int i = 0; i < entries.length; i += 2) enter(d, entries[i], entries[i + 1]);
		// Ytle = Yrle + span*cos(dihedral) = 10, Xtle = 10*tan 30 deg = 5.774, shown as 5.77, and
		// AR = 100/30.
		assertEquals("10", field(d, "Ytle").getText());
		assertEquals("5.77", field(d, "Xtle").getText());
		assertEquals("3.33", field(d, "AR").getText());
		create(d, 0);
		assertFalse(d.isShowing());
		GeomComponent comp = (GeomComponent) w.data.geometry.get(0);
		GeomNetwork net = (GeomNetwork) comp.get(0);
		// 5 strings of 5 points make 4*4 = 16 panels.
		assertEquals(5, net.getNumStrings());
		assertEquals(5, net.getNumPointsPerString());
		assertEquals(16, w.data.geometry.getNumberOfPanels());
		assertEquals("Untitled", w.segList.getModel().getElementAt(0));
		for (int v = 0; v < 3; v++) assertTrue("view " + v, ink(w, v) > ink[v] + 20);

		// The component exists now, so no name is asked and the dialog opens straight away;
		// segment k uses distribution k.
		for (int k = 1; k < 4; k++) {
			GuiTest.clickLater(GuiTest.button(w, "Add Wing Seg"));
			create(GuiTest.waitWindow("New Wing Segment"), k);
		}
		for (int k = 0; k < 4; k++) {
			net = (GeomNetwork) comp.get(k);
			for (int j = 0; j < 5; j++) {
				// Point j of string 0 runs along the root chord and string j runs out along the
				// span; lengths entered in feet are stored in meters, hence 0.3048.
				assertEquals(DIST[k][j]*4*0.3048f, net.getAllX()[0][j], 1e-4);
				assertEquals(DIST[k][j]*10*0.3048f, net.getAllY()[j][0], 1e-4);
			}
		}

		doubleClick(w.segList, 3);
		reply("Tip");
		assertEquals("Tip", name(comp.get(3)));
		GuiTest.edt(() -> w.segList.setSelectedIndex(0));
		GuiTest.clickLater(GuiTest.button(w, "Del Segment"));
		reply(JOptionPane.YES_OPTION);
		// Deleting the first segment leaves the three others.
		assertEquals(3, comp.size());
		assertEquals(3, w.segList.getModel().getSize());
	}

	@Test public void saveAsAndOpenBringBackTheProject() throws Exception {
		AppWindow w = window();
		ProjectData data = w.data;
		GuiTest.edt(() -> w.setModelName("Glider"));
		data.pdb.get("Sref").setValue(25);
		data.pdb.get("Xmrc").setValue(3);
		AutoParam span = (AutoParam) data.pdb.get("span");
		span.makeManuallyInput();
		span.setValue(10);
		span.updateChildren();
		GeomComponent comp = new GeomComponent("Wing");
		comp.add(new GeomNetwork(new float[][] {{0, 1}, {.5f, 1}}, new float[][] {{0, 0}, {2, 2}},
			new float[][] {{0, 0}, {0, 0}}, "Root"));
		data.geometry.add(comp);
		data.testConditions.put("Mach", new float[] {.3f, .6f});
		data.beta = 2;
		// A file name with no extension, which becomes the window title after opening.
		File f = tmp.newFile("glider");		// a name with no extension
		// The stream is closed by try-with-resources before the file is read back.
		try (OutputStream out = new FileOutputStream(f)) { XMLInterface.outputToXML(out, data); }

		AppWindow w2 = window();
		Locale locale = Locale.getDefault();
		// The file is read with comma decimals as the default, so the read must not depend on the
		// locale; the old default is restored in finally.
		Locale.setDefault(Locale.GERMANY);		// comma decimals
		try {
			GuiTest.later(() -> w2.handleOpen(null));
			GuiTest.answerFileDialog(f);
			// Selecting the component fills segList with its segments.
			GuiTest.edt(() -> w2.compList.setSelectedIndex(0));
		} finally {
			Locale.setDefault(locale);
		}
		ProjectData read = w2.data;
		assertEquals("glider", w2.getTitle());
		assertEquals("Glider", read.modelName);
		assertEquals(25, read.pdb.get("Sref").getValue(), 1e-4);
		assertEquals(3, read.pdb.get("Xmrc").getValue(), 1e-4);
		assertEquals(10, read.pdb.get("span").getValue(), 1e-4);
		assertTrue(((AutoParam) read.pdb.get("span")).isManuallyInput());
		assertEquals("Wing", w2.compList.getModel().getElementAt(0));
		assertEquals("Root", w2.segList.getModel().getElementAt(0));
		GeomNetwork net = (GeomNetwork) ((GeomComponent) read.geometry.get(0)).get(0);
		assertEquals(.5f, net.getAllX()[1][0], 0);
		assertEquals(2f, net.getAllY()[1][1], 0);
		assertEquals(.6f, ((float[]) read.testConditions.get("Mach"))[1], 0);
		assertEquals(2f, read.beta, 0);
	}

	@Test public void openVL0AndGGPAskTheFileUnit() throws Exception {
		AppWindow w = window();
		File vl0 = tmp.newFile("wing.vl0");
		Files.write(vl0.toPath(), "30 3.11 10 20 0.7 1\n10 4 2 30 0 0 0 0\n2 2\n0 50 100\n0 50 100\n"
			.getBytes("US-ASCII"));
		// The read runs on the event thread and raises the unit question that reply answers.
		FutureTask<ProjectData> t = async(() -> VL0Reader.read(new FileInputStream(vl0), w.data.pdb));
		// Cancelling the unit question makes the read fail with an InterruptedException and leaves
		// the window's data untouched: no geometry and Sref still 1.
		reply(null);
		try {
			t.get(10, TimeUnit.SECONDS);
			fail("not cancelled");
		} catch (ExecutionException e) {
			assertTrue(e.getCause() instanceof InterruptedException);
		}
		assertEquals(0, w.data.geometry.size());
		assertEquals(1, w.data.pdb.get("Sref").getValue(), 0);

		t = async(() -> VL0Reader.read(new FileInputStream(vl0), w.data.pdb));
		reply("feet");
		// The read only returns ProjectData, so show puts it into the window.
		show(w, t.get(10, TimeUnit.SECONDS));
		assertEquals("VL0 Geometry", w.compList.getModel().getElementAt(0));
		assertEquals("Network #1", w.segList.getModel().getElementAt(0));
		// The reference values are taken from the file's first line, and Sref keeps square feet,
		// the unit chosen.
		assertEquals(30, w.data.pdb.get("Sref").getValue(), 1e-4);
		assertEquals(SqFeet.getInstance(), w.data.pdb.get("Sref").getUnits());
		assertEquals(3.11f, w.data.pdb.get("cref").getValue(), 1e-4);
		assertEquals(20, w.data.pdb.get("bref").getValue(), 1e-4);
		assertEquals(.7f, w.data.pdb.get("C.P.").getValue(), 1e-6);
		// Lengths are given in feet and stored in meters: 10 ft is 3.048.
		assertEquals(3.048f, w.data.geometry.getMaxY(), 1e-4);

		File ggp = new File(getClass().getResource("/sample.ggp").toURI());
		t = async(() -> GGPReader.read(new FileInputStream(ggp), w.data.pdb));
		reply("feet");
		show(w, t.get(10, TimeUnit.SECONDS));
		assertEquals("GGP Geometry", w.compList.getModel().getElementAt(0));
		assertEquals(2, w.segList.getModel().getSize());
		assertEquals("tail", w.segList.getModel().getElementAt(1));
		GeomNetwork tail = (GeomNetwork) ((GeomComponent) w.data.geometry.get(0)).get(1);
		assertEquals(3, tail.getNumStrings());
		assertEquals(2, tail.getNumPointsPerString());
		// The tail's last string is given in feet and stored in meters.
		assertEquals(16*0.3048f, tail.getAllX()[2][0], 1e-4);
		assertEquals(4*0.3048f, tail.getAllY()[2][0], 1e-4);
		assertEquals(0.3048f, tail.getAllZ()[2][0], 1e-4);
	}

	// Rules

	@Test public void formulasMatchAHandWorkedSegment() {
		// b 10, Cr 4, Ct 2: S 30, AR 10/3, taper 0.5, MAC 28/9; sweep LE 30 deg gives the quarter
		// chord 27.805 deg and the trailing edge 20.674 deg (tip LE 5.774 aft, so 1/4c 5.274 over
		// 10, TE 3.774 over 10).
		float b = 10, cr = 4, ct = 2, s = 30, ar = 10f/3, t = .5f, mac = 28f/9;
		float le = rad(30), c4 = rad(27.805f), te = rad(20.674f);
		// The constructor arguments are input labels, unused by calc, so they are left empty; calc
		// takes its inputs in the order of the class name, with angles in radians.
		eq(b, new bfn_S_AR("", "").calc(new float[] {s, ar}));
		eq(b, new bfn_S_Cr_Ct("", "", "").calc(new float[] {s, cr, ct}));
		eq(b, new bfn_AR_Cr_Ct("", "", "").calc(new float[] {ar, cr, ct}));
		eq(ar, new ARfn_b_S("", "").calc(new float[] {b, s}));
		eq(ar, new ARfn_b_Cr_Ct("", "", "").calc(new float[] {b, cr, ct}));
		eq(ar, new ARvfn_sweepLE_sweep4_taper("", "", "").calc(new float[] {le, c4, t}));
		eq(s, new Sfn_b_AR("", "").calc(new float[] {b, ar}));
		eq(s, new Sfn_b_Cr_Ct("", "", "").calc(new float[] {b, cr, ct}));
		eq(cr, new Crfn_S_b_Ct("", "", "").calc(new float[] {s, b, ct}));
		eq(cr, new Crfn_taper_Ct("", "").calc(new float[] {t, ct}));
		eq(cr, new Crfn_S_b_taper("", "", "").calc(new float[] {s, b, t}));
		eq(cr, new Crfn_Cbar_taper("", "").calc(new float[] {mac, t}));
		eq(ct, new Ctfn_S_b_Cr("", "", "").calc(new float[] {s, b, cr}));
		eq(ct, new Ctfn_taper_Cr("", "").calc(new float[] {t, cr}));
		eq(t, new taperfn_Cr_Ct("", "").calc(new float[] {cr, ct}));
		eq(t, new taperfn_Cr_Cbar("", "").calc(new float[] {cr, mac}));
		// The other root gives taper 0.2: MAC = (2/3)*4*(1 + 0.2 + 0.04)/1.2 = 2.755556.
		eq(.2f, new taperfn_Cr_Cbar("", "").calc(new float[] {cr, 2.755556f}));
		eq(t, new taperfn_swpLE_swp4_AR("", "", "").calc(new float[] {le, c4, ar}));
		eq(mac, new Cbarfn_Cr_taper("", "").calc(new float[] {cr, t}));
		eq(le, new sweepLEvfn_sweep4_AR_taper("", "", "").calc(new float[] {c4, ar, t}));
		eq(le, new sweepLEvfn_sweepTE_AR_taper("", "", "").calc(new float[] {te, ar, t}));
		eq(c4, new sweep4vfn_sweepLE_AR_taper("", "", "").calc(new float[] {le, ar, t}));
		eq(te, new sweepTEvfn_sweepLE_AR_taper("", "", "").calc(new float[] {le, ar, t}));
	}

	@Test public void panelAreaAndNormalFromTheDiagonals() {
		// A trapezoid in z = 0, strings outboard in +y, points aft in +x: area 2(2 + 1)/2.
		GeomNetwork flat = new GeomNetwork(new float[][] {{0, 2}, {1, 2}},
			new float[][] {{0, 0}, {2, 2}}, new float[][] {{0, 0}, {0, 0}}, "flat");
		// Area is half the length of the diagonals' cross product: (2,2,0) and (-1,2,0) give
		// (0,0,6), so 3; the normal points against that product, to -z.
		assertEquals(3, flat.getArea(0, 0), 1e-6);
		assertEquals(0, flat.getNormalX(0, 0), 1e-6);
		assertEquals(0, flat.getNormalY(0, 0), 1e-6);
		assertEquals(-1, flat.getNormalZ(0, 0), 1e-6);
		// A unit square whose trailing edge is raised by 1: area sqrt 2, normal (1, 0, -1)/sqrt 2.
		GeomNetwork tilted = new GeomNetwork(new float[][] {{0, 1}, {0, 1}},
			new float[][] {{0, 0}, {1, 1}}, new float[][] {{0, 1}, {0, 1}}, "tilted");
		float r = (float) Math.sqrt(.5);
		// Here the diagonals (1,1,1) and (-1,1,-1) give (-2,0,2), of length 2*sqrt 2, so the area
		// is sqrt 2 and the normal is (r, 0, -r).
		assertEquals(2*r, tilted.getArea(0, 0), 1e-6);
		assertEquals(r, tilted.getNormalX(0, 0), 1e-6);
		assertEquals(0, tilted.getNormalY(0, 0), 1e-6);
		assertEquals(-r, tilted.getNormalZ(0, 0), 1e-6);
	}

	@Test public void verifiersWarnAndKeepTheMagnitude() throws Exception {
		// The span, aspect ratio, area and chord verifiers share one rule; the taper one differs at 0.
		assertEquals(3f, check(new ChordVerifier(), -3, true), 0);
		assertEquals(0f, check(new ChordVerifier(), 0, true), 0);
		assertEquals(4f, check(new ChordVerifier(), 4, false), 0);
		assertEquals(.5f, check(new taperVerifier(), -.5f, true), 0);
		// The taper verifier lets 0 pass without a message.
		assertEquals(0f, check(new taperVerifier(), 0, false), 0);
	}

	// Helpers

	private static AppWindow window() throws Exception {
		AeroLS app = GuiTest.app();
		return GuiTest.edt(() -> {
			AppWindow w = new AppWindow(app);
			w.setVisible(true);
			return w;
		});
	}

	/** Answers the option pane that shows next and waits until it has gone. */
	private static void reply(Object value) throws Exception {
		JOptionPane p = GuiTest.waitOptionPane();
		GuiTest.answer(p, value);
		while (GuiTest.edt(() -> p.isShowing())) Thread.sleep(20);
		GuiTest.edt(() -> { });
	}

	private static <T> FutureTask<T> async(Callable<T> c) {
		FutureTask<T> t = new FutureTask<>(c);
		// get on the task waits for the result and rethrows a failure as an ExecutionException.
		GuiTest.later(t);
		return t;
	}

	private static String name(Object element) {
		return ((GeomElement) element).getName();
	}

	private static void doubleClick(JList list, int index) {
		GuiTest.later(() -> {
			Rectangle r = list.getCellBounds(index, index);
			// One event with click count 2 counts as a double click; it is placed 2 pixels inside
			// the cell's corner.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false));
		});
	}

	/** The DecimalField of the AutoParamInput labelled "label =". */
	private static DecimalField field(Container d, String label) throws Exception {
		// The DecimalField is the component the label is set for, not a child found by type.
		return GuiTest.edt(() -> (DecimalField) GuiTest.find(d, JLabel.class,
			l -> (label + " =").equals(l.getText())).getLabelFor());
	}

	/** Types a value and presses Enter. */
	private static void enter(Container d, String label, String value) throws Exception {
		DecimalField f = field(d, label);
		GuiTest.edt(() -> {
			f.setText(value);
			f.postActionEvent();
		});
	}

	/** Picks distribution k for rows and columns and clicks Create. */
	private static void create(Window d, int k) throws Exception {
		GuiTest.edt(() -> {
			// Both distribution choosers start with "Linear"; the first one found is taken for
			// rows and the other for columns, and both get index k.
			JComboBox rows = GuiTest.find(d, JComboBox.class, c -> "Linear".equals(c.getItemAt(0)));
			JComboBox cols = GuiTest.find(d, JComboBox.class,
				c -> c != rows && "Linear".equals(c.getItemAt(0)));
			rows.setSelectedIndex(k);
			cols.setSelectedIndex(k);
			GuiTest.button(d, "Create").doClick();
		});
	}

	/** Shows opened project data in the window, as AppWindow.handleOpen does after a read. */
	private static void show(AppWindow w, ProjectData data) throws Exception {
		GuiTest.edt(() -> {
			w.data = data;
			for (Class c : new Class[] {TopViewPanel.class, FrontViewPanel.class, SideViewPanel.class})
				((ViewPanel) GuiTest.find(w, c, null)).setGeometry(data.geometry);
			w.update();
			w.compList.setSelectedIndex(0);
		});
	}

	/** The number of dark pixels the top (0), front (1) or side (2) view paints. */
	private static int ink(AppWindow w, int view) throws Exception {
		Class c = new Class[] {TopViewPanel.class, FrontViewPanel.class, SideViewPanel.class}[view];
		return GuiTest.edt(() -> {
			ViewPanel v = (ViewPanel) GuiTest.find(w, c, null);
			BufferedImage img = new BufferedImage(v.getWidth(), v.getHeight(), BufferedImage.TYPE_INT_RGB);
			v.paint(img.getGraphics());
			int n = 0;
			for (int x = 0; x < img.getWidth(); x++)
				for (int y = 0; y < img.getHeight(); y++)
					if ((img.getRGB(x, y) & 0xff) < 128) n++;
			return n;
		});
	}

	/** Runs a verifier on the event thread, answering its message when one is expected. */
	private static float check(ParamVerifier v, float value, boolean warns) throws Exception {
		FutureTask<Float> t = async(() -> v.check(null, value));
		// The verifier's message pane must be answered, or the task never ends.
		if (warns) reply(JOptionPane.OK_OPTION);
		return t.get(10, TimeUnit.SECONDS);
	}

	private static float rad(float degrees) {
		return (float) Math.toRadians(degrees);
	}

	private static void eq(float expected, float actual) {
		// The tolerance is 0.1% of the expected value, so it is zero when the expected value is 0.
		assertEquals(expected, actual, 1e-3*Math.abs(expected));
	}
}
