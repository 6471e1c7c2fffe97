package rentevan.tools.ParamTools;

import java.net.MalformedURLException;

/**
 * An input panel for an AutoParam. A typed value makes the parameter manual, an emptied field
 * makes it undefined and automatic; either way the parameters computed from it follow at once.
 */
public class AutoParamInput extends AdvParamInput {

	public AutoParamInput(AutoParam param) throws MalformedURLException {
		super(param);
	}

	public void getInput() {
		float newValue = (float) theTField.getValue();
		// A field left as it was shown changes nothing; in particular it does not turn a computed
		// value into a manual one.
		if (Float.compare(newValue, oldValue) == 0) return;

		AutoParam param = (AutoParam) theParam;
		if (!Float.isNaN(newValue)) param.makeManuallyInput();
		super.getInput();
		param.updateChildren();
	}
}
