// A stand-in HTTP proxy: it answers CONNECT requests only, and pipes the tunnel's bytes both ways,
// one thread per direction. It counts the tunnels it opened.
package vtgate;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ConnectProxy implements AutoCloseable {
  private final ServerSocket server;
  private final AtomicInteger tunnels = new AtomicInteger();
  private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();

  private ConnectProxy(ServerSocket server) {
    this.server = server;
  }

  public static ConnectProxy start(int port) throws IOException {
    ConnectProxy proxy = new ConnectProxy(new ServerSocket(port));
    daemon("connect-proxy-accept", proxy::accept);
    return proxy;
  }

  public int getPort() { return server.getLocalPort(); }

  public int tunnels() { return tunnels.get(); }

  @Override public void close() {
    closeQuietly(server);
    for (Socket s : sockets) closeQuietly(s);
  }

  public static void main(String[] args) throws Exception {
    ConnectProxy proxy = start(args.length > 0 ? Integer.parseInt(args[0]) : 18081);
    System.out.println("ConnectProxy listening on port " + proxy.getPort());
    Thread.currentThread().join();
  }

  private void accept() {
    while (!server.isClosed()) {
      try {
        Socket client = server.accept();
        sockets.add(client);
        daemon("connect-proxy-client", () -> tunnel(client));
      } catch (IOException e) {
        return; // closed
      }
    }
  }

  private void tunnel(Socket client) {
    try {
      InputStream in = client.getInputStream();
      OutputStream out = client.getOutputStream();
      String[] request = readLine(in).split(" ");
      // Request headers are read and discarded, so no Proxy-Authorization or other header is
      // checked, and every well-formed CONNECT gets a tunnel.
      while (!readLine(in).isEmpty()) { } // headers
      int colon = request.length == 3 ? request[1].lastIndexOf(':') : -1;
      if (!request[0].equals("CONNECT") || colon < 0) {
        out.write("HTTP/1.1 405 Method Not Allowed\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        closeQuietly(client);
        return;
      }
      // A port that is not a number, or a target that cannot be reached, ends in the catch below,
      // which closes the client without sending any HTTP status.
      Socket target = new Socket(request[1].substring(0, colon), Integer.parseInt(request[1].substring(colon + 1)));
      sockets.add(target);
      tunnels.incrementAndGet();
      out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
      out.flush();
      daemon("connect-proxy-pipe", () -> pipe(target, client));
      pipe(client, target);
    } catch (IOException | RuntimeException e) {
      closeQuietly(client);
    }
  }

  // Copies until either side ends, then closes both.
  private void pipe(Socket from, Socket to) {
    byte[] buf = new byte[16384];
    try {
      InputStream in = from.getInputStream();
      OutputStream out = to.getOutputStream();
      for (int n; (n = in.read(buf)) >= 0; ) {
        out.write(buf, 0, n);
        out.flush();
      }
    } catch (IOException ignored) {
      // one side went away
    } finally {
      closeQuietly(from);
      closeQuietly(to);
    }
  }

  // A line without its CRLF, read byte by byte so that nothing after the headers is consumed.
  private static String readLine(InputStream in) throws IOException {
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    for (int b; (b = in.read()) != '\n'; ) {
      if (b < 0) throw new IOException("connection closed in the request");
      if (b != '\r') line.write(b);
    }
    return new String(line.toByteArray(), StandardCharsets.US_ASCII);
  }

  private static void daemon(String name, Runnable body) {
    Thread thread = new Thread(body, name);
    thread.setDaemon(true);
    thread.start();
  }

  private void closeQuietly(Closeable c) {
    try { c.close(); } catch (IOException ignored) { }
    if (c instanceof Socket) sockets.remove(c);
  }
}
