package rentevan.swing;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field holding one decimal number, shown and parsed with a NumberFormat. Typing or
 * pasting is refused when the text would then not be a number being written.
 */
public class DecimalField extends JTextField {

	private final NumberFormat format;

	public DecimalField(double value, int columns, NumberFormat f) {
		this(columns, f);
		setValue(value);
	}

	public DecimalField(int columns, NumberFormat f) {
		super(columns);
		format = f;
		((AbstractDocument)getDocument()).setDocumentFilter(new NumberFilter());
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

	/** Shows the given text, or nothing when it is no number being written. */
	public void setText(String text) {
		super.setText("");
		super.setText(text);
	}

	/**
	 * Lets through only the edits after which the text is a sign, digits and grouping
	 * separators, a decimal separator and digits, and an exponent, each part maybe left out
	 * or not yet finished.
	 */
	private class NumberFilter extends DocumentFilter {

		private final Pattern partial;

		NumberFilter() {
			DecimalFormatSymbols s = format instanceof DecimalFormat
				? ((DecimalFormat)format).getDecimalFormatSymbols() : DecimalFormatSymbols.getInstance();
			String d = Pattern.quote(String.valueOf(s.getDecimalSeparator()));
			String g = Pattern.quote(String.valueOf(s.getGroupingSeparator()));
			String e = Pattern.quote(s.getExponentSeparator());
			partial = Pattern.compile("[+-]?(?:\\d|" + g + ")*(?:" + d + "\\d*)?(?:(?<=\\d|\\d" + d + ")"
				+ e + "[+-]?\\d*)?");
		}

		private boolean allows(FilterBypass fb, int offset, int length, String text) throws BadLocationException {
			StringBuilder b = new StringBuilder(fb.getDocument().getText(0, fb.getDocument().getLength()));
			b.replace(offset, offset + length, text == null ? "" : text);
			return partial.matcher(b).matches();
		}

		public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
			if (allows(fb, offset, 0, text)) super.insertString(fb, offset, text, attr);
		}

		public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
			if (allows(fb, offset, length, null)) super.remove(fb, offset, length);
		}

		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attr) throws BadLocationException {
			if (allows(fb, offset, length, text)) super.replace(fb, offset, length, text, attr);
		}
	}
}
