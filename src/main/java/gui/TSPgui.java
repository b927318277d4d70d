package gui;

/**
 * Start des TSPgui: Model, Controller und View erzeugen, dann auf das Ende warten.
 */

public class TSPgui {

    public static void main(String[] args) {
	TSPguiModel model = new TSPguiModel();

	TSPguiKeyControl keyControl = new TSPguiKeyControl(model);
	TSPguiWindowControl windowControl = new TSPguiWindowControl(model);
	TSPguiActionControl actionControl = new TSPguiActionControl(model);
	TSPguiChangeControl changeControl = new TSPguiChangeControl(model);

	TSPguiMain view = new TSPguiMain(model, keyControl, windowControl,
		actionControl, changeControl);
	// Tasten (Escape, F4, End, q) gehen an das Fenster, solange es den Fokus hat
	view.requestFocus();

	// setDone() der Controller beendet das Warten
	model.waitDone();
	// Ends the JVM even while non-daemon threads, such as Swing's, are still running.
	System.exit(0);
    }
}
