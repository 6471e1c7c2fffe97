package rentevan.tools.ParamTools;

import rentevan.swing.DecimalField;
import rentevan.tools.units.CannotConvertException;
import rentevan.tools.units.Unit;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An input panel for a Param: label on the west, decimal field in the center, unit chooser (or
 * the unit's symbol) on the east. Enter or leaving the field commits what was typed. While the
 * panel is displayable it shows the parameter's value whenever that value or its units change.
 */
public class ParamInput extends JPanel {

	protected Param theParam;
	protected DecimalField theTField;
	protected NumberFormat nf;
	protected ActionListener tfActionListener;
	protected FocusListener tfFocusListener;
	/** The value the field last showed, in the param's units; NaN when it was empty. */
	protected float oldValue = Float.NaN;

	private JComboBox unitList;
	private ChangeListener paramListener;

	/** A no-argument constructor for use by subclasses, which build the panel themselves. */
	protected ParamInput() {
	}

	public ParamInput(Param param) {
		theParam = param;
		setLayout(new BorderLayout());

		nf = param.getNumberFormat();
		if (nf == null) nf = NumberFormat.getInstance();

		// An undefined (NaN) value leaves the field empty.
		theTField = new DecimalField(param.getValue(), 10, nf);
		tfActionListener = new TextFieldListener();
		tfFocusListener = new TextFieldFocusL();
		theTField.addActionListener(tfActionListener);
		theTField.addFocusListener(tfFocusListener);
		add("Center", theTField);

		JLabel pLabel = new JLabel(param.getLabel() + " =", SwingConstants.RIGHT);
		pLabel.setFont(new Font("Serif", Font.PLAIN, 12));
		pLabel.setLabelFor(theTField);
		pLabel.setToolTipText(param.getDescription());
		add("West", pLabel);

		if (param.availUnits != null && param.availUnits.length > 1) {
			unitList = new JComboBox(param.getAvailUnits());
			unitList.setSelectedItem(param.getUnits());
			unitList.addActionListener(new UnitMenuListener());
			unitList.setToolTipText("Used to change parameter units.");
			add("East", unitList);
		} else {
			String unitStr = " ";
			if (param.getUnits() != null) unitStr += param.getUnits().toString();
			add("East", new JLabel(unitStr + " ", SwingConstants.LEFT));
		}
	}

	/** Commits the field to the parameter if it differs from what the field last showed. */
	public void getInput() {
		float newValue = (float) theTField.getValue();
		if (Float.compare(newValue, oldValue) != 0) {
			if (Float.isNaN(newValue)) theParam.makeUndefined();
			else theParam.setValue(newValue);
		}
	}

	/** Shows the parameter's current value (and units). */
	public void resetText() {
		if (unitList != null && unitList.getSelectedItem() != theParam.getUnits())
			unitList.setSelectedItem(theParam.getUnits());
		theTField.setValue(theParam.getValue());
		oldValue = (float) theTField.getValue();
	}

	/** Commits the field and returns the parameter's value in reference units. */
	public float getValueRU() {
		commit();
		return theParam.getValueRU();
	}

	public void setEditable(boolean editable) {
		theTField.setEditable(editable);
	}

	public void addNotify() {
		super.addNotify();
		if (paramListener == null) paramListener = new ParamListener();
		theParam.addChangeListener(paramListener);
		resetText();
	}

	public void removeNotify() {
		theParam.removeChangeListener(paramListener);
		super.removeNotify();
	}

	/** Commits the field; afterwards it counts as showing what it holds now. */
	private void commit() {
		getInput();
		oldValue = (float) theTField.getValue();
	}

	/*  Class Definitions  */

	/**
	 * Enter in the field commits it, then does what Enter does in the window (a dialog's Done),
	 * which the field's own Enter action would otherwise keep from it.
	 */
	protected class TextFieldListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			AWTEvent key = EventQueue.getCurrentEvent();
			commit();
			JRootPane root = getRootPane();
			if (!(key instanceof KeyEvent) || root == null) return;
			Object name = root.getInputMap(WHEN_IN_FOCUSED_WINDOW)
					.get(KeyStroke.getKeyStrokeForEvent((KeyEvent) key));
			Action action = (name == null) ? null : root.getActionMap().get(name);
			if (action != null && action.isEnabled())
				action.actionPerformed(new ActionEvent(root, ActionEvent.ACTION_PERFORMED, null));
		}
	}

	/** Leaving the field commits it. */
	protected class TextFieldFocusL extends FocusAdapter {
		public void focusLost(FocusEvent evt) {
			commit();
		}
	}

	/** A unit chosen in the combo box becomes the parameter's units, and the field shows it. */
	protected class UnitMenuListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			Unit unit = (Unit) ((JComboBox) evt.getSource()).getSelectedItem();
			try {
				theParam.setUnits(unit);
			} catch (CannotConvertException e) {
				// The choices were checked by setAvailUnits.
				throw new IllegalStateException(e.getMessage());
			}
			resetText();
		}
	}

	/** Shows the parameter's new value, on the event thread. */
	private class ParamListener implements ChangeListener, Runnable {
		public void stateChanged(ChangeEvent evt) {
			if (SwingUtilities.isEventDispatchThread()) resetText();
			else SwingUtilities.invokeLater(this);
		}

		public void run() {
			resetText();
		}
	}
}
