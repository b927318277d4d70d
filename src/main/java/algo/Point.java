package algo;

import java.io.Serializable;
import java.util.Random;

/*****************************************************
 * A city of the TSP: a point in the plane.
 */
public class Point implements Serializable {
  public double x, y;

  public Point(double x, double y) {
    this.x=x;
    this.y=y;
  }

  /*****************************************************
   * Creates point number i with coordinates drawn in [0,range).
   */
  public static Point random(int i, Random r, double range) {
    // Draws x before y, so a seeded Random gives the same points on every run; range 100 gives
    // coordinates in [0,100).
    return new Point(r.nextDouble()*range, r.nextDouble()*range);
  }

  /*****************************************************
   * Returns a new point, both coordinates times fac.
   */
  public static Point scaleTo(Point p, double fac) {
    return new Point(p.x*fac, p.y*fac);
  }
}
