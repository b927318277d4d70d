package algo;

import comm.SocketChannel;

import java.io.IOException;
import java.util.ArrayList;

import thread.Deque;

import util.Logger;

/**
 * Serves the messages of one instance of DistParClientTSP.<br>
 * This class is running on the master site and communicates with one remote site.<br>
 *
         @see        algo.DistParClientTSP
         @see        algo.DistTSP
 */
class DistRunTSP extends Thread {
  /**
   * Shared by all server threads, together with globalStack.
   */
  private DistBestStore best;
  private Deque globalStack;
  private long maxIter;
  private long iter;
  private long localWork;
  private long pushes;
  private long requests;
  private ArrayList stack;
  private SocketChannel comm;
  private static Logger logger = new Logger(2);

  public DistRunTSP (Deque g, DistBestStore b, long m, SocketChannel c) {
    globalStack = g;
    best = b;
    maxIter = m;
    stack = new ArrayList(500);
    comm = c;
  }

  /**
 * Serves one remote client site.
 * This class is running on the master site and communicates with a remote client site.
 * Exits after the end mark was sent, on an unknown message or on an error.
     @see        algo.DistParClientTSP
 */
  public void run () {
    Object m = null;
    // server main loop
    requests = 0;
    pushes = 0;
    outer: while (true) {
      m = null;
      //  socket read
      try {
        // An IOException leaves m null. Null is not a TransportMessage, so the loop then ends.
        m = comm.receive();
        requests++;
        logger.debug("DistRunTSP receive " + comm + " request " + m);
      } catch (IOException ioe) {
        ioe.printStackTrace();
      } catch (ClassNotFoundException cnfe) {
        cnfe.printStackTrace();
        break outer;
      }

      Path best = null;
      Path part = null;
      if (m instanceof TransportMessage) {
        TransportMessage om = (TransportMessage) m;
        // Tested first, because a get-work message is also a TransportMessage.
        if (om instanceof TransportMessageGetWork) {
          // do own synchronisation for load balancing
          m = null;
          try {
            // Counted idle while waiting, so allIdle sees this thread.
            this.best.incIdle();
            // No work is left and every server is waiting, so one null per client is pushed and
            // each server gets an end mark.
            if (globalStack.empty() && this.best.allIdle()) {
              logger.debug("pushing nulls");
              for (int i = 0; i < this.best.threads; i++)
                globalStack.push(null);
            }
            m = globalStack.pop();
            this.best.decIdle();
          } catch (InterruptedException ie) {
              ie.printStackTrace();
              break outer;
          }
          logger.debug("work of " + globalStack.size() + " found @ " + this + " = " + m);
          try {
            if (m != null) {
              part = (Path) m; // distribute work
              om = new TransportMessage(
                  this.best.getPath(), part, this.maxIter, globalStack.size());
              comm.send(om);
              logger.debug("response sendWork = " + om);
            } else { // empty data as end mark of work to send
              // The client takes null as no update and keeps answering until its send fails.
              comm.send(null);
              break outer;
            }
          } catch (IOException ioe) {
              ioe.printStackTrace();
              break outer;
          }
        } else {
          best = om.best;
          part = om.work;
          // Overwritten with the client's cumulative count, not added.
          iter = om.iter;
          localWork = om.items;
          if (part != null) {
            logger.debug(" put Part to global Stack " + part);
            try {
              globalStack.put(part);
              pushes++;
            } catch (InterruptedException ie) {
              ie.printStackTrace();
              break outer;
            }
          }
          if (best != null) {
            // Compare and set under the shared store's lock, the same lock the clients' results
            // use.
            synchronized (this.best) {
              if (best.cost() < this.best.getPath().cost())
                this.best.setPath(best);
            }
          }
        }
      } else break outer;
    }
    logger.info("requests = " + requests +
        " iterations = " + iter + " pushes = " + pushes);
    comm.close();
  }

  /**
 * Returns the number of iterations up to now.
 */
  public long getIterations () {
    // Besides returning, each query also sends the current best path, the limit and the global
    // stack size to the client.
    if (comm == null) return iter;

    try {
       comm.send(new TransportMessage(best.getPath(), null,
                  maxIter, globalStack.size()));
    } catch (IOException ioe) {
        if (logger.isDebugEnabled())
        ioe.printStackTrace();
    }
    return iter;
  }

  /**
 * Returns the max. number of iterations up to now.
 */
  public long getMaxIterations () {
    if (comm == null) return maxIter;

    try {
      comm.send(new TransportMessage(best.getPath(), null,
                  maxIter, globalStack.size()));
    } catch (IOException ioe) {
       ioe.printStackTrace();
    }
    return maxIter;
  }

  /**
 * Sets the max. number of iterations.
 */
  public long setMaxIterations (long iter) {
    final long old = maxIter;
    maxIter = iter;
    // The new limit reaches the client, which adopts it through setMaxIterations.
    if (comm == null) return old;

    try {
       comm.send(new TransportMessage(best.getPath(), null,
                  maxIter, globalStack.size()));
    } catch (IOException ioe) {
        ioe.printStackTrace();
    }
    return old;
  }

}
