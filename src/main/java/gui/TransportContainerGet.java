package gui;

import algo.Path;

/**
 * TransportContainer (Get) zur Verwendung von autonomen Threads
 */
class TransportContainerGet extends TransportContainer {

    /**
     * All fields are final, so a container holds one fixed snapshot once built.
     */
    final Path path;

    final long iter;

    final boolean best;

    /**
     * Konstruktor von TransportContainerGet
     *
     */
    public TransportContainerGet(Path path, long iter, boolean best) {
	super();
	this.path = path;
	this.iter = iter;
	this.best = best;
    }

}
