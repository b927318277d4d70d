package comm;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 *  One TCP connection carrying objects in both directions.
 */
public class SocketChannel {
  protected Socket socket;
  protected ObjectOutputStream out;
  protected ObjectInputStream in;

  public SocketChannel (Socket socket) throws IOException {
    this.socket = socket;
    out = new ObjectOutputStream(socket.getOutputStream());
    // Flush the header before opening the input: the ObjectInputStream constructor waits for the
    // peer's header, so both sides would otherwise block.
    out.flush();
    in = new ObjectInputStream(socket.getInputStream());
  }

  /**
 * Sends one object; each object is sent anew (no back references).
 */
  public synchronized void send (Object o) throws IOException {
    out.writeObject(o);
    // Clears the handle table, so an object sent again arrives with its current state.
    out.reset();
    out.flush();
  }

  /**
 * Waits for the next object.
 */
  public Object receive () throws IOException, ClassNotFoundException {
    return in.readObject();
  }

  public void close () {
    try {
      socket.close();
    } catch (IOException ioe) { }
  }

  public String toString () {
    return "SocketChannel(" + socket + ")";
  }
}
