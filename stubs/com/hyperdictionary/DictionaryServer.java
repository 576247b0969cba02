/*
 * Stand-in for the web site www.hyperdictionary.com, which these machines
 * cannot reach. It is an HTTP server on 127.0.0.1 that a JVM uses as its
 * HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT): it answers
 * search.aspx?define=WORD with a page giving WORD's definition from the word
 * list words.txt beside this class ("word: definition" lines).
 */
package com.hyperdictionary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class DictionaryServer implements HttpHandler {
  private Map definitions = new HashMap();

  public DictionaryServer() throws IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("words.txt"), "UTF-8"));
    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
      int colon = line.indexOf(':');
      if (colon > 0) {
        definitions.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
      }
    }
    reader.close();
  }

  private String getPage(String word) {
    String definition = (String) definitions.get(word.trim().toLowerCase());
    if (definition == null) {
      return "<html><body><h2>" + word + "</h2><p>No entry for " + word + ".</p></body></html>";
    }
    return "<html><body><h2>" + word + "</h2><p>" + definition + "</p></body></html>";
  }

  public void handle(HttpExchange exchange) throws IOException {
    String query = exchange.getRequestURI().getRawQuery();
    String word = "";
    if (query != null && query.startsWith("define=")) {
      word = URLDecoder.decode(query.substring("define=".length()), "UTF-8");
    }
    byte[] bytes = getPage(word).getBytes("UTF-8");
    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
    exchange.sendResponseHeaders(200, bytes.length);
    OutputStream out = exchange.getResponseBody();
    out.write(bytes);
    out.close();
  }

  public static HttpServer start(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", new DictionaryServer());
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
    start(port);
    System.out.println("Dictionary stand-in listening on 127.0.0.1:" + port);
  }
}
