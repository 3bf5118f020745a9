/*
 * Serves one connection at a time on a free loopback port. A daemon thread accepts each
 * connection, reads the head up to the blank line and then a body of the Content-Length given, and
 * queues both. It then writes back the current status and answer with the fixed Date header and
 * closes the connection. Tests set status and answer before a request and take from heads and
 * bodies after it; closing the socket ends the loop.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A server on this machine that records each request's head and body and answers 200 with a given
 * Date, the status set in status and the body set in answer.
 */
class LocalHttpServer implements AutoCloseable {
  final BlockingQueue<String> heads = new LinkedBlockingQueue<>();
  final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
  /**
   * Volatile because tests set these on their own thread while the accept thread reads them for
   * the next reply.
   */
  volatile String status = "200 OK";
  volatile String answer = "";
  private final ServerSocket socket;

  LocalHttpServer(String date) throws IOException {
    // Port 0 asks the system for any free port; port() and url() report the one chosen.
    socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    Thread thread = new Thread(() -> {
      while (!socket.isClosed()) {
        try (Socket client = socket.accept()) {
          InputStream in = client.getInputStream();
          String head = readUntil(in, "\r\n\r\n");
          int length = 0;
          for (String line : head.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-length:")) {
              // substring(15) skips the 15 characters of "content-length:"; the line is
              // lower-cased first, so any letter case of the header name matches.
              length = Integer.parseInt(line.substring(15).trim());
            }
          }
          byte[] body = new byte[length];
          for (int off = 0; off < length; ) {
            off += in.read(body, off, length - off);
          }
          heads.add(head);
          bodies.add(new String(body, StandardCharsets.UTF_8));
          byte[] reply = answer.getBytes(StandardCharsets.UTF_8);
          OutputStream out = client.getOutputStream();
          out.write(("HTTP/1.1 " + status + "\r\nDate: " + date + "\r\nContent-Length: " + reply.length
              + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
          out.write(reply);
          out.flush();
        } catch (IOException e) {
          // closed
        }
      }
    });
    thread.setDaemon(true);
    thread.start();
  }

  private static String readUntil(InputStream in, String end) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    while (!out.toString("UTF-8").endsWith(end)) {
      int b = in.read();
      if (b < 0) {
        break;
      }
      out.write(b);
    }
    return out.toString("UTF-8");
  }

  int port() {
    return socket.getLocalPort();
  }

  String url(String path) {
    return "http://127.0.0.1:" + socket.getLocalPort() + path;
  }

  @Override
  public void close() throws IOException {
    socket.close();
  }
}
