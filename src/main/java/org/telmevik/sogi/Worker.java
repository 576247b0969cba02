/*
 * Runs the single process-wide worker: it keeps a memory of knowledge and skills, joins the
 * network and serves requests that arrive as messages. main checks that sogi.jar exists in the
 * given directory, then creates the singleton and stores the directory as knowledge. It calls
 * wakeUp to hook discovery listeners and enable the server and scanner, then live to start the
 * message loop, and finally runs a sample evaluation through the Calculator skill. The loop passes
 * each incoming message to processMessage, which posts one reply to the outgoing box on every path
 * that returns normally. The two handlers keep the set of reachable workers in step with
 * discoveries and ended connections.
 */
package org.telmevik.sogi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.telmevik.sogi.event.ConnectionListener;
import org.telmevik.sogi.event.WorkerDiscoveryModuleListener;
import org.telmevik.sogi.msg.Message;
import org.telmevik.sogi.msg.MessageCenter;
import org.telmevik.sogi.net.Connection;
import org.telmevik.sogi.net.NetworkInterface;
import org.telmevik.sogi.net.NetworkInterfaceModule;
import org.telmevik.sogi.skill.Upgrade;
import org.telmevik.sogi.skill.evaluator.Calculator;
import org.telmevik.sogi.skill.evaluator.HeranvalBasedCalculator;
import org.telmevik.sogi.skill.speaking.Speaking;

public class Worker {

  /**
   * Holds the one local worker; it stays null until createLocalWorker runs, and getLocalWorker
   * throws before that.
   */
  private static Worker worker = null;

  /**
   * Only the first call builds a worker; any later call throws IllegalStateException and leaves
   * the existing instance in place.
   */
  public static void createLocalWorker(String id) throws MemoryException {
    if (worker == null) {
      worker = new Worker(id);
    } else {
      throw new IllegalStateException("local worker already exists");
    }
  }
  
  public static Worker getLocalWorker() {
    if (worker == null) {
      throw new IllegalStateException("local worker does not exist yet");
    }
    return worker;
  }
  
  /**
   * One instance of this handler is registered on every module, so all discoveries update the same
   * accessibleWorkers set.
   */
  private WorkerDiscoveryModuleListener networkInterfaceModuleListener = new WorkerDiscoveryModuleHandler();
  /**
   * Shared by every connection; it removes a worker from accessibleWorkers when that worker's
   * connection ends.
   */
  private ConnectionListener connectionHandler = new ConnectionHandler();
  
  private MessageCenter messageCenter = new MessageCenter();
  private Memory memory;
 
  private String id;
  
  private NetworkInterface networkInterface = new NetworkInterface();
  
  /**
   * Holds CVs of reachable workers; because it is a HashSet, duplicate detection relies on CV
   * equals and hashCode.
   */
  private Collection accessibleWorkers = new HashSet();
  
  /**
   * The version is stored before anything else because getCV later reads the "sogi version"
   * knowledge into each new CV.
   */
  private Worker(String id) throws MemoryException {
    this.id = id;
    memory = new Memory(id);
    Version sogiVersion = new Version();
    sogiVersion.setValue("0.0.8");
    memory.addKnowledge(new Knowledge("sogi version", sogiVersion));
    
    // add speaking skill
    getMemory().addSkill(new Speaking());
    
    // add evaluator
    getMemory().addSkill(new Calculator());
  }

  public MessageCenter getMessageCenter() {
    return messageCenter;
  }

  public Memory getMemory() {
    return memory;
  }

  public NetworkInterface getNetworkInterface() {
    return networkInterface;
  }

  /**
   * The CV is built once and kept in memory under "cv". The listening port is copied again on
   * every call, so the returned CV always carries the server's current port.
   */
  public CV getCV() {
    CV cv = (CV) getMemory().getKnowledgeContent("cv", CV.class, null);
    if (cv == null) {
      cv = new CV();
      cv.setWorkerId(id);
      cv.setSogiVersion((Version) getMemory().getKnowledgeContent("sogi version", Version.class, null));
      memory.addKnowledge(new Knowledge("cv", cv));
    }
    cv.setListeningPort(getNetworkInterface().getServer().getListeningPort());
    return cv;
  }

  /**
   * The view is read-only but live: it reflects later additions and removals by the handlers.
   */
  public Collection getAccessibleWorkers() {
    return Collections.unmodifiableCollection(accessibleWorkers);
  }

  /**
   * Listeners are attached before the server and scanner are enabled, so workers found as soon as
   * scanning starts already reach the discovery handler.
   */
  public void wakeUp() {
    // activate the network interface
    Iterator iterator = networkInterface.getNetworkInterfaceModules().iterator();
    while (iterator.hasNext()) {
      NetworkInterfaceModule module = (NetworkInterfaceModule) iterator.next();
      module.addWorkerDiscoveryModuleListener(networkInterfaceModuleListener);
    }
    networkInterface.getServer().setEnabled(true);
    networkInterface.getLocalDeviceScanner().setEnabled(true);
  }
  
  public void live() {
    
    // start a listening thread
    Thread thread = new Thread() {
      
      public void run() {
        System.out.println("Worker " + id + " is based on SoGi " 
            + getLocalWorker().getCV().getSogiVersion() +" (running)");
        
        // Polls forever without blocking: a null means the box is empty, so the thread yields and
        // asks again. Messages are handled one at a time, in the order the box returns them.
        while (true) {
          Message msg = messageCenter.getIncomingMessageBox().getNextMessage();
          if (msg == null) {
            Thread.yield();
          } else {
            processMessage(msg);
          }
        }
      }
    };
    thread.start();
  }
  
  /**
   * The skill object lives in memory and is reused, so the depth, strategy and executors set here
   * stay in place for later messages.
   */
  private void processMessage(Message msg) {
    
    // retrieve skill and check availability
    String skillName = msg.getDescriptor().getValue("involved skill");
    // The "involved skill" descriptor value is the knowledge name; if no Skill is stored under
    // that name, the sender gets a refusal reply.
    Skill skill = (Skill) memory.getKnowledgeContent(skillName, Skill.class, null);
    if (skill == null) {
      Message reply = msg.createReplyMessage();
      reply.getDescriptor().setValue("subject", 
          "worker does not have the skill for doing what you ask");
      getMessageCenter().getOutgoingMessageBox().addMessage(reply);
      
    } else {
      // The content is expected to be the argument array that is handed to doIt.
      Object[] args = (Object[]) msg.getContent();
      
      // execute method and check result
      if (skill.isDoable()) {
        
        String methodName = msg.getDescriptor().getValue("method");
        if (methodName == null) {
          Message reply = msg.createReplyMessage();
          reply.getDescriptor().setValue("subject", 
              "the requested method does not exist");
          getMessageCenter().getOutgoingMessageBox().addMessage(reply);

        } else {
          
          // copy parameters
          skill.setMaximumDepth(Integer.valueOf(msg.getDescriptor().getValue("depth")));
            
          // retrieve associated strategy
          String strategyName = msg.getDescriptor().getValue("involved strategy");
          // Strategy is optional; when it is absent the skill keeps whatever strategy an earlier
          // message or main selected.
          if (strategyName != null) {
            Object strategy = skill.getStrategies().get(strategyName);
            if (strategy == null) {
              Message reply = msg.createReplyMessage();
              reply.getDescriptor().setValue("subject", 
                  "the worker does not have the strategy you want");
              getMessageCenter().getOutgoingMessageBox().addMessage(reply);
              // Returns early so that only the refusal reply is sent and the skill is not run with
              // the old strategy.
              return;
            } else {
              skill.setStategyToUse(strategy);
            }
          }

          // do the work
          skill.setExecutors(new CV[] {getCV()});
          // Executors are limited to this worker's own CV just before the call, so the result
          // comes from the local worker.
          Object result = skill.doIt(methodName, args);
          
          // the result is sent on 
          Message reply = msg.createReplyMessage();
          reply.getDescriptor().setValue("subject", 
              "work done");
          reply.setContent(result);
          getMessageCenter().getOutgoingMessageBox().addMessage(reply);
        }
        
      } else {
        Message reply = msg.createReplyMessage();
        reply.getDescriptor().setValue("subject", 
            "what you ask is not doable");
        getMessageCenter().getOutgoingMessageBox().addMessage(reply);
      }
    }
  }
  
  private void ensureLatestVersionIsInstalledOnAccessibleWorker(CV cv) {
    Version localVersion = (Version) getMemory().getKnowledge("sogi version").getObject();
    System.out.println("testing version for " + cv.getWorkerId() + " = " + localVersion + " <> " + cv.getSogiVersion());
    if (localVersion.compareTo(cv.getSogiVersion()) > 0) {
      System.out.println(cv.getWorkerId() + " will upgrade");
      Upgrade upgradeSkill = (Upgrade) getMemory().getKnowledgeContent("upgrade", Upgrade.class, null);
      upgradeSkill.setExecutors(new CV[] {cv});
      Map bins = new HashMap();
      File[] jarFiles = ((File) getMemory().getKnowledgeContent("installation directory", File.class, null)).listFiles();
      try {
        for (int i = 0; i < jarFiles.length; i++) {
          File jarFile = jarFiles[i];
          byte[] data = new byte[(int) jarFile.length()];
          InputStream inputStream = new FileInputStream(jarFile);
          inputStream.read(data);
          inputStream.close();
          bins.put(jarFile.getName(), data);
        }
      } catch (IOException ex) {
        throw new IllegalStateException("bug");
      }
      try {
        upgradeSkill.upgrade(bins);
        upgradeSkill.restart();
      } catch (IOException ex1) {
        
      }
    }
  }
  
  private class WorkerDiscoveryModuleHandler implements WorkerDiscoveryModuleListener {
   
    public void workerDiscovered(NetworkInterfaceModule module, CV cv) {
      // The check ensures a worker that is discovered twice gets the connection listener only
      // once.
      if (!accessibleWorkers.contains(cv)) {
        accessibleWorkers.add(cv);
        cv.getConnection().addConnectionListener(connectionHandler);
        System.out.println("************* new connection to " + cv.getWorkerId());
      }
    }

    /**
     * Connections opened from the other side also get the shared handler, so their termination is
     * tracked too.
     */
    public void connectionOpen(Connection connection) {
      connection.addConnectionListener(connectionHandler);
    }
  }
  
  private class ConnectionHandler implements ConnectionListener {
   
    public void connectionTerminated(Connection connection) {
      // The connection's target CV is removed, which matches the CV added on discovery only
      // through CV equality.
      accessibleWorkers.remove(connection.getTargetWorker());
      System.out.println("************ connection to " + connection.getTargetWorker().getWorkerId() + " lost");
    }

    /**
     * Sent and received messages need no handling here.
     */
    public void messageSent(Connection connection, Message message) {
    }

    public void messageReceived(Connection connection, Message message) {
    }
  }

  /**
   * Expects exactly two arguments, the worker id and the installation directory; with any other
   * count it prints the syntax line.
   */
  public static void main(String[] args) throws Throwable {
    if (args.length == 2) {
      String workerId = args[0];
      String directoryName = args[1];
      String sogiJarFileName = directoryName + "/sogi.jar";
      File sogiJarFile = new File(sogiJarFileName);
      if (sogiJarFile.exists()) {
        createLocalWorker(workerId);
        Worker worker = getLocalWorker();
        // The directory is stored as a File under "installation directory", where other code in
        // this file looks it up by that name.
        worker.memory.addKnowledge(new Knowledge("installation directory", new File(directoryName)));
        worker.wakeUp();
        worker.live();
        
        // The Calculator is stored under its class name when the constructor adds it, so it is
        // looked up the same way.
        Calculator calc = (Calculator) getLocalWorker().getMemory().getKnowledgeContent(Calculator.class.getName(), Calculator.class, null);   
        calc.setStategyToUse(calc.getStrategy(HeranvalBasedCalculator.class.getName()));
        calc.setReplicationWidth(1);
        // The sample evaluation uses the Heranval strategy, a replication width of 1, this worker
        // as the only executor, a depth of 10 and a 1000 ms wait, then prints the result for "3+5
        // / 2".
        calc.setExecutors(new CV[] {getLocalWorker().getCV()});
        calc.setMaximumDepth(10);
        calc.setWaitDuration(1000L);
        System.out.println(calc.evaluate("3+5 / 2"));
      } else {
        System.err.println(sogiJarFileName + " does not exist");
      }
    } else {
      System.out.println("Syntax: java " + Worker.class.getName() + " [name] [installation directory]");
    }
  }
}
