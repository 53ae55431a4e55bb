// A small replacement of the Qlc server, on loopback: serves the models of a folder that holds
// models.tsv (id TAB name TAB role TAB locked, a model a line) and <id>.model documents.
package qlcserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QlcServer
{
  private static final Pattern REQUEST = Pattern.compile("/api/dataImport/models(?:/(\\d+)(/data)?)?/?");

  private final Path folder;
  private final HttpServer server;

  private QlcServer(Path folder, int port) throws IOException
  {
    this.folder = folder;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
  }

  /**
   * Serves <code>folder</code> on <code>port</code> of the loopback address; port 0 takes a free one.
   */
  public static QlcServer start(Path folder, int port) throws IOException
  {
    QlcServer qlc = new QlcServer(folder, port);
    qlc.server.start();
    return qlc;
  }

  public int getPort()
  {
    return server.getAddress().getPort();
  }

  public void stop()
  {
    server.stop(0);
  }

  /**
   * Arguments: the model folder and the port.
   */
  public static void main(String[] args) throws IOException
  {
    QlcServer qlc = start(Path.of(args[0]), Integer.parseInt(args[1]));
    System.out.println("Qlc server replacement at http://127.0.0.1:" + qlc.getPort());
  }

  private void handle(HttpExchange exchange) throws IOException
  {
    String answer = answer(exchange.getRequestURI().getPath());
    byte[] body = (answer != null ? answer : "Not found").getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(answer != null ? 200 : 404, body.length > 0 ? body.length : -1);
    try (OutputStream out = exchange.getResponseBody())
    {
      out.write(body);
    }
  }

  /**
   * @return the list of models (id TAB name TAB role TAB lastSaved TAB locked), one model's line, or
   *         its document; null when there is none.
   */
  private String answer(String path) throws IOException
  {
    Matcher request = REQUEST.matcher(path);
    if (!request.matches())
    {
      return null;
    }
    String id = request.group(1);
    if (request.group(2) != null)
    {
      Path document = folder.resolve(id + ".model");
      return Files.isRegularFile(document) ? Files.readString(document) : null;
    }
    StringBuilder answer = new StringBuilder();
    for (String line : Files.readAllLines(folder.resolve("models.tsv")))
    {
      String[] model = line.split("\t");
      if (model.length == 4 && (id == null || model[0].equals(id)))
      {
        Path document = folder.resolve(model[0] + ".model");
        String saved = Files.isRegularFile(document) ? Long.toString(Files.getLastModifiedTime(document).toMillis()) : "";
        answer.append(String.join("\t", model[0], model[1], model[2], saved, model[3])).append('\n');
      }
    }
    return id != null && answer.length() == 0 ? null : answer.toString();
  }
}
