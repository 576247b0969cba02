package org.telmevik.sogi;

// this exception must be thrown for each bug discovered in SOGI
public class BugDiscoveredException extends RuntimeException {
  Throwable t;

  public BugDiscoveredException(Throwable t) {
    this.t = t;
  }

  public Throwable getT() {
    return t;
  }
}
