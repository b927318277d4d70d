/*
 * A message carrying null best and work paths and zero counters.
 */
package algo;

class TransportMessageGetWork extends TransportMessage {
  public TransportMessageGetWork() {
    super(null,null,0,0);
  }
}
