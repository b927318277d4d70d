/*
 * Bundles a best path, a work path and two counters into one serializable message; the Object
 * constructor casts both arguments to Path, so null passes through.
 */
package algo;

import java.io.Serializable;

class TransportMessage implements Serializable {
  final Path best,work; // Best and Work set items ...
  final long iter,items;
  public TransportMessage(Path best, Path work, long iter, long items) {
    this.best=best; this.work=work; this.iter=iter; this.items=items;
  }
  public TransportMessage(Object best, Object work, long iter, long items) {
    this((Path) best,(Path) work,iter,items);
  }
  public String toString() {
    return "DTP("+best+","+work+","+iter+","+items+")";
  }
}
