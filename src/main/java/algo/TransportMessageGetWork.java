package algo;

class TransportMessageGetWork extends TransportMessage {
  public TransportMessageGetWork() {
    super((Path) null,(Path) null,0,0);
  }
}
