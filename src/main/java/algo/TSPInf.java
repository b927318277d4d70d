/*
 * Declares what a TSP solver exposes: reading and offering a best path, search entry points, and
 * an iteration limit.
 */
package algo;

/*****************************************************
 * Common interface of the TSP solvers.
 *
 */
public interface TSPInf {
  public Path actualBest();
  public void setBest(Path p);
  public Path getBest();
  public Path getBest(long maxiter);
  public void getBest(Path p);
  public long getIterations();
  public long getMaxIterations();
  public long setMaxIterations(long max);
}
