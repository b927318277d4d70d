package algo;

import comm.RemoteExecutable;

import java.util.ArrayList;

import util.Logger;

/**
 *  Solve the Travelling Salesman Problem in parallel with distributed memory.
 *  This class represents the parallel slave task.
 *
         @see         algo.DistParRemoteCommTSP
 */
class DistParClientTSP implements RemoteExecutable {
  protected String host;
  protected int port;
  protected Graph  graph;
  protected Point[] points;
  protected DistBestStore best;
  protected int    number = 0;
  protected ArrayList stack;
  protected int    count;
  protected int    depth;
  protected long   iter;
  protected long   maxIter;
  protected long   globalWork;  //  number of items in global stack
  protected int    pushes;
  protected int    runs;
  protected DistParRemoteCommTSP communi;
  /**
   * Created in run, on the site where run executes. Before run it is null.
   */
  private   static Logger logger = null;

  public DistParClientTSP (String host, int port, Point[] points) {
    this.host = host;
    this.port = port;
    this.points = points;
    this.iter = 0;
    this.maxIter = Long.MAX_VALUE;
    pushes = 0;
    runs = 0;
    globalWork = 0;
  }

  public Path actualBest () {
    return best.getPath();
  }

  /**
   * Sets a new best path in a thread save manner.
   */
  public void setBest (Path path) {
    if (path == null) return;
    // best stays null until run builds the store. Earlier updates are dropped.
    if (best == null) return;
    // The compare and the set happen under one lock on the store, so two threads cannot both
    // replace it with a longer path.
    synchronized (best) {
      if (path.cost() < best.getPath().cost())
        best.setPath(path);
    }
  }


  public void run() {
    logger = new Logger(2);
    // Construct graph
    graph = new PlaneGraph(points);

    //  initialize best path
    Path path = PathByteArray.standardPath(graph);
    // Thread count 1, because this store only tracks the best path and the idle counter is not
    // used here.
    this.best = new DistBestStore(path, 0, 1);
    final int maxsize = path.maxsize();
    // Work is shared only while the local stack holds more than count items. For example, maxsize
    // 20 gives more than 24.
    this.count = maxsize + 4;
    // Only partial paths up to this length are offered to the master. maxsize 20 gives 10, and
    // maxsize 12 gives 2, which is raised to 3.
    this.depth = maxsize - 10;
    if (depth < 3) depth = 3;

      //  allocate stack for partial solution
    stack = new ArrayList(500);
    globalWork = 0;

    communi = new DistParRemoteCommTSP(host,port,this);
    communi.start();

    logger.info("DistParClientTSP: host = " + host + " port = " + port +
                       " best = " + actualBest());

    try {
      getParBest();
    } catch (InterruptedException ie) {
      ie.printStackTrace();
    }
    logger.info("dist client runs = " + runs + " iterations = " + iter);
    communi.terminate();
  }

  /**
 * Finds the best path in parallel mode.<br>
 * <code>maxIter</code> is max. number of solved distances<br>
 *
 */
  public void getParBest () throws InterruptedException {
    while (true) {
      // Size is read without the lock. The removal below is locked.
      if (stack.size() > 0) {
        Object work = null;
        synchronized (stack) {
          work = stack.remove(stack.size()-1);
        }
        // A null entry is the end mark from addEndMark.
        if (work == null) break;
        else getBest((Path) work);
      }
      else if (communi != null) {
        // The stack is empty, so report the best path and ask the master for work.
        communi.finalBest();
        communi.sendGetWork();
        synchronized (stack) {
          // The wait is skipped if work or an end mark already arrived between the request and
          // taking the lock. putWork and addEndMark notify under this same lock.
          if (stack.size() == 0) stack.wait();
        }
      }
      else break;
    }
    logger.debug("getParBest terminated");
  }

  /**
 *  Adds a marker to the stack for calculation termination.
 */
  public void addEndMark () {
    synchronized (stack) {
      // Added at the back, so it is the next entry getParBest pops.
      stack.add(null);
      stack.notify();
    }
  }

  /**
 *  Puts new work from a remote client site to the local stack.
 *  Uses the ArrayList as a stack
      (pushes on the back and removes from same position).
 */
  public void putWork (Path path) {
    if (path == null) return;
    synchronized (stack) {
      runs++;
      stack.add(path);
      stack.notify();
    }
  }

  public Path getWork () {
    Path ret = null;
    // Shares work only if the local stack exceeds count and the master's stack holds at most 5
    // items.
    if (stack.size() > count && globalWork <= 5) {
      Object work = null;
      synchronized (stack) {
        // Size is checked again under the lock. Index 0 takes the oldest entry, while the local
        // loop pops from the back.
        if (stack.size() > 0)
          work = stack.remove(0);
      }
      if (work != null) {
        ret = (Path) work;
        pushes++;
      }
    }
    return ret;
  }

/**
 * Is called only after a local best step.
 * @param level depth of local search.
  */
  public boolean isWorkAvailable (int level) {
    // sendPutWork sends the result of getWork, which may be null if the stack shrank in the
    // meantime. True is still returned.
    if (stack.size() > count && level <= depth && globalWork <= 5) {
      communi.sendPutWork();
      return true;
    } else return false;
  }


  /**
 * Finds the best path in a parallel recursive mode.<br>
 * Recursion entry parameters: path is a partial path <br>
 * <code>maxIter</code> is max. number of solved distances<br>
 *  Uses a java.util.ArrayList as a stack.
 */
  public void getBest (Path path) {
    Path[] paths = path.nextPaths();
    // Every child counts as one iteration.
    iter += paths.length;
    // Local snapshot of the bound. If it is stale it only prunes less, and the locked compare
    // below uses the current value.
    double bst = best.getPath().cost();
    // The children are complete tours. Update the best path under the lock with a second check,
    // storing a clone rather than the child.
    if (path.length()+1 == path.maxsize()) {
      for (int k= 0; k < paths.length; k++) {
        if (paths[k].cost() < bst) {
          synchronized (best) {
            if (paths[k].cost() < best.getPath().cost()) {
               bst = paths[k].cost();
                best.setPath((Path) paths[k].clone());
               logger.info("dist par best = "+paths[k]);
            }
          }
        }
      }
      return;
    }
    if (iter >= maxIter) return;
    // Within 5 cities of a full tour, finish by recursion instead of pushing onto the stack.
    if (path.length()+5 >= path.maxsize()) {
      for (int k= 0; k < paths.length; k++)
        if (paths[k].cost() < bst)
          getBestRec(paths[k].copyMax(),path.length()+1);
      return;
    }
    // Only children cheaper than the bound are kept on the local stack.
    for (int k= 0; k < paths.length; k++) {
      if (paths[k].cost() < bst) {
        synchronized (stack) {
          stack.add(paths[k]); // put partial solutions at end of local stack
        }
      }
    }
    // All children have the same length, so paths[0] gives the level.
    if (paths.length > 0) isWorkAvailable(paths[0].length());
  }

/**
 * Recursively finds the best path.<br>
 * Recursion entry parameters: path is a partial path, level is the depth.
    Uses a recursion stack only.
 @see algo.Path#copyMax()
 */
  public void getBestRec (Path path, int level) {
    double bst = best.getPath().cost();
    // For a complete path, maxsize minus level is 0, so the loop does nothing.
    for (int i = 0; i < (path.maxsize()-level) ; i++) {
      final Path next = path.nextPath(i);
      iter++;
      // next is a complete tour.
      if (level+1 == path.maxsize()) {
        if (next.cost() < bst) {
          synchronized (best) {
            if (next.cost() < best.getPath().cost()) {
              bst = next.cost();
              best.setPath((Path) next.clone());
              logger.info("dist par best = "+next);
            }
          }
        }
      }
      if (iter >= maxIter) return;
      // Recurse only while the partial cost is below the bound.
      if (next.cost() < bst) getBestRec(next,level+1);
    }
  }

  /**
 * Returns the number of iterations up to now.
 */
  public long getIterations () {
    return iter;
  }

  /**
 * Returns the max. number of iterations up to now.
 */
  public long getMaxIterations () {
    return maxIter;
  }

  /**
 * Sets the max. number of iterations.
 */
  public long setMaxIterations (long iter) {
    final long old = maxIter;
    maxIter = iter;
    return old;
  }

  /**
   * The master's global stack size, taken from its last message.
   */
  public void setGlobalWork (long n) {
    globalWork = n;
  }

}
