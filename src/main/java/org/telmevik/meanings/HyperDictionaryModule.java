package org.telmevik.meanings;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.ImageIcon;

public class HyperDictionaryModule extends Module {
  public HyperDictionaryModule() {
    setIcon(new ImageIcon(getClass().getResource("hyper_dictionary.gif")));
  }

  protected String getRequest(String request) {
    request = URLEncoder.encode(request.trim(), StandardCharsets.UTF_8);
    request = "http://www.hyperdictionary.com/search.aspx?define=" + request;
    return request;
  }
}
