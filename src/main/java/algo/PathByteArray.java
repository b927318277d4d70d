package algo;

import java.io.Serializable;

/***********************************************
 * Implements a Hemiltonian path in a graph, in
 * the form of an array of those integers.
 * The path is split into two parts:
 * used[0..length-1] represents the used part,
 * unused[] holds the vertices not yet used.
 *
 * @see TSP
 */

public final class PathByteArray implements Path,Serializable {
  public final Graph graph; // Belongs to a specific graph (and is one of its path)
  /**
   * Vertex numbers are held in bytes, so only indices 0..127 are stored as given. Entries from
   * length onward are spare room that nextPath() writes into.
   */
  public final byte used[]; // List of vertices used in this path
  public final byte unused[]; // List of vertices still to be used
  /**
   * +infinity marks a path with no arc counted yet; nextPath() and nextPaths() then start the sum
   * from 0.
   */
  public final double cost; // The actual length of this path
  public final int maxsize, length; // length is the number of meaningful entries of used[]


////////////////////// constructors and static methods for factory //////////////

  /*****************************************************
   * Creates a path for the graph given in parameter.  <br>
   *
   * @param graph graph in wich this path belongs to.
   * @param used array of integer repesenting vertices, should be chosen between
   *  0 and graph.size()
   * @param length the number of used[] vertices that have a meaning.
   * @param unused array of integer repesenting the vertices not yet in the path,
   * inverse of used[]
   * @param cost the actual cost of the path (+infinity if unknown)
   */
  public PathByteArray(Graph graph,byte used[],int length,byte unused[],double cost) { 
    this.graph=graph;
    this.used=used;
    this.unused=unused;
    this.cost=cost;
    this.length=length;
    // maxsize is always the graph size, whatever the array lengths; a path is complete when length
    // equals maxsize.
    this.maxsize=graph.size();
  }

  /*****************************************************
   * Creates a path for the graph given in parameter.  <br>
   *
   * @param graph graph in wich this path belongs to.
   * @param used array of integer repesenting vertices, should be chosen between
   *  0 and graph.size()
   * @param unused array of integer repesenting the vertices not yet in the path,
   * inverse of used[]
   * @param cost the actual cost of the path (+infinity if unknown)
   */
  public PathByteArray(Graph graph,byte used[],byte unused[],double cost) { 
    // Every entry of used[] counts as part of the path, so used[] must be exactly as long as the
    // path.
    this(graph,used,used.length,unused,cost);
  }

  /*****************************************************
   * Returns a copy of this path. The array used[] will have a length equal
   * to the actual length of the path.
   * @return the new Path
   * @see maxsize, copyMax
   */
  public Object clone() {
    // The trimmed copy no longer shares used[] with this path, so later nextPath() calls on the
    // same parent cannot overwrite it. unused[] is still shared; nothing in this class writes into
    // an existing unused[].
    byte newused[]=new byte[length];
    System.arraycopy(used,0,newused,0,length);
    return new PathByteArray(graph,newused,length,unused,cost);
  }

  /*****************************************************
   * Returns the cost of the path.
   * @return the cost
   */
  public double cost() {
    return cost;
  }

  /*****************************************************
   * Returns the number of element in the path (there are nodes that 
   * miss to be full.
   * @return the actual size of the path
   * @see maxsize(), clone(), copyMax
   */
  public int length() {
    return length;
  }

  /*****************************************************
   * Returns the number of nodes in this path if it were complete
   * (the number of nodes in the graph)
   * @return the maximum size
   * @see length()
   */
  public int maxsize() {
    return maxsize;
  }

  /*****************************************************<br>
   * Creates an empty path, with no nodes, an infinite cost, ...
   * @param graph 
   * @return the empty path
   */
  public static PathByteArray emptyPath(Graph graph) {
    byte used[]= new byte[0];
    byte unused[]= new byte[graph.size()];
    for (byte i=0;i<graph.size();i++) 
      unused[i]=i;
    // Cost +infinity, since no arc exists yet.
    return new PathByteArray(graph,used,unused,Double.POSITIVE_INFINITY);
  }

  /*****************************************************
   * Creates a Path for a given graph, and containing
   * the first vertex (of index 0). <br>
   * <b> Precondition : graph.size()>1 (hopefully) </b><br>
   * @param graph
   * @return The path, with cost +infinity
   * @see TSP
   */
  public static PathByteArray onePath(Graph graph) {
    // Requires graph.size() >= 1; with 0 the unused[] size is negative and construction throws.
    byte used[]= new byte[1]; used[0]=0;
    byte unused[]= new byte[graph.size()-1];
    for (byte i=0;i<graph.size()-1;i++) 
      unused[i]=(byte) (i+1);
    return new PathByteArray(graph,used,unused,Double.POSITIVE_INFINITY);
  }

  /*****************************************************
   * Creates the standard path for the graph given in
   * parameter... 0,1,2,...,n-1
   * @param graph
   * @return the standard path, with cost equal to its length
   * @see TSP
   */
  public static PathByteArray standardPath(Graph graph) {
    byte used[]= new byte[graph.size()];
    byte unused[]= new byte[0];
    double c=0;

    // Needs at least one vertex. Example for 3 vertices: cost = d(0,1)+d(1,2)+d(2,0).
    used[0]=0;
    for (byte i=1;i<graph.size();i++) {
      used[i]=i;
      c+=cost(graph.distance(i-1,i));
    }
    // Closing arc back to 0; for a single vertex the cost is just d(0,0).
    c+=cost(graph.distance(graph.size()-1,0));
    PathByteArray initpath=new 
             PathByteArray(graph,used,unused,c);
    System.out.println("initial  = "+initpath);
    return initpath;
  }

  /*****************************************************<br>
   * Returns a copy of this Path, but now the used[] array
   * has a size equal to maxsize()
   * @return the path
   * @see clone,maxize()
   */
  public Path copyMax() {
    // Spare entries length..maxsize-1 let nextPath() append in place without reallocating.
    byte newused[]=new byte[maxsize];
    System.arraycopy(used,0,newused,0,length);
    return new PathByteArray(graph,newused,length,unused,cost);
  }

  /*****************************************************<br>
   * Appends the vertex of index ind (in unused[]) to the path.
   * The used[] array is shared with this path and written in place,
   * only a new unused[] array is created.
   * @param ind the index of the node in unused[] to be added to used[]
   * @return the path
   */  
  public Path nextPath(int ind) {
    // Writes used[length] in this path's own array, so used[] needs a free entry (see copyMax()).
    // Every call on the same path writes that same entry, so a result stays valid only until the
    // next call; clone() any result to be kept. ind must index unused[], or the copy overruns the
    // shorter array.
    byte unused[]= new byte[this.unused.length-1];
    byte removed=-1;
    for (byte i=0,j=0;i<this.unused.length;i++)
      if (i==ind) 
	removed=this.unused[i];
      else {
	unused[j]=this.unused[i];
	j++;
      }
    // Here removed is removed from unused[] and stored in removed ...
    used[length]=removed; // We add this value to used[] ...
    // Now, we compute its cost :
    double c=0;
    // An infinite cost means no arc counted yet, so the sum starts from 0 instead of infinity.
    if (cost<Double.POSITIVE_INFINITY)
      c=cost; // We keep previous path cost ...
    // A lone first vertex adds no arc.
    if (0<length) {
      byte last=used[length-1]; // This is the last node added to used[] ...
      c+=cost(graph.distance(last,removed)); // Compute cost of last arc added ...
    }
    // When this vertex completes the path, the arc back to the first vertex is added, so a full
    // path costs a whole cycle. Example with 4 vertices, [0,1,2] plus 3: cost + d(2,3) + d(3,0).
    if (length+1==maxsize) {
      byte first=used[0]; // This is the first node, it may be added to used[] ...
      c+=cost(graph.distance(removed,first)); // Compute cost of last arc (from removed to first
    }
    return new PathByteArray(graph,used,length+1,unused,c);
  }

  /**
   * Computes an array of Path taken from this one by addind one of the
   * unused/not yet in the path vertex to the end of the path
   * @return array of PathByteArray, one correspond to one non used vertex
   */
  public Path[] nextPaths() {
    // One child per unused vertex, each with its own used[] and unused[], so children stay valid
    // independently, unlike with nextPath().
    PathByteArray nextpaths[]=new PathByteArray[unused.length];

    for (byte i=0;i<unused.length;i++) { 
      // 1) Create unused array, deprived of element i ...
      byte unused[]= new byte[this.unused.length-1];
      byte removed=-1;
      for (byte ii=0,jj=0;ii<this.unused.length;ii++)
	if (ii==i) 
	  removed=this.unused[ii]; // Remove item i in unused ...
	else {
	  unused[jj]=this.unused[ii];
	  jj++;
	}
      // unused is here reduced ...
      byte newused[]=new byte[used.length+1];
      // The child takes its length from newused.length, so this relies on used.length equal to
      // length, as for paths from the factories, clone() and nextPaths().
      System.arraycopy(used,0,newused,0,used.length);
      newused[used.length]=removed;
      // Now, lets compute the cost :
      double c=0;
      if (cost<Double.POSITIVE_INFINITY) // We keep previous path cost ...
	c=cost; 
      if (0<length) {
	byte last=used[length-1]; // This is the last node added to used[] ...
	c+=cost(graph.distance(last,removed)); // Compute cost of last arc added ...
      }
      if (length+1==maxsize) {
	byte first=used[0]; // This is the first node, it may be added to used[] ...
	c+=cost(graph.distance(removed,first)); // Compute cost of last arc (from removed to first
      }
      nextpaths[i]=new PathByteArray(graph,newused,unused,c);
    }
    return nextpaths;
  }

  /**
   * Pretty printer for the Path class
   * @return the path as a string
   */
  public  String toString() {
    // Format [ used | cost=c | unused ], e.g. [ 0,2 | cost=5.0 | 1,3 ]; the unused part is left
    // out when empty.
    StringBuffer buf=new StringBuffer();

    buf.append("[ ");
    for (int i=0;i<length;i++) {
      buf.append(used[i]);
      if (i+1<length)
	buf.append(",");
    }
    buf.append(" | cost="+cost);
    if (unused.length>0) { 
      buf.append(" | "); 
      for (int i=0;i<unused.length;i++) {
	buf.append(unused[i]);
	if (i+1<unused.length)
	  buf.append(",");
      }
    }
    buf.append(" ]");
    return buf.toString();
  }

  /******************************************
   * Returns the length unchanged when it is not negative;
   * negative lengths go through a log/exp computation.
   *
   * @param d the length as a double
   * @returns the result
   */
  static protected double cost(double d) {
    // Non-negative lengths, such as PlaneGraph's Euclidean distances, are returned unchanged.
    if (d<0) {
      double x=Math.log(d);
      for(int i=0; i<100; i++)
	x*=d;
      x/=2;
      for(int i=0; i<100; i++)
	x/=d;
      return Math.exp(x/2);
    } else
      return d;
  }
}
