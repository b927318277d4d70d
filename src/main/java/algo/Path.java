package algo;

/**
 *  Partial solution path with actual shortest distance.<br>
            contract: assumes symmetric distances

        @see       algo.PathByteArray
 */
public interface Path extends Cloneable {

  /**
 * Returns a copy of the given path
 * enlarged to its maximum size.
 */
  public Path copyMax ();

  /**
 * returns the best next Path array for push on Deque.<br>
 * Assumes symmetric distances.
 */
  public Path[] nextPaths ();

  /**
 * returns next best Path for push on Deque.
 * @param i index of the to be deleted point.
 */
  public Path nextPath (int i);

  /**
 * Return inner String of Path.
  */
  public String toString ();

  /**
 * returns the actual length of this path.
 */
  public int length ();

  /**
 * returns max. possible length of this path.
 */
  public int maxsize ();
  /**
 * returns the actual shortest distance for this path.
 */
  public double cost ();

  /**
   * Public override of Object.clone. It returns Object, so callers cast the result back to Path.
   */
  public Object clone ();

}
