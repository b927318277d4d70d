/*
 * Routes Swing action events to the TSPguiModel given at construction. Menu item events are
 * dispatched by their action command to problem operations, algorithm choice, the about dialog,
 * the standalone toggle or exit. Text field events parse the field's text into the matching model
 * parameter. Text that fails to parse is dropped and leaves the model value unchanged, yet
 * doUpdate is still called. Every handled command except exit ends with doUpdate; button events
 * and unknown commands are ignored.
 */
package gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

/**
 * TSPgui ActionEvent controller.
 */

public class TSPguiActionControl implements ActionListener {


    /**
     * Set once by the constructor; every handled command reads or changes this model.
     */
    TSPguiModel model;


/**
 * Constructor for TSPgui ActionEvent control.
 * @param  mod reference to a TSPguiModel.
 */
    public TSPguiActionControl(TSPguiModel mod) {
	model = mod;
    }


/**
 * ActionEvent precessing method. Includes processing of menu and
 * text field events.  
 * @param  e an ActionEvent.
 */
    public void actionPerformed(ActionEvent e) {
	// The source type picks the branch. A JCheckBoxMenuItem is a JMenuItem, so the Standalone
	// checkbox lands in the first branch.
	Object source = e.getSource();
        if ( source instanceof JMenuItem ) {
            JMenuItem m = (JMenuItem)source;
            String action = m.getActionCommand();
            if ( action == null ) {
	       return;
	    }
            // Comparisons are exact and case-sensitive, and must match the strings passed to
            // setActionCommand on the components.
            if ( action.equals("generate") ) {
               model.generateProblem();
               model.doUpdate();
	       return;
	    }
            if ( action.equals("solve") ) {
               model.solveProblem();
               model.doUpdate();
	       return;
	    }
            if ( action.equals("stop") ) {
               model.stopProblem();
               model.doUpdate();
	       return;
	    }

            // The command string itself becomes the algorithm name, so the "parallel" item stores
            // "parallel".
            if ( action.equals("sequential") ) {
               model.setAlgorithm(action);
               model.doUpdate();
	       return;
	    }
            if ( action.equals("parallel") ) {
               model.setAlgorithm(action);
               model.doUpdate();
	       return;
	    }
            if ( action.equals("distributed") ) {
               model.setAlgorithm(action);
               model.doUpdate();
	       return;
	    }

            if ( action.equals("about") ) {
               TSPguiMain.doAboutDialog();
               model.doUpdate();
	       return;
	    }

            if ( action.equals("standAlone") ) {
		try {
		   // Flips the model's current value rather than reading the checkbox state, so two clicks
		   // restore the starting value.
		   boolean standalone = ! model.getStandAlone();
                   model.setStandAlone(standalone);
		} catch (NumberFormatException nfe) {
		   // ignore error
		}
                model.doUpdate();
	       return;
	    }

            if ( action.equals("exit") ) {
		// When the model is already done nothing happens. Declining or closing the dialog returns
		// with the model untouched.
		if ( ! model.isDone() ) {
		    boolean status = TSPguiMain.doExitDialog();
		    if ( ! status ) {
                       return;
		    }
		    model.setDone(); // here exit is done
	        }
	       return;
	    }

	    // unknown action command
            return;
        }


	// A text field fires on Enter, and getActionCommand returns the command set on that field.
	if ( source instanceof JTextField ) {
	    JTextField tf = (JTextField)source;
            System.out.println("source = " + e.getActionCommand() );
            String action = e.getActionCommand();
            if ( action == null ) {
	       return;
	    }

            if ( action.equals("size") ) {
		try {
                   // parseInt does not trim, so " 12" fails, and "3000000000" exceeds int. Either
                   // way setProbSize is skipped.
                   int size = Integer.parseInt( tf.getText() );
                   model.setProbSize(size);
	        } catch ( NumberFormatException nfe ) {
		    // ignore error
	        }
                model.doUpdate();
	       return;
	    }

            // Only refreshes; the field's text is never read.
            if ( action.equals("file") ) {
                model.doUpdate();
	       return;
	    }

            if ( action.equals("algorithm") ) {
                model.setAlgorithm( tf.getText() );
                model.doUpdate();
	       return;
	    }

            if ( action.equals("threads") ) {
		try {
                   int threads = Integer.parseInt( tf.getText() );
                   model.setThreads(threads);
	        } catch ( NumberFormatException nfe ) {
		    // ignore error
	        }
                model.doUpdate();
	       return;
	    }

            if ( action.equals("maxiter") ) {
		try {
	           long maxiter;   
	           // Only the exact text "max" maps to Long.MAX_VALUE. "5000" gives 5000, while "MAX"
	           // fails to parse and is ignored.
	           if ( tf.getText().equals("max") ) { 
                      maxiter = Long.MAX_VALUE;
	           } else {
		      maxiter = Long.parseLong( tf.getText() );
                   }
                   model.setMaxIterations(maxiter);
	        } catch ( NumberFormatException nfe ) {
		    // ignore error
	        }
                model.doUpdate();
	       return;
	    }

            if ( action.equals("server") ) {
                // Passed on unchecked, even when empty.
                model.setServer(tf.getText());
                model.doUpdate();
	       return;
	    }

            if ( action.equals("port") ) {
		try {
                   // No range check here, so "70000" reaches setPort as is.
                   int port = Integer.parseInt( tf.getText() );
                   model.setPort(port);
	        } catch ( NumberFormatException nfe ) {
		    // ignore error
	        }
                model.doUpdate();
	       return;
	    }

	    // unknown action command
	    return;
	}


	// No button command is handled, so every button event is ignored.
	if ( source instanceof JButton ) {
            String action = e.getActionCommand();
            if ( action == null ) {
	       return;
	    }
	    // unkown action command
            return;
        }
    }

}
