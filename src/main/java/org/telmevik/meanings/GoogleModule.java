package org.telmevik.meanings;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.ImageIcon;

public class GoogleModule extends Module {
  public GoogleModule() {
    setIcon(new ImageIcon(getClass().getResource("google.png")));
  }

  protected String getRequest(String request) {
    request = URLEncoder.encode(request.trim(), StandardCharsets.UTF_8);
    request = "http://www.hyperdictionary.com/search.aspx?define=" + request;
    return request;
  }
}
