import rentevan.swing.AppUtilities;
import rentevan.swing.EscapeJDialog;
import rentevan.tools.ParamTools.AdvParam;
import rentevan.tools.ParamTools.AdvParamInput;
import rentevan.tools.ParamTools.ParamDatabase;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
*  This class defines a dialog used to edit the model references.
*/

public class ReferencesDialog extends EscapeJDialog implements ParamNames, ActionListener {

    //==============================================================================
    // Instance variables:

    // The main window that is using this references dialog.
    private AppWindow mainWindow;

    // The model name input field.
    private JTextField nameTField;

    //==============================================================================
    // Constructor:

    /**
    *   Create a new instance of an ReferencesDialog dialog.
    * 
    *   @param parent The application's main window for this dialog.
    *   @param title The title to be used for the dialog.
    *   @param pdb The parameter database with the references parameters in it.
    */
    public ReferencesDialog (AppWindow parent, String title, ParamDatabase pdb) throws MalformedURLException {

        //  Create a dialog with the specified title.
        super(parent, title);
        // This is kept so that the Done action can push the edited name back to the main window.
        mainWindow = parent;

        //  Set-up this dialog:
        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());

        // Build the inputs of this dialog.
        JPanel inputs = new JPanel(new BorderLayout());
        cp.add(BorderLayout.CENTER, inputs);

        // Build the name input panel.
        JPanel namePanel = new JPanel(new BorderLayout());
        namePanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 6, 12));
        // The field starts with the window's current model name, 20 columns wide.
        nameTField = new JTextField(parent.getModelName(), 20);
        namePanel.add(BorderLayout.CENTER, nameTField);
        JLabel label = new JLabel("Model Name = ", SwingConstants.RIGHT);
        label.setLabelFor(nameTField);
        namePanel.add(BorderLayout.WEST, label);
        inputs.add(BorderLayout.NORTH, namePanel);


        //  Build the parameter inputs.
        String[] pLabels = new String[6];
        int i = 0;
        // The array order sets grid placement with 2 columns: Sref bref / cref Xmrc / Ymrc Zmrc.
        // Every name must exist in the database as an AdvParam.
        pLabels[i++] = "Sref";
        pLabels[i++] = "bref";
        pLabels[i++] = "cref";
        pLabels[i++] = "Xmrc";
        pLabels[i++] = "Ymrc";
        pLabels[i++] = "Zmrc";
        JPanel paramPanel = ReferencesDialog.layoutOrderedParams(pdb, 2, pLabels);
        inputs.add(BorderLayout.CENTER, paramPanel);

        //  Add the instructions label.
        JLabel instructions = new JLabel("Enter the units and values for references:");
        instructions.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        cp.add(BorderLayout.NORTH, instructions);

        //  Setup the Okay button.
        JButton okayBtn = new JButton("Done");
        okayBtn.addActionListener(this);
        // Pressing Enter also commits, through performEnterAction.
        getRootPane().setDefaultButton(okayBtn);

        //  Build the button bar.
        Box box = Box.createHorizontalBox();
        box.add(Box.createGlue());
        box.add(okayBtn);
        box.add(Box.createHorizontalStrut(10));

        //  Add the button bar to the dialog.
        cp.add(BorderLayout.SOUTH, box);

        //  Define what to do when the window closes.
        addWindowListener(new WindowAdapter() {
            // Closing the window commits the name just like Done. With Escape ignored, the dialog
            // has no way to discard edits.
            public void windowClosing(WindowEvent e)
                    { handleWindowClosing(e); }
        });

    }


    //  Static Method to layout a set of parameters in a JPanel matrix and return the
    //  JPanel for them, using the ordered list of parameter labels provided.
    //----------------------------------------------------------------------------
    private static JPanel layoutOrderedParams(ParamDatabase pdb, int columns, 
                                        String[] pLabels) throws MalformedURLException {

        AdvParamInput thePI = null;
        int xPos = 0;
        int yPos = 0;

        //  Start with a new GridBagConstraints for the parameter grid.
        GridBagConstraints constraints = new GridBagConstraints();
        GridBagLayout gridbag = new GridBagLayout();
        JPanel panel = new JPanel(gridbag);
        int length = pLabels.length;
        for (int i=0; i < length; i++) {

            //  Position in the layout.
            AppUtilities.buildConstraints(constraints, xPos, yPos, 1, 1, 100/columns, 10);
            constraints.fill = GridBagConstraints.BOTH;
            constraints.anchor = GridBagConstraints.CENTER;

            //  Get the parameter.
            AdvParam theParam = (AdvParam) pdb.get(pLabels[i]);
            // A missing name fails here with its name in the message. A parameter that is not an
            // AdvParam fails at the cast above.
            if (theParam==null) throw new NullPointerException("Parameter "+pLabels[i]+" not found in database.");

            //  Create an input field for the parameter.
            thePI = new AdvParamInput(theParam);
            gridbag.setConstraints(thePI, constraints);
            panel.add(thePI);

            //  Next location.
            if (++xPos >= columns) {
                xPos = 0;
                yPos++;
            }
        }

        return panel;

    }



    //  Method to handle user pressing the "Done" button.
    //-----------------------------------------------------------
    public void actionPerformed(ActionEvent evt) {

        //  Store the model name, update the main window, then close and dispose of this dialog.
        mainWindow.setModelName(nameTField.getText());
        // The name is stored first, so update sees the new value.
        mainWindow.update();

        setVisible(false);
        dispose();

    }


    //  Override the "Enter" key action.
    //-------------------------------------------
    protected void performEnterAction(KeyEvent e) {

        // Process the "Enter" key as an "Okay" button press.
        actionPerformed(null);

    }


    //  Override the "Escape" key action.
    //-------------------------------------------
    protected void performEscapeAction(KeyEvent e) {

        //  The "Escape" key is ignored.
    }


    //  Handle when the user closes this dialog.
    //-------------------------------------------
    public synchronized void handleWindowClosing(WindowEvent e) {

        // The event is never read, so null is acceptable.
        actionPerformed(null);

    }

}
