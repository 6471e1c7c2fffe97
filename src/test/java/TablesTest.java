/*
 * GUI and file tests of the result tables. Before each test a database is built with a 2-D CL
 * table over Mach and Alpha and a 1-D CLalpha table over Mach, and a TableWindow is opened on it
 * with its JList located. The job tests set a list selection and click a button together on the
 * event thread, then check the View, Lookup and Plot windows, removal from the database, and the
 * CSV and FDA export. The rule tests call FloatTable.lookup and the CSV writer directly. Expected
 * values come from cl(i, j) = 10*i*i + j*j, the same formula setUp stores.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rentevan.swing.DecimalField;
import rentevan.tools.tables.FTReaderFactory;
import rentevan.tools.tables.FTableDatabase;
import rentevan.tools.tables.FloatTable;

/**
 * The result tables: the jobs of the results window (View, Lookup, Plot, Remove, Save To
 * CSV/FDA) on a database built as VLAnalysis builds it, and the rules of lookup and CSV rows.
 */
public class TablesTest {

	/**
	 * Four breakpoints on each axis give CL 4*4 = 16 rows in its view and its CSV.
	 */
	static final float[] MACH = { 0f, 0.2f, 0.4f, 0.6f };
	static final float[] ALPHA = { -4f, 0f, 4f, 8f };
	/**
	 * The default-locale number format both writes typed values and parses cell text, so the tests
	 * read the same decimal sign the window shows.
	 */
	static final NumberFormat NF = NumberFormat.getNumberInstance();

	FTableDatabase tdb;
	FloatTable cl, cla;
	TableWindow window;
	JList list;

	@Before
	public void setUp() throws Exception {
		// As VLAnalysis: both tables get the same breakpoint arrays, the 2-D one is put first.
		tdb = new FTableDatabase();
		tdb.addNote("References:  test");
		// The 4x4 data starts at zero and is filled by the loop below.
		cl = new FloatTable("CL", new String[] { "Mach", "Alpha" }, MACH, ALPHA, new float[4][4]);
		cla = new FloatTable("CLalpha", "Mach", MACH, new float[4]);
		// One index array serves every cl.set: pos[0] is the Mach index and pos[1] the Alpha
		// index.
		int[] pos = new int[2];
		for (int i = 0; i < 4; i++) {
			pos[0] = i;
			// CLalpha becomes 0.5, 1.5, 2.5, 3.5, the values the FDA export expects.
			cla.set(new int[] { i }, 0.5f + i);
			for (int j = 0; j < 4; j++) {
				pos[1] = j;
				// Mach index 1 with Alpha index 2, for example, stores 10 + 4 = 14.
				cl.set(pos, 10*i*i + j*j);	// kinks at every breakpoint
			}
		}
		tdb.put(cl);
		tdb.put(cla);
		// The window is built, packed and shown on the event thread and handed back to this
		// thread.
		window = GuiTest.edt(() -> {
			TableWindow w = new TableWindow(GuiTest.app(), "Test results", tdb);
			w.pack();
			w.setVisible(true);
			return w;
		});
		// With CL put first, list index 0 is CL and index 1 is CLalpha, which the Remove and
		// export tests rely on.
		list = GuiTest.find(window.getContentPane(), JList.class, null);
	}

	@After
	public void tearDown() throws Exception {
		GuiTest.disposeAll();
	}

	/**
	 * Selection and click run in one event-thread task, so the button handler sees the selection
	 * just set.
	 */
	void click(String button, int... selected) throws Exception {
		GuiTest.edt(() -> {
			list.setSelectedIndices(selected);
			GuiTest.button(window.getContentPane(), button).doClick();
		});
	}

	static float cl(int i, int j) {
		return 10*i*i + j*j;
	}

	/**
	 * Cell values arrive as formatted text, so they are parsed with the same format rather than
	 * with Double.parseDouble.
	 */
	static double num(Object text) throws Exception {
		return NF.parse((String)text).doubleValue();
	}

	static List<String> lines(File f) throws Exception {
		return Files.readAllLines(f.toPath());
	}

	// ---- Jobs, through the results window ----

	@Test
	public void viewShowsRowsAndStoresATypedValue() throws Exception {
		click("View", 0);
		TableViewWindow view = (TableViewWindow)GuiTest.waitWindow("CL vs Mach, Alpha");
		JTable jt = GuiTest.find(view.getContentPane(), JTable.class, null);
		GuiTest.edt(() -> {
			// Columns are Mach, Alpha and CL, so column 2 holds the table value.
			assertEquals(16, jt.getRowCount());
			assertEquals("CL", jt.getColumnName(2));
			// Row 6 is Mach index 1, Alpha index 2 (last variable fastest).
			assertEquals(0.2, num(jt.getValueAt(6, 0)), 1e-6);
			assertEquals(4.0, num(jt.getValueAt(6, 1)), 1e-6);
			assertEquals(cl(1, 2), num(jt.getValueAt(6, 2)), 1e-6);

			// The refused text leaves the editor unchanged, so stopping the edit writes back 14
			// and the FloatTable keeps cl(1, 2).
			jt.editCellAt(6, 2);
			((DecimalField)jt.getEditorComponent()).replaceSelection("abc");	// typed: refused
			jt.getCellEditor().stopCellEditing();
			assertEquals(cl(1, 2), cl.get(new int[] { 1, 2 }), 0f);

			// Selecting all first makes the new text replace the old value instead of being
			// inserted into it.
			jt.editCellAt(6, 2);
			((DecimalField)jt.getEditorComponent()).selectAll();
			((DecimalField)jt.getEditorComponent()).replaceSelection("-1.5E-3");
			jt.getCellEditor().stopCellEditing();
			// Returning null makes the lambda a Callable, which may throw the Exception that num
			// declares.
			return null;
		});
		assertEquals(-1.5e-3f, cl.get(new int[] { 1, 2 }), 0f);
	}

	@Test
	public void viewCopyThenPasteOfABlock() throws Exception {
		click("View", 0);
		TableViewWindow view = (TableViewWindow)GuiTest.waitWindow("CL vs Mach, Alpha");
		JTable jt = GuiTest.find(view.getContentPane(), JTable.class, null);
		GuiTest.edt(() -> {
			// Copies CL of rows 1 and 2 (Mach 0, Alpha indices 1 and 2, values 1 and 4); pasting
			// at row 13 fills rows 13 and 14 (Mach index 3), and row 15 keeps cl(3, 3) = 99.
			jt.setRowSelectionInterval(1, 2);
			jt.setColumnSelectionInterval(2, 2);
			view.handleCopy(null);
			jt.setRowSelectionInterval(13, 13);
			jt.setColumnSelectionInterval(2, 2);
			view.handlePaste(null);
		});
		assertEquals(cl(0, 1), cl.get(new int[] { 3, 1 }), 0f);
		assertEquals(cl(0, 2), cl.get(new int[] { 3, 2 }), 0f);
		assertEquals(cl(3, 3), cl.get(new int[] { 3, 3 }), 0f);
		// The table's own ctrl+V key (it comes before the Edit menu's accelerator) pastes too,
		// here a block of Alpha and CL cells: the Alpha cells set the table's breakpoints.
		GuiTest.edt(() -> {
			// This block holds Alpha and CL of rows 1 and 2, pasted from row 0, so row 0 gets CL 1
			// and Alpha 0.
			jt.setRowSelectionInterval(1, 2);
			jt.setColumnSelectionInterval(1, 2);
			view.handleCopy(null);
			jt.setRowSelectionInterval(0, 0);
			// The action is looked up through the ctrl V binding of the table's ancestor input map
			// and run directly, without a key event.
			jt.getActionMap().get(jt.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.get(KeyStroke.getKeyStroke("ctrl V"))).actionPerformed(new ActionEvent(jt, 0, "paste"));
		});
		assertEquals(cl(0, 1), cl.get(new int[] { 0, 0 }), 0f);
		// The Alpha breakpoint of row 0 now holds the copied Alpha of row 1, ALPHA[1].
		assertEquals(ALPHA[1], cl.getBreakpoint(1, 0), 0f);
	}

	@Test
	public void viewSaveToCsvWritesTitleDateAndTable() throws Exception {
		click("View", 0);
		TableViewWindow view = (TableViewWindow)GuiTest.waitWindow("CL vs Mach, Alpha");
		File f = new File(Files.createTempDirectory("view").toFile(), "view.csv");
		f.deleteOnExit();
		// handleSaveAs runs later on the event thread, so this thread is free to answer the file
		// dialog it opens.
		GuiTest.later(() -> view.handleSaveAs(null));
		GuiTest.answerFileDialog(f);
		// The empty event-thread task works as a barrier, and the file is read only after it
		// returns.
		GuiTest.edt(() -> { });
		List<String> lines = lines(f);
		assertEquals("CL vs Mach, Alpha", lines.get(0));
		assertTrue(lines.get(1).startsWith("Date: "));
		assertEquals("", lines.get(2));
		assertEquals("CL", lines.get(3));
		// Four header lines are checked here, one more follows before the data, and then come the
		// 16 rows.
		assertEquals(5 + 16, lines.size());
	}

	@Test
	public void lookupInterpolatesTypedAndSlidValues() throws Exception {
		click("Lookup", 0);
		Window lw = GuiTest.waitWindow("CL");
		Container cp = ((LookupWindow)lw).getContentPane();
		// The input fields are told apart by their "dimension" client property: 0 is Mach and 1 is
		// Alpha.
		DecimalField mach = GuiTest.find(cp, DecimalField.class, f -> Integer.valueOf(0).equals(f.getClientProperty("dimension")));
		DecimalField alpha = GuiTest.find(cp, DecimalField.class, f -> Integer.valueOf(1).equals(f.getClientProperty("dimension")));
		// The result is the one field that cannot be edited.
		DecimalField result = GuiTest.find(cp, DecimalField.class, f -> !f.isEditable());
		// The first slider found is the one taken to drive Mach.
		JSlider machSlider = GuiTest.find(cp, JSlider.class, null);
		// Alpha is set to 4 first, so the Mach change alone moves the result between the rows for
		// Mach 0.2 (14) and Mach 0.4 (44).
		double between = GuiTest.edt(() -> {
			alpha.setText(NF.format(4));
			alpha.postActionEvent();
			mach.setText(NF.format(0.3));
			mach.postActionEvent();
			return result.getValue();
		});
		assertTrue(between > cl(1, 2) && between < cl(2, 2));
		double at = GuiTest.edt(() -> {
			mach.setText(NF.format(0.4));
			mach.postActionEvent();
			return result.getValue();
		});
		// Mach 0.4 is a breakpoint, so the result is the stored cl(2, 2) = 44.
		assertEquals(cl(2, 2), at, 1e-5);
		double slid = GuiTest.edt(() -> {
			// The slider at its maximum puts Mach at 0.6, the last breakpoint, where cl(3, 2) =
			// 94.
			machSlider.setValue(machSlider.getMaximum());
			return result.getValue();
		});
		assertEquals(cl(3, 2), slid, 1e-3);
	}

	@Test
	public void plotOpensAWindowPerSelectedTable() throws Exception {
		click("Plot", 0, 1);
		List<String> titles = GuiTest.edt(() -> {
			List<String> t = new ArrayList<String>();
			for (Window w : Window.getWindows()) {
				// Every showing TablePlotWindow is checked, one for each selected table.
				if (!(w instanceof TablePlotWindow) || !w.isShowing()) continue;
				TablePlotWindow pw = (TablePlotWindow)w;
				t.add(pw.getTitle());
				Container cp = pw.getContentPane();
				BufferedImage img = new BufferedImage(cp.getWidth(), cp.getHeight(), BufferedImage.TYPE_INT_RGB);
				// The content pane is painted into an image, which is then searched for a blue
				// pixel.
				cp.paint(img.getGraphics());
				assertTrue("a curve is drawn", hasColor(img, Color.blue));
			}
			return t;
		});
		assertEquals(2, titles.size());
		assertTrue(titles.contains("CL vs Mach, Alpha"));
		assertTrue(titles.contains("CLalpha vs Mach"));
	}

	/**
	 * Only the low 24 bits are compared, so the alpha byte of the pixel and of the color plays no
	 * part.
	 */
	static boolean hasColor(BufferedImage img, Color c) {
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if ((img.getRGB(x, y) & 0xffffff) == (c.getRGB() & 0xffffff)) return true;
		return false;
	}

	@Test
	public void removeTakesTheSelectedTableOutAfterYes() throws Exception {
		GuiTest.edt(() -> list.setSelectedIndex(1));
		GuiTest.clickLater(GuiTest.button(window.getContentPane(), "Remove"));
		// The confirmation pane is answered with YES; the list updates after that, so the loop
		// below polls it for up to about 10 seconds.
		GuiTest.answer(GuiTest.waitOptionPane(), JOptionPane.YES_OPTION);
		for (int n = 0; n < 200 && GuiTest.edt(() -> list.getModel().getSize()) != 1; n++)
			Thread.sleep(50);
		assertEquals("CL", GuiTest.edt(() -> list.getModel().getElementAt(0)));
		assertNull(tdb.get("CLalpha"));
		assertEquals(1, tdb.size());
	}

	@Test
	public void saveToCsvAndFdaWriteSelectedTablesWithAllNotes() throws Exception {
		// TableWindow.exportFile, as its Save To CSV.../FDA... handlers call it after the FileDialog.
		Method export = TableWindow.class.getDeclaredMethod("exportFile", File.class, Object[].class, int.class);
		export.setAccessible(true);
		File csv = File.createTempFile("tables", ".csv"), fda = File.createTempFile("tables", ".fda");
		csv.deleteOnExit();
		fda.deleteOnExit();
		GuiTest.edt(() -> {
			list.setSelectedIndices(new int[] { 1 });
			// invoke throws checked exceptions, so the block is a Callable that returns null.
			export.invoke(window, csv, list.getSelectedValues(), 0);
			export.invoke(window, fda, list.getSelectedValues(), 1);
			return null;
		});
		List<String> c = lines(csv);
		assertEquals("References:  test", c.get(0));
		assertEquals("", c.get(1));
		assertEquals("CLalpha", c.get(2));
		assertEquals("Mach,CLalpha", c.get(3));
		assertEquals("0.2," + cla.get(new int[] { 1 }), c.get(5));
		assertEquals(8, c.size());

		List<String> d = lines(fda);
		// Notes get a "# " prefix here; "1" and "4" match the table's one variable and its four
		// breakpoints, followed by the breakpoints and then the values.
		String[] expected = { "# References:  test", "", "CLalpha", "1", "Mach", "4", "0.0 0.2 0.4 0.6",
			"0.5 1.5 2.5 3.5" };
		assertEquals(java.util.Arrays.asList(expected), d);
	}

	// ---- Rules ----

	@Test
	public void lookupIsBilinearInTheCellAroundThePoint() {
		// At breakpoints: the table values.
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				assertEquals(cl(i, j), cl.lookup(new float[] { MACH[i], ALPHA[j] }), 0f);
		// Between: Mach 0.25, Alpha 1 is a quarter of the way in both (corners 11, 14, 41, 44).
		double m1 = 11 + 0.25*(14 - 11), m2 = 41 + 0.25*(44 - 41);
		// The example gives m1 = 11.75 and m2 = 41.75, so the lookup is 11.75 + 0.25*30 = 19.25.
		assertEquals(m1 + 0.25*(m2 - m1), cl.lookup(new float[] { 0.25f, 1f }), 1e-4);
		// Across: past Mach 0.4 and Alpha 4 the next cell is used, not the last one extended
		// (corners 44, 49, 94, 99).
		assertEquals(71.5, cl.lookup(new float[] { 0.5f, 6f }), 1e-4);
	}

	@Test
	public void csvRowsRunThroughTheLastVariableFastest() throws Exception {
		File f = File.createTempFile("order", ".csv");
		f.deleteOnExit();
		// The writer at index 0 writes the CSV layout checked below.
		FTReaderFactory.getInstance(0).write(f, new FTableDatabase(cl));
		List<String> lines = lines(f);
		assertEquals("CL", lines.get(0));
		assertEquals("Mach,Alpha,CL", lines.get(1));
		for (int k = 0; k < 16; k++)
			assertEquals(MACH[k/4] + "," + ALPHA[k%4] + "," + cl(k/4, k%4), lines.get(2 + k));
		// Two header lines plus 16 rows.
		assertEquals(18, lines.size());
	}
}
