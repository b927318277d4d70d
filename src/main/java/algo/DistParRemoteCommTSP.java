package algo;

import comm.ChannelFactory;
import comm.SocketChannel;

import java.io.IOException;
import java.io.Serializable;

import util.Logger;

/**
 * Communication thread of one instance of DistParClientTSP.<br>
 * This class is running on a remote site and communicates with the master site.<br>
 *
         @see        algo.DistParClientTSP
         @see        algo.DistTSP
 */
class DistParRemoteCommTSP extends Thread implements Serializable {
  protected String host;
  protected int    port;
  protected SocketChannel comm = null;
  protected DistParClientTSP rem;
  private   static final Logger logger = new Logger(2);

  /**
 * Constructs a communication object for clients site socket connection.
 */
  public DistParRemoteCommTSP (String host, int port, DistParClientTSP rem) {
      this.host = host;
      this.port = port;
      this.rem = rem;
      ChannelFactory cf = new ChannelFactory();
      try {
        // On failure comm stays null and an end mark is queued, so the client loop ends and run
        // returns at once.
        comm = cf.getChannel(host,port);
      } catch (IOException ioe) {
         ioe.printStackTrace();
         rem.addEndMark();
      }
      // The factory is needed only to get this one channel.
      cf.terminate();
  }

  /**
 * Terminates the associated client site communication client.
 */
  public void terminate () {
    try {
      Thread.sleep(200);
    }
    catch (InterruptedException ie) { }
    if (comm != null) comm.close();
    try {
      // Interrupts and waits 100 ms, repeatedly, until this thread has ended.
      while (this.isAlive()) {
        this.interrupt();
        this.join(100);
      }
    } catch (InterruptedException ie) {} 
  }

  /**
 * Receives messages for the DistParClientTSP instance and answers each one
 * with the actual best path.<br>
 * Exits when sending fails.
     @see  algo.DistParClientTSP#getParBest()
 */
  public void run () {
    if (comm == null) return;
    int messages = 0;
    while (true) {
      Object m = null;
      //  socket read
      try {
        // A read error leaves m null. The loop still answers, and it ends only when a send fails.
        m = comm.receive();
        messages++;
      } catch (IOException ioe) {
        if (logger.isDebugEnabled()) ioe.printStackTrace();
      } catch (ClassNotFoundException cnfe) {
        cnfe.printStackTrace();
      }

      logger.debug("DistParRemoteCommTSP, receive m = "+m);
      Path best = null;
      Path part = null;
      long iter = 0;
      long items = 0;
      // Any other object, including null, is answered with the current best path and changes
      // nothing.
      if (m instanceof TransportMessage) {
        final TransportMessage om = (TransportMessage) m;
        best = om.best;
        // setBest and putWork ignore null, so a message without work only updates the bound.
        rem.setBest(best);
        part = om.work;
        rem.putWork(part);
        iter = om.iter;
        // Adopts the master's iteration limit and the master's global stack size.
        rem.setMaxIterations(iter);
        items = om.items;
        rem.setGlobalWork(items);
      }
      best = rem.actualBest();
      TransportMessage om = new TransportMessage(
           best,null, rem.getIterations(), rem.stack.size());
      try {
        if (om != null)
          comm.send(om);
      } catch (IOException ioe) {
        // A failed send is the only exit. It reports the best path and wakes getParBest with an
        // end mark.
        finalBest();
        logger.info("dist client comm messages = " + messages);
        rem.addEndMark();
        return;
      }
    }
  }

 /**
 * Sends the actual best solution to the master site.<br>
 * Send errors are ignored.
 */
  public void finalBest () {
    if (comm == null) return;
    try {
      Path best = rem.actualBest();
      TransportMessage om =
        new TransportMessage(best,null, rem.getIterations(), rem.stack.size());
      comm.send(om);
    } catch (IOException ioe) { }
  }

  public void sendGetWork () {
    try {
      logger.debug("sendGetWork " + comm);
      TransportMessage om = new TransportMessageGetWork();
      comm.send(om);
    } catch (IOException ioe)  {
      ioe.printStackTrace();
    }
  }

  public void sendPutWork () {
     try {
       Path best = rem.actualBest();
       TransportMessage om =
          new TransportMessage(best,
          rem.getWork(), rem.getIterations(), rem.stack.size());
       comm.send(om);
       logger.debug("sendPutPart = " + om);
     } catch (IOException ioe) {
        ioe.printStackTrace();
     }
  }

}
