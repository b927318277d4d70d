package comm;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 *  Makes SocketChannels: as server it listens on a port and hands out
 *  the connections that came in, as client it connects to a host and port.
 */
public class ChannelFactory {
  protected ServerSocket server = null;
  private   static final int TRIES = 50;  // client: tries every 100 ms

  /**
 * Client side.
 */
  public ChannelFactory () {
  }

  /**
 * Server side, listens on port.
 */
  public ChannelFactory (int port) {
    try {
      // If the port cannot be bound, server stays null and terminate() then does nothing; the
      // error is only printed.
      server = new ServerSocket(port);
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
  }

  /**
 * Waits for the next connection that came in; one that breaks off
 * before its object streams are open is closed and skipped.
 * Is interrupted when the listening ends.
 */
  public SocketChannel getChannel () throws InterruptedException {
    while (true) {
      Socket s = null;
      try {
        s = server.accept();
        return new SocketChannel(s);
      } catch (IOException ioe) {
        // accept() itself failed, as after terminate() closed the socket, so there is no
        // connection to skip and the waiting ends.
        if (s == null) throw new InterruptedException("no channel: " + ioe);
        try {
          // The connection came in but opening its object streams failed: close it and wait for
          // the next one.
          s.close();
        } catch (IOException e) { }
      }
    }
  }

  /**
 * Connects to host:port, tries again for a short while,
 * since the other side may not listen yet.
 */
  public SocketChannel getChannel (String host, int port) throws IOException {
    // At most TRIES attempts 100 ms apart, about 5 s in all; the last failure is passed on.
    for (int i = 1; ; i++) {
      try {
        return new SocketChannel(new Socket(host, port));
      } catch (IOException ioe) {
        if (i >= TRIES) throw ioe;
      }
      try {
        Thread.sleep(100);
      } catch (InterruptedException ie) {
        // Keeps the interrupt as the cause, so the caller can tell it from a refused connection.
        throw new IOException("interrupted", ie);
      }
    }
  }

  /**
 * Stops listening.
 */
  public void terminate () {
    try {
      if (server != null) server.close();
    } catch (IOException ioe) { }
  }
}
