package comm;

import java.io.IOException;

/**
 *  Runs the RemoteExecutables that are sent to its port,
 *  each connection in a thread of its own.<br>
 *  Program of each remote site: java comm.ExecutableServer port
 */
public class ExecutableServer extends Thread {
  protected ChannelFactory cf;

  public ExecutableServer (int port) {
    cf = new ChannelFactory(port);
  }

  public static void main (String[] args) {
    new ExecutableServer(Integer.parseInt(args[0])).start();
  }

  /**
 * Accepts connections until terminate().
 */
  public void run () {
    while (true) {
      final SocketChannel c;
      try {
        c = cf.getChannel();
      } catch (InterruptedException ie) {
        // getChannel() ends this way once terminate() closes the listener.
        break;
      }
      // One thread per connection, so a long-running executable does not hold up other
      // connections.
      new Thread() {
        public void run () {
          serve(c);
        }
      }.start();
    }
  }

  /**
 * Runs each RemoteExecutable of one connection until it closes.
 */
  protected void serve (SocketChannel c) {
    try {
      // Runs executables one after another in the order received; the peer closing the connection
      // ends the loop with an IOException.
      while (true)
        ((RemoteExecutable) c.receive()).run();
    } catch (IOException ioe) {
    } catch (ClassNotFoundException cnfe) {
      cnfe.printStackTrace();
    } finally {
      c.close();
    }
  }

  public void terminate () {
    cf.terminate();
  }
}
