package rentevan.tools.ParamTools;

import rentevan.tools.units.CannotConvertException;
import rentevan.tools.units.Unit;

import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A named numeric parameter. The value is held in reference units (RU) and is shown and set in
 * the parameter's current units; NaN means the parameter is undefined. A parameter with null
 * units is a plain number and is never converted. Change listeners are told whenever the value
 * or the units change, so input fields can show the current value.
 */
public class Param {

	protected String label;
	protected float valueRU;
	protected Unit units;
	/** The units a user may choose from, all of the same family as the parameter's units. */
	protected Unit[] availUnits;
	protected NumberFormat nf;

	private final Vector listeners = new Vector();

	/**
	 * Creates a parameter.
	 *
	 * @param label	The name of the parameter.
	 * @param value	The value in the given units (NaN for undefined).
	 * @param units	The units of the value, or null for a plain number.
	 */
	public Param(String label, float value, Unit units) throws CannotConvertException {
		this.label = label;
		this.units = units;
		valueRU = toRef(value);
	}

	public String getLabel() {
		return label;
	}

	/** Returns the text used as the tool tip of the parameter's input field. */
	public String getDescription() {
		return label;
	}

	/** Returns the value in the current units, NaN when undefined. */
	public float getValue() {
		if (units == null) return valueRU;
		return (float) units.convertFromRef(valueRU);
	}

	/** Sets the value, given in the current units. */
	public void setValue(float value) {
		setValueRU(toRef(value));
	}

	public float getValueRU() {
		return valueRU;
	}

	public void setValueRU(float value) {
		if (Float.compare(value, valueRU) != 0) {
			valueRU = value;
			fireChange();
		}
	}

	public boolean isDefined() {
		return !Float.isNaN(valueRU);
	}

	public void makeUndefined() {
		setValueRU(Float.NaN);
	}

	public Unit getUnits() {
		return units;
	}

	/**
	 * Changes the units the value is shown and set in; the quantity stays the same. A parameter
	 * without units takes no units, and one with units takes only units of the same family.
	 */
	public void setUnits(Unit newUnits) throws CannotConvertException {
		if (newUnits == units) return;
		if (units == null || !units.isSameFamily(newUnits))
			throw new CannotConvertException("Cannot express " + label + " in " +
					(newUnits == null ? "no units" : newUnits.getName()) + ".");
		units = newUnits;
		fireChange();
	}

	public Unit[] getAvailUnits() {
		return availUnits;
	}

	/** Sets the units a user may choose from; each must be of the parameter's unit family. */
	public void setAvailUnits(Unit[] unitList) throws CannotConvertException {
		for (int i = 0; i < unitList.length; i++) {
			if (units == null || !units.isSameFamily(unitList[i]))
				throw new CannotConvertException("Cannot express " + label + " in " +
						unitList[i].getName() + ".");
		}
		availUnits = unitList;
	}

	/** Returns the format for showing the value, or null for the default format. */
	public NumberFormat getNumberFormat() {
		return nf;
	}

	public void setNumberFormat(NumberFormat format) {
		nf = format;
	}

	/** Adds a listener told whenever the value or the units change. */
	public void addChangeListener(ChangeListener l) {
		listeners.add(l);
	}

	public void removeChangeListener(ChangeListener l) {
		listeners.remove(l);
	}

	/** Tells every listener that the value or the units changed. */
	protected void fireChange() {
		ChangeEvent evt = new ChangeEvent(this);
		Object[] list = listeners.toArray();
		for (int i = 0; i < list.length; i++)
			((ChangeListener) list[i]).stateChanged(evt);
	}

	private float toRef(float value) {
		if (units == null) return value;
		return (float) units.convertToRef(value);
	}
}
