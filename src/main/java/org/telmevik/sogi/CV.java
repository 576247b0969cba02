package org.telmevik.sogi;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.telmevik.sogi.net.Connection;
import org.telmevik.sogi.net.Server;

/**
 * Describes a worker: its id, SOGI version, skills, addresses,
 * connection and listening port.
 */
public class CV implements Serializable {
  
  private String workerId;
  private Version sogiVersion;
  private Vector skills = new Vector();
  private Set addresses = new HashSet();
  private Connection connection;
  private Map map = new HashMap();
  private int listeningPort = ((Integer) Server.listeningPorts.get(0)).intValue();
  
  public CV() {
    skills.add("mp3-compressor");
    skills.add("encoder");
  }
  
  public String getKnowledge(String roleName) {
    return (String) map.get(roleName);
  }

  public void putKnowledge(String roleName, String value) {
    map.put(roleName, value);
  }

  public Vector getSkills() {
    return skills;
  }

  public String getWorkerId() {
    return workerId;
  }

  public void setSkills(Vector skills) {
    this.skills = skills;
  }

  public void setWorkerId(String workerId) {
    this.workerId = workerId;
  }

  public Connection getConnection() {
    return connection;
  }

  public void setConnection(Connection connection) {
    this.connection = connection;
  }
  
  public Set getAddresses() {
    return Collections.unmodifiableSet(addresses);
  }
  
  public void setAddresses(Set addresses) {
    this.addresses = addresses;
  }

  /**
   * The listening port used by the worker this <code>CV</code> describes.
   */
  public int getListeningPort() {
    return listeningPort;
  }
  
  /**
   * The listening port used by the worker this <code>CV</code> describes.
   */
  public void setListeningPort(int port) {
    listeningPort = port;
  }

  public Version getSogiVersion() {
    return sogiVersion;
  }

  public void setSogiVersion(Version version) {
    sogiVersion = version;
  }
  
  public int hashCode() {
    return getWorkerId().hashCode();
  }
  
  public boolean equals(Object object) {
    if (object instanceof CV && getWorkerId().equals(((CV) object).getWorkerId())) {
      return true;
    } else {
      return false;
    }
  }
}
