package rentevan.tools.ParamTools;

import rentevan.tools.units.CannotConvertException;
import rentevan.tools.units.Unit;
import rentevan.util.HelpSystem;

import java.net.URL;

/**
 * A parameter with the extras an AdvParamInput shows: an optional symbol image used in place of
 * the label, a verifier that checks entered values, and optional help.
 */
public class AdvParam extends Param {

	protected URL symbol;
	protected ParamVerifier verifier;
	protected HelpSystem help;

	public AdvParam(String label, float value, Unit units) throws CannotConvertException {
		super(label, value, units);
	}

	/** Creates a parameter without units. */
	public AdvParam(String label, float value) throws CannotConvertException {
		this(label, value, null);
	}

	/** Returns the verifier of entered values, or null. */
	public ParamVerifier getVerifier() {
		return verifier;
	}

	public void setParamVerifier(ParamVerifier verifier) {
		this.verifier = verifier;
	}

	/** Returns the URL of an image of the parameter's symbol, or null to show the label. */
	public URL getSymbolURL() {
		return symbol;
	}

	public boolean isHelpAvail() {
		return help != null;
	}

	/** Returns the URL of an icon for the help button; null gives a "Help" text button. */
	public URL getHelpImageURL() {
		return null;
	}

	public HelpSystem getHelpSystem() {
		return help;
	}

	public void setHelpSystem(HelpSystem help) {
		this.help = help;
	}
}
