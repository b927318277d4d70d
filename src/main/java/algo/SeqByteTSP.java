package algo;

import java.io.Serializable;

/*****************************************************
 * Sequential branch and bound solver for the TSP.
 */

public class SeqByteTSP implements TSPInf,Serializable {

  protected Graph graph; // The underlying graph ...  
  protected Point points[]; // Points from where the graph is taken
  protected double best; // 'Best cycle length sofar'
  protected Path bestPath;
  protected long iter, maxiter;

  public SeqByteTSP(Point p[]) {
    this.points=p;
    graph=new PlaneGraph(points);
    // The cycle 0,1,...,n-1 gives a finite first bound for pruning.
    bestPath=PathByteArray.standardPath(graph);
    best=bestPath.cost();
    iter=0;
    maxiter=Long.MAX_VALUE;
  }

  public SeqByteTSP(Point p[],Graph graph) {
    this.points=p;
    this.graph=graph;
    bestPath=PathByteArray.standardPath(this.graph);
    best=bestPath.cost();
    iter=0;
    maxiter=Long.MAX_VALUE;
  }

  public long getIterations() {
    return iter;
  }
  public long getMaxIterations() {
    return maxiter;
  }
  public long setMaxIterations(long max) {
    long old=maxiter;
    maxiter=max;
    return old;
  }
  public Path actualBest() {
    return bestPath;
  }
  public void setBest(Path p) {
    if (p==null) return;
    // Only a strictly cheaper path replaces the best; null is ignored.
    if (p.cost()<best) {
      bestPath=p;
      best=p.cost();
    }
  }
  public Path getBest() {
    return getBest(Long.MAX_VALUE);
  }

  /*****************************************************
   * Computes the best shortest hemiltonian cycle for
   * the current graph ...so far given in constructor.
   */
  public Path getBest(long maxiter) {
    // Each call restarts from the standard cycle, discarding earlier results.
    iter=0; this.maxiter=maxiter;
    bestPath=PathByteArray.standardPath(graph);
    best=bestPath.cost();
    // With two or fewer vertices there is only one cycle.
    if (bestPath.length()<=2)
      return bestPath;
    else {
      // Vertex 0 is fixed first, since every cycle can be rotated to begin there.
      getBest(PathByteArray.onePath(graph));
      System.out.println("iterations = "+iter);
      return bestPath;
    }
  }

  /*****************************************************
   * Computes the best shortest hemiltonian cycle for
   * the current graph ...so far given in constructor. <br>
   * It is a recursive implementation ...
   */   
  public void getBest(Path path) {
    Path paths[]=path.nextPaths();
    // iter counts every child built, so it can pass maxiter by one batch before the check.
    iter+=paths.length;
    if (path.length()+1==path.maxsize()) { // Only one vertex left to add ...
      for (int i=0;i<paths.length;i++) {
	if (paths[i].cost()<best) {
	  best=paths[i].cost();
	  bestPath=paths[i];
	  System.out.println("seq best = "+bestPath);
	}
      }
    } else if (iter>=maxiter) return;  // Too long, too many for real ...
      else 
	if (path.length()+5>=path.maxsize()) { // Here we are close to leafs !
	  // Within five of a full path, switch to in-place depth-first search on copies with spare
	  // entries.
	  for (int i=0;i<paths.length;i++) {
	    if (paths[i].cost()<best)
	      getBestRec(paths[i].copyMax(),path.length()+1);
	  }
      } else // Here we are in the middle, dispatch ...
      for (int i=0;i<paths.length;i++) {
	if (paths[i].cost()<best) 
	  getBest(paths[i]);
      }
  }

  /*****************************************************
   * Computes the best shortest hemiltonian cycle for
   * the current graph ...so far given in constructor. <br>
   * It is an implementation similar to the getBest(path) <br>
   * recursive method, but with a depth indicator, 
   * in order to protect against bad path generation. <br>
   * Costs are computed according to cost().
   */
  public void getBestRec(Path path,int depth) {
    for (int i=0;i<path.maxsize()-depth;i++) { // nextPath loop
      Path p=path.nextPath(i);
      iter++;
      if (depth+1==path.maxsize()&&p.cost()<best) { // Maybe last for a leaf 
    	best=p.cost();
    	// Clone: p shares used[] with its siblings and would be overwritten by the next nextPath()
    	// call.
    	bestPath=(Path) p.clone();
        System.out.println("seq best = "+p);
      }
      if (iter>=maxiter) return;
      if (p.cost()<best)
    	getBestRec(p,depth+1);
    }
  }
}
