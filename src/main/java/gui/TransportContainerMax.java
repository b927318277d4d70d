package gui;

/**
 * TransportContainer (Max) zur Verwendung von autonomen Threads
 */
class TransportContainerMax extends TransportContainer {

    final long maxIter;

    /**
     * Konstruktor von TransportContainerMax
     *
     */
    public TransportContainerMax(long maxIter) {
	// Carries only a new iteration limit, fixed once constructed.
	this.maxIter = maxIter;
    }

}
