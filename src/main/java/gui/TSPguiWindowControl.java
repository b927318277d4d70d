package gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * WindowListener erzeugt bei Schliessen des Fensters WindowClosing-Event, welches
 * das Model ueber seinen Status informiert, damit andere Threads nicht zu lange
 * warten.
 */
public class TSPguiWindowControl extends WindowAdapter {

    TSPguiModel model;

    /**
     * Konstruktor von TSPguiWindowControl, speichert referenz auf model
     *
     */
    public TSPguiWindowControl(TSPguiModel model) {
	super();
	this.model = model;
    }


    /**
     * haelt fest, dass Fenster geschlossen wird
     *
     */
    public void windowClosing(WindowEvent e) {
	// Closing the window marks the model done, which stops the worker, ends a self-started server
	// and releases waitDone.
	model.setDone();
    }
}
