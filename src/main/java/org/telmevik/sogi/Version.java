package org.telmevik.sogi;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Version implements Serializable {
  private List list = new Vector();
  
  public void setNumbers(int[] values) {
    list = new Vector();
    for (int i = 0; i < values.length; i++) {
      list.add(new Integer(values[i]));
    }
  }
  
  public String getValue() {
    String s = "";
    for (Iterator it = list.iterator(); it.hasNext(); ) {
      s += it.next().toString();
      if (it.hasNext()) {
        s += '.';
      }
    }
    return s;
  }
  
  public void setValue(String value) {
    value = value + '.';
    int len = value.length();
    String buf = "";
    for (int i = 0; i < len; i++) {
      char c = value.charAt(i);
      if (Character.isDigit(c)) {
        buf = buf + c;
      } else {
        if (buf.length() == 0) {
          throw new IllegalArgumentException();
        } else {
          list.add(Integer.valueOf(buf));
          buf = "";
        }
      }
    }
  }
  
  public int getNumberCount() {
    return list.size();
  }
  
  public int getNumberAt(int index) {
    return ((Integer) list.get(index)).intValue();
  }
  
  public int compareTo(Version version) {
    int i = 0;
    for (; i < getNumberCount() && i < version.getNumberCount(); i++) {
      int n =  getNumberAt(i);
      int vn = version.getNumberAt(i);
      if (n < vn) {
        return -1;
      } else if (n > vn) {
        return 1;
      }
    }
    if (i == getNumberCount() && i == version.getNumberCount()) {
      return 0;
    } else if (i == getNumberCount()) {
      return -1;
    } else {
      return 1;
    }
  }
  
  public String toString() {
    return getValue();
  }
  
  public boolean equals(Object object) {
    if (object.getClass() == getClass()) {
      if (compareTo((Version) object) == 0) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }
  
  public static void main(String[] args) {
    Version v1 = new Version();
    v1.setValue("0.0.3");
    Version v2 = new Version();
    v2.setValue("0.0.2");
    System.out.println(v1.compareTo(v2));
  }
}
