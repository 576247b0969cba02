package org.telmevik.sogi;

/**
 * A piece of knowledge a worker keeps in its memory: a named object, the date
 * it was learnt and how long it stays valid.
 */
public class Knowledge {
  private String name;
  private Object object;
  private long learnDate = System.currentTimeMillis();
  private long validity;

  public Knowledge() {
  }

  public Knowledge(String name, Object object) {
    this.name = name;
    this.object = object;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Object getObject() {
    return object;
  }

  public void setObject(Object object) {
    this.object = object;
  }

  public long getLearnDate() {
    return learnDate;
  }

  public void setLearnDate(long learnDate) {
    this.learnDate = learnDate;
  }

  public long getValidity() {
    return validity;
  }

  public void setValidity(long validity) {
    this.validity = validity;
  }
}
