package gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * TSPgui KeyEvent controller.
 */

public class TSPguiKeyControl extends KeyAdapter {

    TSPguiModel model;

/**
 * Constructor for TSPgui KeyEvent control.
 * @param  mod reference to a TSPguiModel.
 */
    public TSPguiKeyControl(TSPguiModel mod) {
	model = mod;
    }

/**
 * KeyEvent precessing method. Processes only Escape, F4, End and q to exit.
 * @param  e a KeyEvent.
 */
    public void keyPressed(KeyEvent e) {
	// Any of these four keys starts the exit path.
	if ( e.getKeyCode() == KeyEvent.VK_ESCAPE  
	 || e.getKeyCode() == KeyEvent.VK_F4
         || e.getKeyCode() == KeyEvent.VK_END    
	 || e.getKeyCode() == KeyEvent.VK_Q     ) { 
	    // The dialog is shown only while the model is not done. A no answer returns before
	    // setDone. When the model is already done, setDone is called again without asking.
	    if ( ! model.isDone() ) {
		boolean status = TSPguiMain.doExitDialog();
		if ( ! status ) {
                    return;
		}
	    }
	    model.setDone(); // here exit is done
	}
    }
}
