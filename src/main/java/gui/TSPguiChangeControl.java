package gui;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * TSPgui ChangeEvent controller.
 */

public class TSPguiChangeControl implements ChangeListener {


    TSPguiModel model;


/**
 * Constructor for TSPgui ChangeEvent control.
 * @param  mod reference to a TSPguiModel.
 */
    public TSPguiChangeControl(TSPguiModel mod) {
	model = mod;
    }


/**
 * ChangeEvent precessing method. Includes processing of spinner events.
 * @param  e a ChangeEvent.
 */
    public void stateChanged(ChangeEvent e) {
	// Prints every change source to standard output.
	Object source = e.getSource();
	System.out.println("source = " + source);
	if ( source instanceof JSpinner ) {
	    Object spinval = ((JSpinner)source).getValue();
	    // Only Integer spinner values reach setThreads; other value types are ignored. Unlike the
	    // action controller, no doUpdate follows.
	    if ( spinval instanceof Integer ) {
		model.setThreads( (Integer)spinval );
	    }
	    return;
	}
    }

}
