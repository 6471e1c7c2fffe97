package rentevan.tools.ParamTools;

import rentevan.swing.DecimalField;
import rentevan.tools.units.Unit;
import rentevan.util.HelpSystem;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * An input panel for an AdvParam: label or symbol on the west, decimal field in the center, unit
 * chooser or unit label on the east, and a south panel for an optional help button.
 */
public class AdvParamInput extends ParamInput {

    /**
     * Always added to the south, even when empty, so subclasses can place extra controls in it.
     */
    protected JPanel bottomPanel;
    private boolean firstTime;

    // A no-argument constructor for use by subclasses.
    protected AdvParamInput() {
    }

    // Constructor that sets up the user interface object for getting values.
    public AdvParamInput(AdvParam param) throws MalformedURLException {
        theParam = param;

        /* Setup the Panel layout */
        setLayout(new BorderLayout());

        /* Setup NumberFormat for the TextField */
        nf = param.getNumberFormat();
        if (nf == null) {
            // Falls back to the default locale format.
            nf = NumberFormat.getInstance();
        }

        /* Create a text field for data entry and set it up if the parameter is defined */
        if (param.isDefined()) {
            theTField = new DecimalField(param.getValue(), 10, nf);
        } else {
            theTField = new DecimalField(10, nf);
        }

        /* Setup Listener for the text field */
        tfActionListener = new TextFieldListener();
        tfFocusListener = new TextFieldFocusL();
        theTField.addActionListener(tfActionListener);
        theTField.addFocusListener(tfFocusListener);

        /* Field goes in the center */
        add("Center", theTField);

        /* Get a label/icon set for the field. */
        JLabel pLabel = null;
        URL symbolURL = param.getSymbolURL();
        if (symbolURL == null) {
            // Without a symbol image, the text label is the parameter label followed by " =", in
            // 12 point Serif.
            pLabel = new JLabel(param.getLabel() + " =", SwingConstants.RIGHT);
            pLabel.setFont(new Font("Serif", Font.PLAIN, 12));
        } else {
            Icon icon = new ImageIcon(symbolURL);
            pLabel = new JLabel(icon, JLabel.RIGHT);
        }

        /* Label goes in the west.  Set it to be the label for the text field. */
        pLabel.setLabelFor(theTField);
        pLabel.setToolTipText(param.getDescription());
        add("West", pLabel);

        /* Unit goes in the east */
        if (param.availUnits != null && param.availUnits.length > 1) {
            JComboBox unitList = new JComboBox(param.getAvailUnits());
            unitList.addActionListener(new UnitMenuListener());
            unitList.setToolTipText("Used to change parameter units.");
            Unit currentUnit = param.getUnits();
            unitList.setSelectedItem(currentUnit);
            add("East", unitList);
        } else {
            // Pads the unit name with a space on each side, e.g. " ft "; null units leave just two
            // spaces.
            String unitStr = " ";
            Unit theUnits = param.getUnits();
            if (theUnits != null) {
                unitStr += theUnits.toString();
            }
            unitStr += " ";
            JLabel theLabel = new JLabel(unitStr, SwingConstants.LEFT);
            add("East", theLabel);
        }

        // Add a panel to the south for adding things to.
        bottomPanel = new JPanel();
        add("South", bottomPanel);

        /* Add a Help button if Help is available. */
        if (param.isHelpAvail()) {
            URL helpIconURL = param.getHelpImageURL();
            JButton helpButton = null;
            if (helpIconURL != null) {
                helpButton = new JButton(new ImageIcon(helpIconURL));
                helpButton.setBorderPainted(false);
            } else {
                helpButton = new JButton("Help");
            }
            helpButton.setAlignmentX(0.5f);
            helpButton.setAlignmentY(0.5f);
            helpButton.setMargin(new Insets(0, 0, 0, 0));
            helpButton.addActionListener(new ButtonL());
            helpButton.setToolTipText("Displays information/help on this parameter.");
            bottomPanel.add(helpButton);
        }
    }

    public void getInput() {
        // A NaN from the field marks the parameter undefined; otherwise the value is narrowed to
        // float and stored only if it differs from oldValue.
        double newValue = theTField.getValue();
        if (Double.isNaN(newValue)) {
            theParam.makeUndefined();
        } else {
            float floatValue = (float) newValue;
            if (floatValue != oldValue) {
                theParam.setValue(floatValue);

                // Check the new input to see if it is OK.
                ParamVerifier verifier = ((AdvParam) theParam).getVerifier();
                if (verifier != null) {
                    // The verifier works on the stored value in reference units; if it returns a
                    // different value, that replaces the stored one and the field text is
                    // refreshed.
                    float prevValueRU = theParam.getValueRU();
                    floatValue = verifier.check(SwingUtilities.getRoot(this), prevValueRU);
                    if (floatValue != prevValueRU) {
                        // The verifier changed the value in an acceptable way; reset 
                        // the parameter and update the text field with the new value.
                        theParam.setValueRU(floatValue);
                        resetText();
                    }
                }
            }
        }
    }

    /*  Class Definitions  */
    private class ButtonL implements ActionListener {

        public void actionPerformed(ActionEvent evt) {
            HelpSystem help = ((AdvParam) theParam).getHelpSystem();
            if (help != null) {
                help.showHelp();
            }
        }
    }
}
