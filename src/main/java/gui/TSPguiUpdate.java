package gui;

/**
 * Interface fuer Model, um View zu updaten
 */
public interface TSPguiUpdate {
    /**
     * wird bei Update des Modells aufgerufen
     *
     */
    public void modelUpdated();

    /**
     * wird bei Statusaenderung des Modells aufgerufen
     *
     */
    public void modelStatus();
}
