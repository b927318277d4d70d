/*
 * Holds a dense n-by-n distance matrix. Each city starts at zero distance to itself and infinity
 * to every other city until connect stores real distances, which distance then reads back.
 */
package algo;

import java.io.Serializable;

/**
 *  Graph of cities with distances.
         @see        algo.PlaneGraph

 */
public class Graph implements Serializable {
  protected double[][] g;

  /**
   * Dividing by 0.0 yields positive infinity, so any finite distance compares smaller.
   */
  final static double INFINITY = 1.0 / 0.0;

  public Graph (int n) {
    g = new double[n][n];
    for (int i = 0; i < n; i++) {
      connect(i,i,0.0);
      for (int j = i+1; j < n; j++) {
          connect(i, j, INFINITY);
          connect(j, i, INFINITY);
      }
    }
  }

  /**
   * Sets only the n-to-m entry; symmetric distances need a second call with the indices swapped.
   */
  public void connect (int n, int m, double dist) {
    g[n][m] = dist;
  }

  public double distance (int n, int m){
    return g[n][m];
  }

  public int size () {
    return g.length;
  }

}
