package org.telmevik.sogi;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import org.telmevik.laos.BusinessObject;
import org.telmevik.laos.Database;
import org.telmevik.laos.InFileSystemDatabase;
import org.telmevik.laos.JavaObjectCarrier;

public class Memory {
  private Database database;

  public Memory(String workerId) throws MemoryException {
    try {
      database = InFileSystemDatabase.getDatabase("sogi-worker-" + workerId);
    } catch (IOException ex) {
      throw new MemoryException();
    }
  }
  
  public int getKnowledgeCount() {
    return database.getBusinessObjectCount();
  }

  // the worker's threads share its database, which is read and written one at a time
  public synchronized void addKnowledge(Knowledge knowledge) {
    if (knowledge.getObject() == null) {
      throw new IllegalArgumentException("knowledge object is null");
    }
    BusinessObject bo = new JavaObjectCarrier(knowledge.getName(), knowledge);
    database.addBusinessObject(bo);
  }
  
  public synchronized Knowledge getKnowledge(String name) {
    JavaObjectCarrier joc = (JavaObjectCarrier) database.getBusinessObject(name);
    if (joc == null) {
      return null;
    } else {
      return (Knowledge) joc.getObject();
    }
  }

  public Object getKnowledgeContent(String name, Class clazz, Object defaultValue) {
    Knowledge kn = getKnowledge(name);
    if (kn == null) {
      return defaultValue;
    } else {
      Object object = kn.getObject();
      Class objectClass = object.getClass();
      if (clazz.isAssignableFrom(objectClass)) {
        return kn.getObject();
      } else {
        return null;
      }
    }
  }

  public void addSkill(Skill skill) {
    addKnowledge(new Knowledge(skill.getName(), skill));
  }

  public Collection getKnownWorkers() {
    return Collections.unmodifiableCollection(new Vector());
  }
  
  private class CleanThread extends Thread {
    public void run() {
      for (Iterator it = null; it.hasNext(); ) {
        String guid = (String) it.next();
        JavaObjectCarrier joc = (JavaObjectCarrier) database.getBusinessObject(guid);
        Knowledge kn = (Knowledge) joc.getObject();
        if (kn.getLearnDate() + kn.getValidity() > System.currentTimeMillis()) {
          database.removeBusinessObject(guid);
        }
      }
    }
  }
}
