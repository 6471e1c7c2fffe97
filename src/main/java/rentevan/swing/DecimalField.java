package rentevan.swing;

import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.JTextField;

/**
 * A text field holding one decimal number, shown and parsed with a NumberFormat.
 */
public class DecimalField extends JTextField {

	private final NumberFormat format;

	public DecimalField(double value, int columns, NumberFormat f) {
		super(columns);
		format = f;
		setValue(value);
	}

	public DecimalField(int columns, NumberFormat f) {
		super(columns);
		format = f;
	}

	/**
	 * Returns the number in the field, or NaN when the field is empty or does not hold a number.
	 */
	public double getValue() {
		String text = getText().trim();
		ParsePosition position = new ParsePosition(0);
		Number number = format.parse(text, position);
		if (number == null || position.getIndex() != text.length()) return Double.NaN;
		return number.doubleValue();
	}

	/** Shows the given value; NaN empties the field. */
	public void setValue(double value) {
		setText(Double.isNaN(value) ? "" : format.format(value));
	}
}
