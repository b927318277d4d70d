package gui;

import java.io.Serializable;

/**
 * Verschiedene Thread-TransportContainer, um auf verschiedene Actions zu reagieren
 */
class TransportContainer implements Serializable {
    /**
     * Empty base type; subclasses carry the data passed between threads.
     */
    public TransportContainer() {
    }
}
