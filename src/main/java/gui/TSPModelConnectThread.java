/*
 * Runs a TSP solve on a remote ExecutableServer and reports its progress to the GUI model. run
 * sends a RemoteTSP to server:port, which on the server listens on port + 1, builds the chosen
 * solver in its own thread and answers each poll with the current path, the iteration count and
 * whether that thread has ended. The client polls about every 200 ms and copies each answer into
 * volatile fields that the model reads through the getters, until an answer is marked done. A new
 * limit from setMaxIterations travels with the next poll.
 */
package gui;

import algo.DistTSP;
import algo.ParByteLocalTSP;
import algo.Path;
import algo.Point;
import algo.SeqByteTSP;
import algo.TSPInf;

import comm.ChannelFactory;
import comm.RemoteExecutable;
import comm.SocketChannel;

/**
 * Thread, der das Problem auf dem ExecutableServer server:port loesen laesst
 * und den Zustand ein paarmal pro Sekunde abfragt.
 * Der Solver auf dem Server wartet auf Port + 1 auf diese Verbindung.
 */

public class TSPModelConnectThread extends Thread {

    protected RemoteTSP remote;

    protected volatile long maxIter;

    protected String server;

    protected int port;

    protected TSPguiModel model;

    protected volatile boolean running = true;

    protected volatile boolean isBestPath = false;

    protected volatile long iter = 0;

    protected volatile Path bestPath = null;

    protected volatile Path actualBestPath = null;

    public TSPModelConnectThread(Point[] points, int algo, int numThread,
	    long maxIter, String server, int port, TSPguiModel model) {
	// The solver gets port + 1 so that it does not clash with the ExecutableServer, which already
	// listens on port.
	remote = new RemoteTSP(points, algo, numThread, maxIter, port + 1);
	this.maxIter = maxIter;
	this.server = server;
	this.port = port;
	this.model = model;
    }


    /**
     * schickt den Solver zum Server, fragt dann den Zustand ab, bis er fertig ist
     */
    public void run() {
	ChannelFactory cf = new ChannelFactory();
	SocketChannel c = null;
	try {
	    SocketChannel s = cf.getChannel(server, port);
	    s.send(remote);
	    // Closing the delivery channel does not stop the solver: the server's serve loop is inside
	    // RemoteTSP.run and only sees the close after that returns.
	    s.close();
	    // getChannel retries for a while, which covers the time until RemoteTSP has opened its
	    // listener on port + 1.
	    c = cf.getChannel(server, port + 1);
	    long sentMax = maxIter;
	    while (true) {
		long max = maxIter;
		// A TransportContainerMax is sent only when maxIter changed since the last poll; if
		// setMaxIterations(1000) is called between polls, the next poll carries 1000 and later
		// ones are plain again.
		c.send(max != sentMax ? new TransportContainerMax(max)
			: new TransportContainer());
		sentMax = max;
		TransportContainerGet g = (TransportContainerGet) c.receive();
		actualBestPath = g.path;
		iter = g.iter;
		// The answer marked done ends the loop without the usual doUpdate; the calls after the
		// loop cover it.
		if (g.best) {
		    bestPath = g.path;
		    isBestPath = true;
		    break;
		}
		model.doUpdate();
		Thread.sleep(200);
	    }
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
	// Also reached after an exception, so running turns false and the model is told in either
	// case.
	if (c != null)
	    c.close();
	running = false;
	model.doUpdate();
	model.doStatus();
    }


    public boolean isRunning() {
	return running;
    }

    public long getIterations() {
	return iter;
    }

    public long getMaxIterations() {
	return maxIter;
    }

    /**
     * wird mit der naechsten Abfrage an den Solver geschickt
     */
    public long setMaxIterations(long max) {
	// Only the field changes here; run picks up the new value at its next poll.
	long old = maxIter;
	maxIter = max;
	return old;
    }

    public Path getBestPath() {
	return bestPath;
    }

    public Path getActualBestPath() {
	return actualBestPath;
    }

    public boolean isBestPath() {
	return isBestPath;
    }


    /**
     * laeuft auf dem Server: erzeugt den gewaehlten Solver und beantwortet
     * jede Abfrage mit TransportContainerGet
     */
    static class RemoteTSP implements RemoteExecutable {

	Point[] points;

	int algo, numThread, port;

	long maxIter;

	RemoteTSP(Point[] points, int algo, int numThread, long maxIter,
		int port) {
	    this.points = points;
	    this.algo = algo;
	    this.numThread = numThread;
	    this.maxIter = maxIter;
	    this.port = port;
	}

	public void run() {
	    // The listener is closed in the finally block right after the first accept, so exactly one
	    // polling connection is taken.
	    ChannelFactory cf = new ChannelFactory(port);
	    SocketChannel c = null;
	    try {
		c = cf.getChannel();
	    } catch (InterruptedException ie) {
		ie.printStackTrace();
		return;
	    } finally {
		cf.terminate();
	    }
	    final TSPInf tsp;
	    // algo 2 builds a DistTSP, 1 a ParByteLocalTSP, and any other value a SeqByteTSP.
	    if (algo == 2)
		tsp = new DistTSP(points, numThread);
	    else if (algo == 1)
		tsp = new ParByteLocalTSP(points, numThread);
	    else
		tsp = new SeqByteTSP(points);
	    Thread solver = new Thread() {
		public void run() {
		    tsp.getBest(maxIter);
		}
	    };
	    solver.start();
	    try {
		boolean done = false;
		while (!done) {
		    Object m = c.receive();
		    if (m instanceof TransportContainerMax)
			tsp.setMaxIterations(((TransportContainerMax) m).maxIter);
		    // done is read after the poll is handled and before the reply, so the reply marked
		    // done carries the state after the solver thread ended; sending it also ends this
		    // loop.
		    done = !solver.isAlive();
		    c.send(new TransportContainerGet(tsp.actualBest(),
			    tsp.getIterations(), done));
		}
	    } catch (Exception ex) {
		ex.printStackTrace();
	    }
	    c.close();
	}
    }
}
