/*
 * Callbacks for an opened Connection and for a remote worker, given as a CV, discovered through a
 * NetworkInterfaceModule.
 */
package org.telmevik.sogi.event;

import org.telmevik.sogi.CV;
import org.telmevik.sogi.net.Connection;
import org.telmevik.sogi.net.NetworkInterfaceModule;

public interface WorkerDiscoveryModuleListener {
  
  public void connectionOpen(Connection connection);
  
  public void workerDiscovered(NetworkInterfaceModule module, CV remote);
}
