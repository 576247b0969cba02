package org.telmevik.sogi;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.telmevik.io.JavaResource;

public class TransferableObject extends Knowledge {
  private Collection classes = new Vector();
  
  public TransferableObject() {
    addDependance(getClass());
  }

  public void addDependance(Class clazz) {
    classes.add(clazz);
  }
  
  public Class[] getDependances() {
    return (Class[]) classes.toArray(new Class[0]);
  }
  
  public Map getCode() {
    Map map = new HashMap();
    Class[] classes = getDependances();
    for (int i = 0; i < classes.length; i++) {
      Class clazz = classes[i];
      map.put(clazz.getName(), getClassCode(clazz));
    }
    return map;
  }
  
  private byte[] getClassCode(Class clazz) {
    return new JavaResource(clazz.getName()).getByteArray();
  }
}
