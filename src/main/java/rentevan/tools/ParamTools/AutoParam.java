package rentevan.tools.ParamTools;

import rentevan.tools.units.CannotConvertException;
import rentevan.tools.units.Unit;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * A parameter that can compute itself from other parameters of its database with its methods.
 * A value the user typed (or a file loaded) is manual and is never overwritten. Every other
 * AutoParam with methods takes the value of its first method whose inputs are all defined, and
 * is undefined when there is none. An AutoParam without methods holds the value it was given.
 */
public class AutoParam extends AdvParam {

	private final ParamDatabase pdb;
	private final List methods = new ArrayList();
	/** The input parameters of each method, found by linkAllParams. */
	private Param[][] inputs = new Param[0][];
	private boolean manual;

	public AutoParam(String label, ParamMethod method, ParamDatabase pdb)
			throws CannotConvertException {
		this(label, null, null, method, pdb);
	}

	public AutoParam(String label, Unit units, ParamMethod method, ParamDatabase pdb)
			throws CannotConvertException {
		this(label, null, units, method, pdb);
	}

	/**
	 * Creates an undefined, automatic parameter and puts it into the database under its label.
	 *
	 * @param symbol	The URL of an image of the parameter's symbol, or null.
	 * @param method	The first method that computes the parameter, or null for none.
	 */
	public AutoParam(String label, URL symbol, Unit units, ParamMethod method, ParamDatabase pdb)
			throws CannotConvertException {
		super(label, Float.NaN, units);
		this.symbol = symbol;
		this.pdb = pdb;
		if (method != null) methods.add(method);
		pdb.put(label, this);
	}

	/** Adds a method, tried after those added before it. */
	public void addMethod(ParamMethod method) {
		methods.add(method);
	}

	/** Returns true if the value was input rather than computed; one without methods always is. */
	public boolean isManuallyInput() {
		return manual || methods.isEmpty();
	}

	public void makeManuallyInput() {
		manual = true;
	}

	/** An undefined value is never manual: it makes the parameter automatic again. */
	public void setValueRU(float value) {
		if (Float.isNaN(value)) manual = false;
		super.setValueRU(value);
	}

	/**
	 * Brings every automatic parameter of this parameter's database up to date. They are first
	 * made undefined, so that values left from earlier inputs cannot hold each other up through
	 * the database's cycles, and then computed pass after pass until no value changes (at most one
	 * pass more than there are parameters).
	 */
	public void updateChildren() {
		List autos = new ArrayList();
		for (Enumeration e = pdb.elements(); e.hasMoreElements(); ) {
			Object p = e.nextElement();
			if (p instanceof AutoParam && !((AutoParam) p).isManuallyInput()) autos.add(p);
		}
		int size = autos.size();
		float[] oldValues = new float[size];
		for (int i = 0; i < size; i++) {
			AutoParam p = (AutoParam) autos.get(i);
			oldValues[i] = p.valueRU;
			p.valueRU = Float.NaN;
		}

		boolean changed = true;
		for (int pass = 0; changed && pass <= size; pass++) {
			changed = false;
			for (int i = 0; i < size; i++) {
				AutoParam p = (AutoParam) autos.get(i);
				float value = p.calculate();
				if (Float.compare(value, p.valueRU) != 0) {
					p.valueRU = value;
					changed = true;
				}
			}
		}

		for (int i = 0; i < size; i++) {
			AutoParam p = (AutoParam) autos.get(i);
			if (Float.compare(oldValues[i], p.valueRU) != 0) p.fireChange();
		}
	}

	/** Returns the value of the first method whose inputs are all defined, else NaN. */
	private float calculate() {
		for (int i = 0; i < inputs.length; i++) {
			Param[] in = inputs[i];
			float[] values = new float[in.length];
			boolean defined = true;
			for (int j = 0; j < in.length && defined; j++) {
				values[j] = in[j].getValueRU();
				defined = !Float.isNaN(values[j]);
			}
			if (defined) return ((ParamMethod) methods.get(i)).calc(values);
		}
		return Float.NaN;
	}

	/**
	 * Finds the input parameters of every method of every AutoParam in the database.
	 *
	 * @throws ParamException naming an input label the database does not hold.
	 */
	public static void linkAllParams(ParamDatabase pdb) throws ParamException {
		for (Enumeration e = pdb.elements(); e.hasMoreElements(); ) {
			Object o = e.nextElement();
			if (!(o instanceof AutoParam)) continue;
			AutoParam p = (AutoParam) o;
			Param[][] links = new Param[p.methods.size()][];
			for (int i = 0; i < links.length; i++) {
				String[] labels = ((ParamMethod) p.methods.get(i)).inputLabels;
				links[i] = new Param[labels.length];
				for (int j = 0; j < labels.length; j++) {
					links[i][j] = pdb.get(labels[j]);
					if (links[i][j] == null)
						throw new ParamException("Parameter \"" + labels[j] + "\", an input of \"" +
								p.getLabel() + "\", is not in the database.");
				}
			}
			p.inputs = links;
		}
	}

	/** Makes every AutoParam of the database undefined and automatic. */
	public static void clearAllParams(ParamDatabase pdb) {
		for (Enumeration e = pdb.elements(); e.hasMoreElements(); ) {
			Object p = e.nextElement();
			if (p instanceof AutoParam) ((AutoParam) p).makeUndefined();
		}
	}
}
