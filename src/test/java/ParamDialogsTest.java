/*
 * GUI tests that open a new application window and drive its parameter dialogs on the event
 * thread: the Set References dialog, the unit chooser of a parameter and the New Wing Segment
 * dialog. The helpers find a parameter's ParamInput by its exact "label =" text, take the
 * DecimalField inside it, and commit typed text by firing the field's action listeners. Each test
 * asserts on field texts in both the dialog and the main window, and tearDown disposes every
 * window the test opened.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import rentevan.swing.DecimalField;
import rentevan.tools.ParamTools.ParamInput;
import rentevan.tools.units.SqMeters;

/** The parameter dialogs of a window: Set Refs, the units choosers and the wing segment dialog. */
public class ParamDialogsTest {

	@After
	public void tearDown() throws Exception {
		GuiTest.disposeAll();
	}

	private static JFrame open() throws Exception {
		final AeroLS app = GuiTest.app();
		// handleNew runs on the event thread and its result is cast to the JFrame the tests drive;
		// GuiTest.edt hands the lambda's value back to this thread.
		return GuiTest.edt(() -> (JFrame) app.handleNew(null));
	}

	/** The input panel of the parameter with the given label. */
	private static ParamInput input(Container root, String label) {
		// The match is exact, so "Sref" finds only the panel whose JLabel reads "Sref =", not one
		// for a longer name that starts with Sref.
		ParamInput pi = GuiTest.find(root, ParamInput.class,
				p -> GuiTest.find(p, JLabel.class, l -> (label + " =").equals(l.getText())) != null);
		// Failing here names the missing label, instead of a NullPointerException later in field
		// or text.
		if (pi == null) throw new AssertionError("No input for " + label);
		return pi;
	}

	private static DecimalField field(Container root, String label) {
		// A null filter takes the first DecimalField found inside the input panel.
		return GuiTest.find(input(root, label), DecimalField.class, null);
	}

	private static String text(Container root, String label) throws Exception {
		return GuiTest.edt(() -> field(root, label).getText());
	}

	/** Types a value into a parameter field and presses Enter. */
	private static void type(Container root, String label, String value) throws Exception {
		GuiTest.edt(() -> {
			DecimalField f = field(root, label);
			f.setText(value);
			// postActionEvent runs the field's action listeners as Enter would, so the value
			// commits without needing focus or a key event.
			f.postActionEvent();
		});
	}

	private static Window openRefs(JFrame w) throws Exception {
		// The click is queued, so this thread can go on to wait for the dialog by its title.
		GuiTest.clickLater(GuiTest.button(w, "Set Refs"));
		return GuiTest.waitWindow("Set References");
	}

	@Test
	public void setRefsShowsInInfoPanel() throws Exception {
		JFrame w = open();
		Window d = openRefs(w);
		String[][] values = {{"Sref", "20"}, {"bref", "10"}, {"cref", "2"},
				{"Xmrc", "1.5"}, {"Ymrc", "0"}, {"Zmrc", "-0.5"}};
		for (String[] v : values) type(d, v[0], v[1]);
		// The model name is typed into the dialog's one text field that is not a DecimalField.
		GuiTest.edt(() -> GuiTest.find(d, JTextField.class, f -> !(f instanceof DecimalField))
				.setText("Glider"));
		GuiTest.clickLater(GuiTest.button(d, "Done"));
		GuiTest.edt(() -> {
			assertFalse(d.isShowing());
			assertEquals("Model Name = Glider", GuiTest.find(w, JLabel.class,
					l -> l.getText().startsWith("Model Name")).getText());
			// The label is passed as the message, so a failing comparison names its field.
			for (String[] v : values) assertEquals(v[0], v[1], field(w, v[0]).getText());
		});

		// Enter in a parameter field commits what was typed there and confirms, as Done does.
		Window d2 = openRefs(w);
		DecimalField sref = GuiTest.edt(() -> field(d2, "Sref"));
		GuiTest.edt(() -> sref.setText("7"));
		// A real key press only reaches the focus owner, so focus is requested again every 50 ms,
		// for up to about 5 seconds, until Sref holds it.
		for (int i = 0; i < 100 && !GuiTest.edt(() -> sref.isFocusOwner()); i++) {
			GuiTest.edt(() -> sref.requestFocusInWindow());
			Thread.sleep(50);
		}
		// The KEY_PRESSED event goes through the system queue, unlike postActionEvent, so the
		// field's own Enter handling is what closes the dialog.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
				new KeyEvent(sref, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		// The dialog closes after the key is handled, so this loop polls for up to about 5
		// seconds.
		for (int i = 0; i < 100 && GuiTest.edt(() -> d2.isShowing()); i++) Thread.sleep(50);
		GuiTest.edt(() -> {
			assertFalse(d2.isShowing());
			assertEquals("7", field(w, "Sref").getText());
		});
	}

	@Test
	public void unitChoiceShowsSameAreaAndInfoPanelFollows() throws Exception {
		JFrame w = open();
		Window d = openRefs(w);
		assertEquals("1", text(d, "Sref"));
		GuiTest.edt(() -> GuiTest.find(input(d, "Sref"), JComboBox.class, null)
				.setSelectedItem(SqMeters.getInstance()));
		assertEquals("0.09", text(d, "Sref"));
		// The main window's field already shows the converted value before Done is pressed.
		assertEquals("0.09", text(w, "Sref"));
		GuiTest.clickLater(GuiTest.button(d, "Done"));
		GuiTest.edt(() -> {
			assertEquals("0.09", field(w, "Sref").getText());
			assertEquals(SqMeters.getInstance(),
					GuiTest.find(input(w, "Sref"), JComboBox.class, null).getSelectedItem());
		});
	}

	@Test
	public void wingSegmentFieldsComputeAtOnceClearAndClearAll() throws Exception {
		JFrame w = open();
		GuiTest.clickLater(GuiTest.button(w, "Add Wing Seg"));
		// Answers the option pane that asks for a component name before the segment dialog opens.
		GuiTest.answer(GuiTest.waitOptionPane(), "Wing");
		Window d = GuiTest.waitWindow("New Wing Segment");
		type(d, "span", "10");
		type(d, "Cr", "4");
		type(d, "Ct", "2");
		// Derived values appear as soon as all three inputs are in: area 10*(4+2)/2 = 30, AR
		// 100/30 = 3.33, taper 2/4 = 0.5, and MAC (2/3)*4*(1+0.5+0.25)/1.5 = 3.11.
		assertEquals("30", text(d, "area"));
		assertEquals("3.33", text(d, "AR"));
		assertEquals("0.5", text(d, "taper"));
		assertEquals("3.11", text(d, "MAC"));

		// Emptying Cr clears Cr and the four values computed from it, while the typed span and Ct
		// stay.
		type(d, "Cr", "");
		for (String label : new String[] {"Cr", "area", "AR", "taper", "MAC"})
			assertEquals(label, "", text(d, label));
		assertEquals("10", text(d, "span"));
		assertEquals("2", text(d, "Ct"));

		GuiTest.edt(() -> GuiTest.button(d, "Clear All").doClick());
		GuiTest.edt(() -> {
			// find is used here as a visitor: the filter asserts that each DecimalField is empty
			// and returns false, so the search goes on through every field.
			GuiTest.find(d, DecimalField.class, f -> {
				assertEquals("", f.getText());
				return false;
			});
		});
	}

	// Rule: a DecimalField takes only a number being written; empty, it reads NaN.
	@Test
	public void decimalFieldRefusesTextThatCannotBeANumber() throws Exception {
		GuiTest.edt(() -> {
			DecimalField f = new DecimalField(8, NumberFormat.getInstance());
			assertTrue(Double.isNaN(f.getValue()));
			for (String partial : new String[] { "-", "1." }) {
				f.setText("");
				f.replaceSelection(partial);
				assertEquals(partial, f.getText());
			}
			// The text is inserted at the caret after "1.", which makes "1.5E-3", read as 0.0015.
			f.replaceSelection("5E-3");
			assertEquals(1.5e-3, f.getValue(), 1e-12);
			f.replaceSelection("x");
			// "x" was refused, so selecting the leading "1" and typing "abc" over it is refused
			// too, and the text stays as it was.
			f.select(0, 1);
			f.replaceSelection("abc");
			assertEquals("1.5E-3", f.getText());
		});
	}
}
