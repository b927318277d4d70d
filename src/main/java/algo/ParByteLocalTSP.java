package algo;

import thread.Deque;

/**
 *  Solve the travelling salesman problem in parallel by recursive branch and bound.
 *  A stack is distributed to the active threads for the partial solutions.
 *  Each thread has a local stack.
 *  Implementation with standard java.<br>
 *  Data of fixed length per city in one byte array.


 */
public class ParByteLocalTSP implements TSPInf {
  protected Graph graph;
  protected Point[] points;
  /**
   * Shared by all worker threads. getBest replaces it on each call.
   */
  protected BestByteLocStore best;
  protected RunByteLocTSP[] threads;
  protected int number = 0;

  public ParByteLocalTSP (Point[] points, int number) {
    // Construct graph
    this.points = points;
    graph = new PlaneGraph(points);
    this.number = number;
    threads = null;
  }

/**
 * Returns the number of iterations (distance calculations) up to now.
 */
  public long getIterations () {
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
    long miter = Long.MAX_VALUE;
    for (int i = 0; i < threads.length; i++) {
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
      long old = threads[i].setMaxIterations(iter);
      if (oldIter > old) oldIter = old;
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
    // The compare and the set are not done under the store's lock.
    if (path.cost() < best.getPath().cost())
        best.setPath(path);
  }

  public Path getBest () {
    return getBest(Long.MAX_VALUE);
  }

  public Path getBest (long maxIter) {
    //  initialize best path
    Path path = PathByteArray.standardPath(graph);
    // With at most 2 cities, the standard path is returned without starting threads.
    if (path.length() <= 2) return path;
    // threads equals number, so allIdle means every worker is waiting for work.
    best = new BestByteLocStore(path, 0, number);

    PathByteArray one = PathByteArray.onePath(graph);
    Deque deque = new Deque(10000);
    // The starting path is the only initial work item. Capacity is 10000.
    try {deque.push(one);
      } catch (InterruptedException ie) {
        ie.printStackTrace();
      }

    threads = new RunByteLocTSP[number];
    for (int i = 0; i < number; i++) {
      // All workers share the deque, the store and the limit.
      threads[i] = new RunByteLocTSP(deque, best, maxIter);
      threads[i].start();
    }
    try {
      for (int i = 0; i < number; i++)
        threads[i].join();
    } catch (InterruptedException ie) {
      ie.printStackTrace();
    }
    // Read after every worker has joined.
    return best.getPath();
  }

  public void getBest (Path path) {
    System.out.println("method getBest() in ParByteLocalTSP not implemented");
    return;
  }

}
