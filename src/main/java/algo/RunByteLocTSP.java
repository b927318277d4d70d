package algo;

import java.util.ArrayList;

import thread.Deque;

/**
 * Worker thread: explores paths depth first from a private stack and shares work through the
 * global deque.
 */
class RunByteLocTSP extends Thread {
  private BestByteLocStore best;
  private Deque globalStack; // Thread safe global stack accessible to all other locations
  private long maxiter;
  private long iter, pushes;
  private ArrayList stack;
  public final int COUNT;
  public RunByteLocTSP(Deque globalStack, BestByteLocStore best, long maxiter) {
    this.globalStack=globalStack;
    this.best=best;
    // Local stack size above which shallow work is handed to other threads.
    COUNT=best.getPath().maxsize()+5;
    this.maxiter=maxiter;
    stack=new ArrayList(500);
  }
  
  public void run() {
    iter=0;
    pushes=0;
    boolean ok=true;
    while (ok) {
	Object path=null;
	if (stack.isEmpty()) // No path left at this end ....
	    try {
		// Marked idle before the check, so the last thread to run out sees every thread idle.
		best.incIdle();
		// Nothing left anywhere: one null per other thread wakes it from pop() and ends its loop,
		// since a null path means stop.
		if (globalStack.empty()&&best.allIdle()) {
		    // Can really leave ...
		    for (int t=0;t<best.threads-1;t++)
			globalStack.push(null); // Kills every other thread ...
		    best.decIdle();
		    break;
		}
		path=globalStack.pop();
		best.decIdle();
	    } catch (InterruptedException ex) {
		ex.printStackTrace();
		ok=false;
	    }
	else 
	    path=stack.remove(stack.size()-1);
	if (path==null) // We've finished our work ...
	    break;
	getBest((Path) path); // Compute the best sub path (truncated in fact) of path ...
    }
    System.out.println("iterations = "+iter+" pushes "+pushes);
  }

 /*****************************************************
  * Computes the best shortest hemiltonian cycle for
  * the current graph ...so far given in constructor. <br>
  * It is an iterative implementation ...
  */  
  public void getBest(Path path) {
    Path paths[]=path.nextPaths();
    iter+=paths.length; // Data flow ...
    // Read without the lock and used only to prune; the real comparison is repeated under
    // synchronized(best).
    double cost=best.getPath().cost();
    if (path.length()+1==path.maxsize()) { // Only one vertex left to add ...
      for (int i=0;i<paths.length;i++)
    	if (paths[i].cost()<cost) {
	  synchronized (best) {
	    // Rechecked because another thread may have stored a better cycle since the read above.
	    if (paths[i].cost()<best.getPath().cost()) {
	      cost=paths[i].cost();
	      best.setPath(paths[i]);
	      System.out.println("par best = "+paths[i]);
	    }
	  }
	}
      return;
    } else if (iter>=maxiter) return;  // Too long, too many for real ...
      else 
	if (path.length()+5>=path.maxsize()) { // Here we are close to leafs !
	  // Within five vertices of a full cycle, finish depth first in place on copies with spare
	  // entries.
	  for (int i=0;i<paths.length;i++)
	    if (paths[i].cost()<cost)
	      getBestRec(paths[i].copyMax(),path.length()+1);
	  return;
	} else 
	// Here we are in the middle, push promising paths on the stack
	for (int i=0;i<paths.length;i++) {
	  if (paths[i].cost()<cost) 
	    stack.add(paths[i]);
	}
	// Check for now if empty (busy now ...)
	if (stack.size()>COUNT&&path.length()<=3&&globalStack.empty()) { // Extracting from our stack ...
	  // Work is handed out only while this stack is long, the path shallow and the global deque
	  // empty. Index 0 is the entry pushed earliest.
	  Object p=stack.remove(0); pushes++;
	  try {
	    globalStack.push(p); // Not in stack anymore, and in the globalStack
	  } catch (InterruptedException e) {
	      e.printStackTrace();
	  }
	}
  }

 /*****************************************************
  * Computes the best shortest hemiltonian cycle for
  * the current graph ...so far given in constructor. <br>
  * It is an implementation similar to the getBest(path) <br>
  * recursive method, but with a depth indicator,
  * in order to protect against bad path generation. <br>
  */  
  public void getBestRec(Path path,int depth) {
    double cost=best.getPath().cost();
    for (int i=0;i<path.maxsize()-depth;i++) { // nextPath loop
      Path p=path.nextPath(i);
      iter++; // Data flow ...
      if (depth+1==path.maxsize()&&p.cost()<cost) { // Maybe last for a leaf 	  
    	synchronized (best) {
	  if (p.cost()<best.getPath().cost()) { // Someone took this as new best ...
	    cost=p.cost();
	    // Clone because p shares used[] with its siblings and the next nextPath() call would
	    // overwrite it.
	    best.setPath((Path) p.clone());
	    System.out.println("par best rec = "+p);
	  }
	}
      }
      // maxiter is counted per thread.
      if (iter>=maxiter) return;
      if (p.cost()<cost)
    	getBestRec(p,depth+1); // Stop to explore when cost on this path is superior to known best
    }
  }

  public long getIterations() {
    return iter;
  }
  
  public long getMaxIterations() {
    return maxiter;
  }
  
  public long setMaxIterations(long i) {
    long old=maxiter;
    maxiter=i;
    return old;
  }
}
