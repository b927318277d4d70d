package gui;

import algo.Graph;
import algo.Path;
import algo.PathByteArray;
import algo.PlaneGraph;
import algo.Point;

import comm.ExecutableServer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.Timer;

/**
 * Model fuer tspGUI
 */

public class TSPguiModel {

    protected String algorithm = "sequential";

    protected int algoNumber = 0;

    protected String server = "localhost";

    protected int port = 9000;

    protected boolean standAlone = false;

    protected ExecutableServer es = null;

    protected int probSize;


    protected Point[] points = null;

    protected Graph graph = null;

    protected Point[] scaledPoints = null;

    protected boolean isBestPath = false;

    protected Path bestPath = null;

    protected Path actualBestPath = null;

    protected long iter;

    protected long maxIter;

    protected int numThread;

    protected double iterPercent;

    protected boolean done;

    private TSPModelConnectThread thread = null;

    private Timer wecker = null;

    private TSPguiUpdate updater = null;

    /**
     * Default Konstruktor, des machtet im moment initiliasierungen
     */
    public TSPguiModel() {
	super();
	probSize = 12;

	// Synchronisation mit THREAD
	done = false;
	iter = 0;
	maxIter = Long.MAX_VALUE;
	numThread = 1;
	iterPercent = 0.0;
    }


    /**
     * erzeugt ein TSP-Problem und setzt die entsprechenden Attribute
     *
     */
    public void generateProblem() {

	// Stops any running worker first, so a new problem never shares the model with an old search.
	assureStopped();
	thread = null;

	points = new Point[probSize];

	// erzeuge geeignete Punkte - hier zweidimensional zwischen 0 und
	// 100
	double range = 100.0;
	Random r = new Random();
	double max = 0;
	// max tracks the largest x or y over all points and becomes the scaling divisor below.
	for (int i = 0; i < probSize; i++) {
	    Point p = Point.random(i, r, range);
	    points[i] = p;
	    if (p.x > max)
		max = p.x;
	    if (p.y > max)
		max = p.y;
	}

	// erzeuge Graph und skaliere die Punkte fuer anschaulichere Darstellung
	graph = new PlaneGraph(points);

	scaledPoints = new Point[probSize];

	// fac is the reciprocal of that largest coordinate, e.g. max 80 gives fac 0.0125.
	double fac = (1. / max);
	for (int i = 0; i < probSize; i++) {
	    scaledPoints[i] = Point.scaleTo(points[i], fac);
	}

	// Counters and flags are reset so the status shown by doStatus belongs to the new problem.
	iter = 0;
	// setze initialien Pfad - hier der "Irrweg"
	bestPath = PathByteArray.standardPath(graph);
	// Aktuell bester Pfad
	actualBestPath = bestPath;

	isBestPath = false;

	// update
	doStatus();
    }


    /**
     * loest das Problem entsprechend der gewaehlten Algorithmen und Anzahl
     * Threads ueber die Threads UND Nummer Iterationen
     *
     */
    public void solveProblem() {
	// Nothing to solve until generateProblem has created points.
	if (points == null)
	    return;

	assureStopped();

	// Falls Server im StandAlone - Modus und kein Server existiert,
	// starte ihn
	if (standAlone && "localhost".equals(server)) {
	    // The local server is created once and kept in es, so setDone can terminate and join it.
	    if (es == null) {
		es = new ExecutableServer(port);
		System.out.println("es = " + es);
		es.start();
	    }
	}

	// The worker takes the current algorithm, thread count and iteration limit; afterwards only
	// setMaxIterations reaches it.
	thread = new TSPModelConnectThread(points, algoNumber, numThread, maxIter,
		server, port, this);
	thread.start();
    }


    /**
     * testet, ob Problem gerade behandelt wird durch Abfrage des internen Threads
     *
     * @return state of Thread
     */
    public boolean isRunning() {
	if (thread == null)
	    return false;
	return thread.isRunning();
    }


    /**
     * Methode zum Warten auf Thread-Ende
     *
     */
    public void waitProblem() {
	if (thread == null)
	    return;
        try {
            // The reference is cleared only after a normal join; on interruption it stays and the
            // getters keep reading from the thread.
            thread.join();
            thread = null;
        } catch (InterruptedException ex) {
        }
    }


    /**
     * setzt maximale Anzahl von Iterationen sehr klein, wenn Thread noch aktiv ist, damit dieser von sich aus endet
     *
     */
    public void assureStopped() {
	if (thread != null) {
	    if (thread.isRunning()) {
		// Lowering the limit to the current count divided by numThread lets the thread end on its
		// own; the reference is dropped at once, so getters fall back to cached values.
		long min = thread.getIterations() / numThread;
		thread.setMaxIterations(min);
		thread = null;
	    }
	}
    }


    /**
     * beendet den laufenden Thread ueber einen Timer nach einer Wartezeit
     * von 1/10 Sekunde (siehe assureStopped)
     *
     */
    public void stopProblem() {
	if (thread == null)
	    return;

	// Actionlistener, der den laufenden Thread beendet
	ActionListener a = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	        if (wecker != null)
	            wecker.stop();
		assureStopped();
	    }
	};

	// Only one delayed stop is pending: an earlier timer is stopped and a new non-repeating 100 ms
	// Swing timer replaces it.
	if (wecker != null)
	    wecker.stop();
	wecker = new Timer(100, a);
	wecker.setRepeats(false);
	wecker.start();
    }


    /**
     * Getter fuer points
     *
     */
    public Point[] getPoints() {
	return points;
    }


    /**
     * Getter fuer skalierte Punkte
     *
     */
    public Point[] getScaledPoints() {
        return scaledPoints;
    }


    /**
     * Getter fuer Graph
     *
     */
    public Graph getGraph() {
	return graph;
    }


    /**
     * erfragt, ob Algorithmus das (glob) beste Paths gefunden hat
     *
     */
    public boolean isBestPath() {
	return isBestPath;
    }


    /**
     * Getter fuer bester Pfad
     *
     */
    public Path getBestPath() {
	// While a worker exists the cache is refreshed from it, otherwise the last fetched path is
	// returned.
	if (thread != null) {
	    bestPath = thread.getBestPath();
	    isBestPath = thread.isBestPath();
	}
	return bestPath;
    }


    /**
     * Getter fuer aktuell besten Pfad
     *
     */
    public Path getActualBestPath() {
	if (thread != null) {
	    actualBestPath = thread.getActualBestPath();
	    isBestPath = thread.isBestPath();
	}
	return actualBestPath;
    }


    /**
     * Getter fuer threads
     *
     */
    public int getThreads() {
	return numThread;
    }


    /**
     * Setter fuer threads
     *
     */
    public void setThreads(int threads) {
	numThread = threads;
    }


    /**
     * Getter fuer Iterationen
     *
     */
    public long getIterations() {
	if (thread != null) {
	    iter = thread.getIterations();
	}
	return iter;
    }


    /**
     * Getter fuer max Anzahl Iterationen
     *
     */
    public long getMaxIterations() {
	if (thread != null) {
	    maxIter = thread.getMaxIterations();
	}
	return maxIter;
    }


    /**
     * Getter fuer Iterationen in Prozent zu //moeglichen//
     *
     */
    public double getIterPercent() {
	iter = getIterations();
	// Share of the (n-1)! possible tours, truncated to two decimals: n 12, iter 399168 gives
	// 100*399168/39916800 = 1.0 percent.
	iterPercent = 100.0 * iter / facul(points.length - 1) * 100;
	iterPercent = ((int) iterPercent) / 100.0;
	return iterPercent;
    }


    /**
     * Berechnung von "(n-1)!"
     *
     */
    protected double facul(long l) {
	// Returns double so results beyond 20! do not overflow long; 0 and negatives yield 1.
	if (l <= 1)
	    return 1;
	return l * facul(l - 1);
    }


    /**
     * Setter fuer max Anzahl Iterationen
     *
     */
    public long setMaxIterations(long l) {
	// The limit is stored even without a worker and passed to the next solveProblem; 0 is returned
	// then.
	maxIter = l;
	if (thread == null)
	    return 0;
	return thread.setMaxIterations(l);
    }


    /**
     * erfragt, ob Algorithmus fertig ist
     *
     */
    public boolean isDone() {
	return done;
    }


    /**
     * Algorithmus ist fertig
     *
     */
    public synchronized void setDone() {

	// Worker and self-started server are stopped before done is set, so waitDone returns only
	// after cleanup.
	assureStopped();

	// beende ggf. gestarteten Server
	if (es != null) {
	    es.terminate();
	    try {
                es.join();
            } catch (InterruptedException ex) {
            }
	}

	done = true;
	// Wakes a thread blocked in waitDone; this needs the monitor, hence synchronized.
	notify();
    }


    /**
     * wartet, bis Algorithmus fertig ist
     *
     */
    public synchronized void waitDone() {
	if (done == true)
	    return;
        try {
            wait();
        } catch (InterruptedException ex) {
        }
    }


    /**
     * Getter fuer Problemgroesse
     *
     */
    public int getProbSize() {
	return probSize;
    }


    /**
     * Setter fuer probSize
     *
     */
    public void setProbSize(int probSize) {
	this.probSize = probSize;
    }


    /**
     * Getter fuer algorithm
     *
     */
    public String getAlgorithm() {
	return algorithm;
    }


    /**
     * Setter algorithm
     *
     */
    public void setAlgorithm(String algorithm) {
	int a = -1;

	if (algorithm == null)
	    return;

	// Unknown names leave both fields unchanged; sequential, parallel and distributed map to 0, 1
	// and 2, keeping the caller's spelling.
	if (algorithm.compareToIgnoreCase("sequential") == 0)
	    a = 0;

        if (algorithm.compareToIgnoreCase("parallel") == 0)
            a = 1;

        if (algorithm.compareToIgnoreCase("distributed") == 0)
            a = 2;

	if (a >= 0) {
	    this.algoNumber = a;
	    this.algorithm = algorithm;
	}
    }


    /**
     * Getter fuer server
     *
     */
    public String getServer() {
	return server;
    }


    /**
     * Setter fuer server
     *
     */
    public void setServer(String server) {
	this.server = server;
    }


    /**
     * Getter fuer port
     *
     */
    public int getPort() {
	return port;
    }


    /**
     * Setter fuer port
     *
     */
    public void setPort(int port) {
	this.port = port;
    }


    /**
     * Getter fuer standAlone
     *
     */
    public boolean getStandAlone() {
	return standAlone;
    }


    /**
     * Setter fuer standAlone
     *
     */
    public void setStandAlone(boolean standAlone) {
	this.standAlone = standAlone;
    }


    /**
     * Setter fuer Updater
     *
     */
    public void setUpdater(TSPguiUpdate updater) {
	this.updater = updater;
    }


    /**
     * ruft update-Methode des views auf
     *
     */
    public void doUpdate() {
	if (updater != null)
	    updater.modelUpdated();
    }


    /**
     * ruft update-Methode des views auf
     *
     */
    public void doStatus() {
	if (updater != null)
	    updater.modelStatus();
    }

}
