/*
 * Builds a window for probing a multi-dimensional FloatTable, with one vertical slider and one
 * numeric field for each independent dimension and a read-only field showing the looked-up value.
 * The parallel arrays minBP, maxBP, indep, sliders and textFields are all indexed by dimension.
 * Each slider and field carries that index as its "dimension" client property, so the shared
 * listeners know which entry to update. Moving a slider, or committing a typed value, writes
 * indep[i], keeps the paired control in step and calls doLookup to refresh the result.
 */
import rentevan.swing.AppUtilities;
import rentevan.swing.DecimalField;
import rentevan.tools.tables.FloatTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.roydesign.app.AboutJMenuItem;
import net.roydesign.app.QuitJMenuItem;

/**
*	This class provides a window that allows a FloatTable to be experimented
*	on a value at a time.
*/

public class LookupWindow extends JFrame {

/** 	Static String Arrays for the File Menu and the Edit Menu	**/
    private static final String fileMStrings [][] = {
        //	Text, Modifiers, Method Name
        { "New", null, null },
        { "Open...", null, null },
        { null, null, null },
        { "Close", "W", "handleClose" },
        { "Save", null, null },
    };
    private static final String editMStrings [][] = {
        //	Text, Modifiers, Method Name
        { "Undo", "Z", null },
        { null, null, null },
        { "Cut", "X", null },
        { "Copy", "C", null },
        { "Paste", "V", null },
    };

	//	Constants used to scale number between the screen range and the breakpoint range.
	//	Scale is set to max integer/100.
	private static final int kSliderScale = (Integer.MAX_VALUE - 5)/100;
	/**
	 * kSliderScale works out to 21474836, which is the slider's integer maximum; dividing by 10
	 * gives 2147483, so the track shows about ten major ticks.
	 */
	private static final int kTickSpacing = kSliderScale/10;

/**	Private component reference	**/

	private FloatTable table;
	/**
	 * Each dimension's range is taken from the first and last entries of its breakpoint array.
	 */
	private float[] minBP, maxBP;
	/**
	 * Holds the current independent values passed to table.lookup; each starts at its dimension's
	 * minimum.
	 */
	private float[] indep;
	private JSlider[] sliders;
	private DecimalField[] textFields;
	private DecimalField result;

	private AeroLS app;

//	Constructors:

	public LookupWindow ( AeroLS app, FloatTable theTable ) throws NoSuchMethodException{
		super ( theTable.getTableName() );
		this.app = app;

		//	Allow the window to be resized...
		setResizable(true);

		//	Save the table...
		table = theTable;

		//	Get the breakpoints...
		int numDims = theTable.dimensions();
		minBP = new float[numDims];
		maxBP = new float[numDims];
		indep = new float[numDims];
		sliders = new JSlider[numDims];
		textFields = new DecimalField[numDims];
		SliderListener sliderL = new SliderListener();
		TextFieldListener textL = new TextFieldListener();
		TextFieldFocusL focusL = new TextFieldFocusL();
		DecimalFormat format = (DecimalFormat)NumberFormat.getNumberInstance();
		format.setMaximumFractionDigits(5);
		format.setMinimumFractionDigits(1);

		//	Create the sliders and text fields...
		JPanel sliderGrid = new JPanel(new GridLayout(1, numDims, 10, 10));
		sliderGrid.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		sliderGrid.setAlignmentX(Component.CENTER_ALIGNMENT);
		String[] indepNames = theTable.getIndepNames();
		for (int i = 0; i < numDims; i++) {
			float[] bpoints = theTable.getBreakpoints(i);
			minBP[i] = bpoints[0];
			maxBP[i] = bpoints[bpoints.length-1];
			indep[i] = minBP[i];
			// The slider starts at 0, which maps to minBP[i] and so agrees with the starting
			// indep[i].
			JSlider slider = new JSlider(SwingConstants.VERTICAL, 0, kSliderScale, 0);
			slider.addChangeListener(sliderL);
			slider.setMajorTickSpacing(kTickSpacing);
			slider.setPaintTicks(true);
			// Listeners read this index back to find which dimension an event belongs to.
			Integer dimension = new Integer(i);
			slider.putClientProperty("dimension", dimension);
			// Only the two ends of the track get labels, showing the real breakpoint range rather
			// than the integer slider range.
			Hashtable labelTable = new Hashtable();
			labelTable.put( new Integer( 0 ), new JLabel(Float.toString(minBP[i])) );
			labelTable.put(new Integer(kSliderScale), new JLabel(Float.toString(maxBP[i])));
			slider.setLabelTable(labelTable);
			slider.setPaintLabels(true);
			slider.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 0));
			sliders[i] = slider;
			DecimalField textField = new DecimalField(minBP[i], 7, format);
			textField.addActionListener(textL);
			textField.addFocusListener(focusL);
			textField.putClientProperty("dimension", dimension);
			textFields[i] = textField;
			JPanel aPanel = new JPanel(new BorderLayout());

            TitledBorder tborder = BorderFactory.createTitledBorder(indepNames[i]);
            tborder.setTitleJustification( TitledBorder.CENTER );
            aPanel.setBorder( tborder );
			aPanel.add("Center",slider );
			aPanel.add("South",textField );
			sliderGrid.add(aPanel);
		}
		//	Set-up the tab order...
		for (int i = 0; i < numDims-1; i++) textFields[i].setNextFocusableComponent(textFields[i+1]);
		// Tabbing from the last field wraps back to the first, so focus cycles through all the
		// fields.
		textFields[numDims-1].setNextFocusableComponent(textFields[0]);

		//	Create the result field...
		JLabel tableL = new JLabel(theTable.getTableName() + " = ");
		// The result field must exist before the doLookup call below, because that call writes the
		// first lookup value into it.
		result = new DecimalField(0.0, 10, format);
		result.setEditable(false);

		//	Compute the initial table lookup...
		doLookup();

		//	Put the grid and the result in the content pane...
		JPanel botPanel = new JPanel(new FlowLayout());
		botPanel.add(tableL);
			botPanel.add(result);
		getContentPane().add("Center",sliderGrid);
		getContentPane().add("South", botPanel);

		//	Create the menu bar...
		JMenuBar menuBar = createMenuBar();
		setJMenuBar ( menuBar );

    }

    /**	Build the menubar for this window	**/
    private JMenuBar createMenuBar () throws NoSuchMethodException {
        JMenuBar menuBar = new JMenuBar ();
        // File Menu
        JMenu menu = AppUtilities.buildMenu ( this, "File", fileMStrings );
        menuBar.add ( menu );

        // The shared quit item forwards to the application's handleQuit. It is added to the File
        // menu only when the platform does not already supply one.
        QuitJMenuItem quit = app.getQuitJMenuItem();
        quit.addActionListener(
            new ActionListener() {
                public void actionPerformed ( ActionEvent e ) {
                    app.handleQuit(e);
                }
            });

        if (!QuitJMenuItem.isAutomaticallyPresent()) {
            menu.addSeparator();
            menu.add( quit );
        }

        // Edit Menu
        menu = AppUtilities.buildMenu ( this, "Edit", editMStrings );
        menuBar.add(	menu	);

        // Windows menu
        menu = app.newWindowsMenu( "Windows" );
        menuBar.add( menu );

        // The About item goes into its own Help menu only when the platform does not already
        // provide it.
        AboutJMenuItem about = app.createAboutMenuItem();
        if (!AboutJMenuItem.isAutomaticallyPresent()) {
            menu = new JMenu("Help");
            menuBar.add( menu );
            menu.add( about );
		}

        return menuBar;
    }

    /**	A class to handle slider events	**/
	private class SliderListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			JSlider input = (JSlider)e.getSource();
			int i = ((Integer)input.getClientProperty("dimension")).intValue();
			int val = input.getValue();
			// Maps the integer slider position linearly onto the breakpoint range. For example,
			// with a range of 0 to 10 and val = 10737418 (half of kSliderScale), value =
			// 10*10737418/21474836 + 0 = 5.0.
			float value = (maxBP[i] - minBP[i])*val/kSliderScale + minBP[i];
			textFields[i].setValue(value);
			indep[i] = value;
			doLookup();
		}
	}

    /**	A class to handle decimal field events	**/
	private class TextFieldListener implements ActionListener {
		/**
		 * Pressing Enter in a field commits it; losing focus, handled below, commits it the same
		 * way.
		 */
		public void actionPerformed(ActionEvent e) {
			DecimalField input = (DecimalField)e.getSource();
			doTextFieldChange(input);
		}
	}

    /**	A class to handle decimal field focus events	**/
	private class TextFieldFocusL implements FocusListener {
		public void focusGained(FocusEvent e) { }
		public void focusLost(FocusEvent e) {
			DecimalField input = (DecimalField)e.getSource();
			doTextFieldChange(input);
		}
	}

	private void doLookup() {
		// The lookup always uses the full vector of current values across all dimensions.
		float value = table.lookup(indep);
		result.setValue(value);
	}

	private void doTextFieldChange(DecimalField input) {
		int i = ((Integer)input.getClientProperty("dimension")).intValue();
		float value = (float) input.getValue();
		// Typed values are clamped to the breakpoint range; for example, 12 entered for a 0 to 10
		// range becomes 10.
		if (value > maxBP[i]) value = maxBP[i];
		else if (value < minBP[i]) value = minBP[i];
		// Applies the inverse of the slider mapping: 2.5 in a 0 to 10 range gives
		// (int)(0.25*21474836) = 5368709.
		int val = (int)((value - minBP[i])/(maxBP[i] - minBP[i])*kSliderScale);
		// If this changes the slider's value, SliderListener fires and writes its own
		// slider-derived value into the field and indep. The next two lines then set indep back to
		// the clamped value and look it up again.
		sliders[i].setValue(val);
		indep[i] = value;
		doLookup();
	}

	/**
	*	Handle the window close command.
	*/
	public void handleClose(ActionEvent event) {
		// Posts a WINDOW_CLOSING event so that Close from the menu is handled exactly like the
		// title-bar close button, through the frame's close operation and any window listeners.
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}

}
