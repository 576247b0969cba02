/*
 * Callbacks a Connection observer implements for each message received or sent and for
 * termination; extending EventListener marks it as an event listener type.
 */
package org.telmevik.sogi.event;

import java.util.EventListener;

import org.telmevik.sogi.msg.Message;
import org.telmevik.sogi.net.Connection;

public interface ConnectionListener extends EventListener {

  public void messageReceived(Connection connection, Message message);
  
  public void messageSent(Connection connection, Message message);
 
  public void connectionTerminated(Connection connection);
}
