package org.telmevik.meanings;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.ImageIcon;

public class GoogleModule extends Module {
  public GoogleModule() {
    setIcon(new ImageIcon(getClass().getResource("google.png")));
  }

  protected String getRequest(String request0) {
    String request = request0;
    request = URLEncoder.encode(request.trim(), StandardCharsets.UTF_8);
    request = new StringBuffer("http://www.hyperdictionary.com/search.aspx?define=").append(request).toString();
    return request;
  }
}
