/*
 * Checks the TSP solvers against known optimal costs: a brute force over all tours for 9 random
 * cities, the sequential result as the reference for the distributed one, and a closed form for
 * cities on a circle. Further tests cover iteration limits, a client with no master to reach, and
 * path cost steps on a 3-4-5 triangle. One ExecutableServer on port 9000 is started before all
 * tests and stopped after them.
 */
package algo;

import static org.junit.Assert.*;

import comm.ExecutableServer;

import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SolverTest {
  static ExecutableServer server;  // the server of the machines file

  @BeforeClass
  public static void startServer () {
    server = new ExecutableServer(9000);
    server.start();
  }

  @AfterClass
  public static void stopServer () throws InterruptedException {
    server.terminate();
    // terminate closes the listening socket, so accept throws, the server's run loop breaks and
    // join returns.
    server.join();
  }

  static Point[] random (int n, long seed) {
    Random r = new Random(seed);
    Point[] p = new Point[n];
    for (int i = 0; i < n; i++)
      p[i] = Point.random(i, r, 100.0);
    return p;
  }

  /** cost of the best tour, by trying every tour that starts at 0 */
  static double allTours (Graph g, int[] tour, int k, double cost) {
    // Position 0 stays fixed and positions k..n-1 are permuted by swapping; the second swap
    // restores the array for the next i. For n = 9 that is 8! = 40320 tours, each cost built arc
    // by arc, plus the closing arc when k reaches n.
    int n = tour.length;
    if (k == n) return cost + g.distance(tour[n-1], tour[0]);
    double best = Double.POSITIVE_INFINITY;
    for (int i = k; i < n; i++) {
      int t = tour[k]; tour[k] = tour[i]; tour[i] = t;
      best = Math.min(best, allTours(g, tour, k+1, cost + g.distance(tour[k-1], tour[k])));
      t = tour[k]; tour[k] = tour[i]; tour[i] = t;
    }
    return best;
  }

  static void assertTour (int n, Path p) {
    PathByteArray t = (PathByteArray) p;
    assertEquals(n, t.length);
    boolean[] seen = new boolean[n];
    // With length n and every city marked, used holds each city exactly once.
    for (int i = 0; i < n; i++) seen[t.used[i]] = true;
    for (int i = 0; i < n; i++) assertTrue("city " + i, seen[i]);
    assertTrue(t.cost < Double.POSITIVE_INFINITY);
  }

  @Test
  public void sequentialAndParallelFindTheOptimum () {
    Point[] p = random(9, 1);
    double opt = allTours(new PlaneGraph(p), new int[] {0,1,2,3,4,5,6,7,8}, 1, 0);
    Path seq = new SeqByteTSP(p).getBest();
    assertTour(9, seq);
    assertEquals(opt, seq.cost(), 1e-9);
    Path par = new ParByteLocalTSP(p, 2).getBest();
    assertTour(9, par);
    assertEquals(opt, par.cost(), 1e-9);
  }

  @Test
  public void maxIterationsEndTheSearchEarly () {
    Point[] p = random(10, 2);
    TSPInf[] solvers = { new SeqByteTSP(p), new ParByteLocalTSP(p, 2) };
    for (TSPInf tsp : solvers) {
      assertTour(10, tsp.getBest(100));
      // A limit of 100 against a bound of 2000 leaves room for overshoot.
      assertTrue(tsp.getIterations() < 2000);
    }
  }

  @Test(timeout = 60000)
  public void distributedFindsTheOptimum () {
    Point[] p = random(10, 3);
    double opt = new SeqByteTSP(p).getBest().cost();
    Path dist = new DistTSP(p, 2).getBest();
    assertTour(10, dist);
    assertEquals(opt, dist.cost(), 1e-9);
  }

  @Test(timeout = 60000)
  public void bestOfTheLastWorkReachesTheMaster () {
    // 8 cities on a circle, numbered in steps of 3: the tour 0,1,...,7 is a star
    Point[] p = new Point[8];
    for (int i = 0; i < 8; i++) {
      // 3 and 8 share no factor, so 3*i % 8 puts each city on its own circle position, and
      // consecutive cities are 3 positions apart. The optimum follows circle neighbours: 8 chords
      // of 2*40*sin(pi/8) ≈ 30.6, about 244.9 in all.
      double a = 2 * Math.PI * (3 * i % 8) / 8;
      p[i] = new Point(50 + 40 * Math.cos(a), 50 + 40 * Math.sin(a));
    }
    Path dist = new DistTSP(p, 1).getBest();
    assertTour(8, dist);
    assertEquals(8 * 80 * Math.sin(Math.PI / 8), dist.cost(), 1e-9);
  }

  @Test(timeout = 20000)
  public void clientEndsWhenItCannotReachTheMaster () {
    // The test passes if run returns within 20 s.
    new DistParClientTSP("localhost", 9111, random(6, 5)).run();  // nothing listens on 9111
  }

  @Test
  public void pathCostsAddTheClosingArcOnTheLastCity () {
    Point[] p = { new Point(0, 0), new Point(3, 0), new Point(3, 4) };
    Graph g = new PlaneGraph(p);
    Path[] first = PathByteArray.onePath(g).nextPaths();
    // Distances on the 3-4-5 triangle: 0-1 is 3, 0-2 is 5 and 1-2 is 4, so the closed tour costs 3
    // + 4 + 5 = 12.
    assertEquals(3.0, first[0].cost(), 1e-9);  // 0-1, still open
    assertEquals(5.0, first[1].cost(), 1e-9);  // 0-2
    Path[] last = first[0].nextPaths();
    assertEquals(12.0, last[0].cost(), 1e-9);  // 0-1-2 and back to 0
    Path viaNext = first[1].copyMax().nextPath(0);
    assertEquals("[ 0,2,1 | cost=12.0 ]", viaNext.toString());
  }
}
