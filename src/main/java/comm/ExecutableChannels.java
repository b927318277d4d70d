/*
 * Reads whitespace-separated host:port entries from a hostfile, keeps the first as the master
 * address and the rest as server addresses. open(n) connects n SocketChannels to those servers,
 * send hands a RemoteExecutable to one of them, and close shuts them all. open must run before
 * send or close, since channels is only created there.
 */
package comm;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

/**
 *  Channels to the ExecutableServers listed in a hostfile:
 *  first line host:port of the master, then one host:port per server.
 */
public class ExecutableChannels {
  protected ArrayList hosts = new ArrayList();
  protected SocketChannel[] channels;

  public ExecutableChannels (String hostfile) throws FileNotFoundException {
    Scanner in = new Scanner(new File(hostfile));
    while (in.hasNext())
      hosts.add(in.next());
    in.close();
  }

  /**
 * Opens n channels to the servers, round-robin.
 */
  public void open (int n) throws IOException {
    channels = new SocketChannel[n];
    ChannelFactory cf = new ChannelFactory();
    for (int i = 0; i < n; i++) {
      // The offset 1 skips the master entry, and the modulo cycles over the servers: with 4
      // entries (3 servers) and n = 5, i = 0..4 picks entries 1, 2, 3, 1, 2. With fewer than two
      // entries the modulo is by zero and throws ArithmeticException.
      String h = (String) hosts.get(1 + i % (hosts.size()-1));
      channels[i] = cf.getChannel(host(h), port(h));
    }
  }

  public String getMasterHost () {
    return host((String) hosts.get(0));
  }

  public int getMasterPort () {
    return port((String) hosts.get(0));
  }

  public void send (int i, RemoteExecutable e) throws IOException {
    channels[i].send(e);
  }

  public void close () {
    for (int i = 0; i < channels.length; i++)
      channels[i].close();
  }

  protected static String host (String hostport) {
    return hostport.substring(0, hostport.lastIndexOf(':'));
  }

  protected static int port (String hostport) {
    return Integer.parseInt(hostport.substring(hostport.lastIndexOf(':')+1));
  }
}
