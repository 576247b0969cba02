package org.telmevik.meanings;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.ImageIcon;

public class HyperDictionaryModule extends Module {
  public HyperDictionaryModule() {
    setIcon(new ImageIcon(getClass().getResource("hyper_dictionary.gif")));
  }

  protected String getRequest(String request0) {
    String request = request0;
    request = URLEncoder.encode(request.trim(), StandardCharsets.UTF_8);
    request = new StringBuffer("http://www.hyperdictionary.com/search.aspx?define=").append(request).toString();
    return request;
  }
}
