/*
 * Tests the socket layer: a client that connects before its listener exists, with objects crossing
 * one channel in order and as fresh copies; an ExecutableServer that skips a dropped connection,
 * runs two executables at once and ends on terminate; and the server program in its own JVM
 * serving the distributed solver.
 */
package comm;

import static org.junit.Assert.*;

import algo.DistTSP;
import algo.Point;
import algo.SeqByteTSP;

import java.io.File;
import java.net.Socket;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class CommTest {

  @Test(timeout = 10000)
  public void clientWaitsForALateListenerAndObjectsCrossInOrder () throws Exception {
    Thread echo = new Thread() {
      public void run () {
        try {
          // The 700 ms delay makes the client's first retries, one every 100 ms, fail before the
          // listener exists.
          Thread.sleep(700);
          ChannelFactory listener = new ChannelFactory(9100);
          SocketChannel c = listener.getChannel();
          listener.terminate();
          Object o;
          // The echo stops after sending back the null, which the client sends last.
          do {
            o = c.receive();
            c.send(o);
          } while (o != null);
        } catch (Exception e) { }
      }
    };
    echo.start();
    SocketChannel c = new ChannelFactory().getChannel("localhost", 9100);
    int[] a = { 1 };
    c.send("first");
    c.send(a);
    a[0] = 2;
    // send calls reset, so the second write is a new copy and the receiver sees 1 and then 2.
    // Without it the stream would write a back-reference and the receiver would get the first
    // array again, still holding 1.
    c.send(a);  // sent anew, not as a reference to the first
    c.send(null);
    assertEquals("first", c.receive());
    assertEquals(1, ((int[]) c.receive())[0]);
    assertEquals(2, ((int[]) c.receive())[0]);
    assertNull(c.receive());
    c.close();
  }

  /**
   * Each Meet counts down and then waits, so the latch reaches zero only when both run at the same
   * time, each connection on its own thread.
   */
  static final CountDownLatch both = new CountDownLatch(2);

  static class Meet implements RemoteExecutable {
    public void run () {
      both.countDown();
      try {
        both.await(5, TimeUnit.SECONDS);
      } catch (InterruptedException ie) { }
    }
  }

  @Test(timeout = 10000)
  public void serverRunsTwoExecutablesAtOnceAndTerminates () throws Exception {
    ExecutableServer es = new ExecutableServer(9102);
    es.start();
    // The server must close this connection and keep accepting, or the next two sends would find
    // no listener.
    new Socket("localhost", 9102).close();  // gone before its streams are open
    ChannelFactory cf = new ChannelFactory();
    cf.getChannel("localhost", 9102).send(new Meet());
    cf.getChannel("localhost", 9102).send(new Meet());
    assertTrue(both.await(5, TimeUnit.SECONDS));
    es.terminate();
    // The thread is dead within 2 s only if terminate made the accept loop break.
    es.join(2000);
    assertFalse(es.isAlive());
  }

  @Test(timeout = 60000)
  public void serverProgramRunsTheDistributedSolver () throws Exception {
    // Starts the server program in a separate JVM on port 9000 with this classpath and its output
    // discarded; the 500 ms sleep gives it time to listen.
    Process p = new ProcessBuilder(
        System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
        "-cp", System.getProperty("java.class.path"), "comm.ExecutableServer", "9000")
        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    try {
      Thread.sleep(500);
      assertTrue(p.isAlive());
      Point[] points = new Point[9];
      Random r = new Random(4);
      for (int i = 0; i < 9; i++)
        points[i] = Point.random(i, r, 100.0);
      double opt = new SeqByteTSP(points).getBest().cost();
      assertEquals(opt, new DistTSP(points, 2).getBest().cost(), 1e-9);
      assertTrue(p.isAlive());
    } finally {
      p.destroy();
    }
  }
}
