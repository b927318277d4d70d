package algo;

import comm.ChannelFactory;
import comm.ExecutableChannels;
import comm.SocketChannel;

import java.io.FileNotFoundException;
import java.io.IOException;

import thread.Deque;

import util.Logger;

/**
 *  Creates a parallel program for finding the optimal travelling salesman tour.
 *  The workers communicate via sockets with a distributed memory concept.
 *  The program is started at one site.

         @see       algo.DistRunTSP
         @see       algo.DistParClientTSP

 */
public class DistTSP implements TSPInf {

  protected Graph graph;
  protected Point[] points;
  protected DistBestStore best;
  protected int number = 0;
  /**
   * Host list read by ExecutableChannels. One client is opened per requested instance.
   */
  protected String hostfile = "machines";
  /**
   * -1 until the master port is known from ExecutableChannels.
   */
  protected int    port     = -1;
  protected String master = "localhost";
  protected ChannelFactory cf;
  protected DistRunTSP[] threads;
  private   static Logger logger = new Logger(2);

  public DistTSP (Point[] points, int number) {
    this.points = points;
    // Construct graph
    graph = new PlaneGraph(points);
    this.number = number;
    threads = null;
    // send code to instances
    ExecutableChannels ec = null;
    try {
      ec = new ExecutableChannels(hostfile);
      ec.open(this.number);
      master = ec.getMasterHost();
      port = ec.getMasterPort();
      for (int i = 0; i < this.number; i++)
        ec.send(i, new DistParClientTSP(master,port,this.points));
      logger.info("code distributed");
    } catch (FileNotFoundException fnfe) {
      fnfe.printStackTrace();
      return;
    } catch (IOException ioe) {
     ioe.printStackTrace();
     return;
    }
    if (ec != null) ec.close();
    // The master accepts the clients' connections on the port that was sent to them.
    cf = new ChannelFactory(port);  // master
  }

  /**
 * Returns the number of iterations (distance calculations) up to now.
 */
  public long getIterations () {
    // Null before getBest. Null entries are skipped.
    if (threads == null) return 0;
    long iter = 0;
    for (int i = 0; i < threads.length; i++) {
      if (threads[i] != null)
        iter += threads[i].getIterations();
    }
    return iter;
  }  

  /**
 * Returns the max. number of iterations up to now.
 */
  public long getMaxIterations () {
    if (threads == null) return Long.MAX_VALUE;
    // Smallest limit over the servers. Long.MAX_VALUE if there are none.
    long miter = Long.MAX_VALUE;
    for (int i = 0; i < threads.length; i++) {
      if (threads[i] == null) continue;
      long m = threads[i].getMaxIterations();
      if ( miter > m) miter = m;
    }
    return miter;
  }  

  /**
 * Sets the max. number of iterations.
 */
  public long setMaxIterations (long iter) {
    if (threads == null) return iter;
    long oldIter = Long.MAX_VALUE;
    for (int i = 0; i < threads.length; i++) {
      if (threads[i] == null) continue;
      long old = threads[i].setMaxIterations(iter);
      // Returns the smallest previous limit.
      if (oldIter > old) oldIter = old; // min found
    }
    return oldIter;
  }  

  public Path actualBest () {
    if (best == null) return null;
    return best.getPath();
  }

  /**
   * Sets a new best path if it is shorter than the actual one.
   */
  public void setBest (Path path) {
    if (path == null) return;
    if (best == null) return;
    if (path.cost() < best.getPath().cost())
        best.setPath(path);
  }

  public Path getBest () {
    return getBest(Long.MAX_VALUE);
  }


  public Path getBest (long maxIter) {
    //  initialize best path
    Path path = PathByteArray.standardPath(graph);
    // With at most 2 cities, the standard path is returned and no clients are served.
    if (path.length() <= 2) return path;
    // threads equals number, so allIdle means every server is waiting for work.
    best = new DistBestStore(path, 0, number);

    PathByteArray one = PathByteArray.onePath(graph);
    Deque deque = new Deque(10000);
    // The starting path is the only initial work item. Capacity is 10000.
    try {deque.push(one);
      } catch (InterruptedException ie) {
        ie.printStackTrace();
      }

    threads = new DistRunTSP[number];
    for (int i = 0; i < number; i++) {
      SocketChannel s = null;
      try {
        // One accepted channel per client. An interrupt leaves s null.
        s = cf.getChannel();
      } catch (InterruptedException ie) {
        ie.printStackTrace();
      }
      threads[i] = new DistRunTSP(deque, best, maxIter,s);
      threads[i].start();
    }
    try {
      for (int i = 0; i < number; i++)
        threads[i].join();
    } catch (InterruptedException ie) {
      ie.printStackTrace();
    }
    // Closed only after every server thread has ended.
    cf.terminate();
    return best.getPath();
  }

  public void getBest (Path path) {
    System.out.println("method getBest() in DistTSP not implemented");
    return;
  }

}
