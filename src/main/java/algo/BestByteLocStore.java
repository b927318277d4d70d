package algo;

/**
 * The database which stores the actual best path for each local thread
  together with the number of actual Idle threads.

       @see       algo.ParByteLocalTSP
       @see       algo.RunByteLocTSP

 */
class BestByteLocStore {
  /**
   * getPath and setPath are not synchronized. A check-then-replace must lock this store itself,
   * which is the same monitor the synchronized idle methods use.
   */
  private Path  path;  //  actual best path
  private int   idlers;  //  number of actual Idle threads
  public  final int threads;  //  total number of active threads

  /**
   * Create a new store with <code>Path</code>
   * path, <code>int</code> idle and <code>int</code> t
   * number of threads.

   @param path  actual best path
   @param idle  number of actual Idle threads
   @param t     total no. of threads
   */
  public BestByteLocStore (Path path, int idle, int t) {
    this.path = path;
    this.idlers = idle;
    // Fixed for the store's lifetime. allIdle compares the idle counter against this value.
    this.threads = t;
  }

  /**
   * Return the actual best path.

   @return       the actual best path
   */
  public Path getPath () {
    return path;
  }

  /**
   * Sets the actual best path.

   @param path  the actual best path
   */
  public void setPath (Path path) {
    this.path = path;
  }

  /**
   * Increments Idle counter of all Idle threads.
   */
  public synchronized void incIdle () {
    idlers++;
  }

  /**
   * Decrements Idle counter of all Idle threads.
   */
  public synchronized void decIdle () {
    idlers--;
  }

  /**
   * Returns true if all threads are Idle.

   @return       true if all threads are Idle
   */
  public synchronized boolean allIdle () {
    // True only on exact equality. A counter that has gone past or below threads never reads as
    // all idle, so every incIdle needs a matching decIdle.
    return idlers == threads;
  }
}
