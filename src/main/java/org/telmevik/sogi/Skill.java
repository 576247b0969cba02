package org.telmevik.sogi;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.telmevik.sogi.msg.Message;
import org.telmevik.sogi.msg.MessageBox;
import org.telmevik.sogi.msg.Trash;

/**
 * A skill encapsulates executable code whose methods can be run locally
 * or on remote executors.
 */
public abstract class Skill extends TransferableObject {
  
  private CV[] executors;
  private int replicationWidth = 1;
  private Map strategies = new HashMap();
  private Object stategyToUse;
  private int maximumDepth = 5;
  private Map methods = new HashMap();
  private long waitDuration = 1000;
  
  public Skill() {
    Method[] methodArray = getClass().getMethods();
    for (int i = 0; i < methodArray.length; i++) {
      Method method = methodArray[i];
      if (method.getDeclaringClass() == getClass()) {
        if (methods.get(method.getName()) != null) {
          throw new IllegalStateException("method " + getClass().getName() + '.' + method.getName() + " has been overloaded, which is not allowed");
        }
        methods.put(method.getName(), method);
        System.out.println("found " + getClass().getName() + "." + method.getName());
      }
    }
  }
  
  public Method getMethod(String name) {
    return (Method) methods.get(name);
  }
  
  public void addStrategy(Object strategy) {
    strategies.put(strategy.getClass().getName(), strategy);
  }
  
  public Object getStrategy(String strategyName) {
    return strategies.get(strategyName);
  }
  
  public String getName() {
    return getClass().getName();
  }
  
  /**
   * A skill is doable if one of its strategies is doable.
   */
  public boolean isDoable() {
    for (Iterator it = strategies.values().iterator(); it.hasNext(); ) {
      Object strategy = it.next();
      try {
        if (((Boolean) strategy.getClass().getMethod("isDoable", new Class[0]).invoke(strategy, new Object[0])).booleanValue()) {
          return true;
        }
      } catch (Exception ex) {
        throw new BugDiscoveredException(ex);
      }
    }
    return false;
  }

  public CV[] getExecutors() {
    return executors;
  }

  public int getReplicationWidth() {
    return replicationWidth;
  }

  public Map getStrategies() {
    return strategies;
  }

  public void setExecutors(CV[] executors) {
    this.executors = executors;
  }

  public void setReplicationWidth(int replicationWidth) {
    this.replicationWidth = replicationWidth;
  }

  public void setStrategies(Map strategies) {
    this.strategies = strategies;
  }

  public Object getStategyToUse() {
    return stategyToUse;
  }

  public void setStategyToUse(Object strategy) {
    this.stategyToUse = strategy;
  }

  public int getMaximumDepth() {
    return maximumDepth;
  }

  public void setMaximumDepth(int maximumDepth) {
    this.maximumDepth = maximumDepth;
  }

  // returns the wait duration
  public long waitDuration() {
    return waitDuration;
  }

  public void setWaitDuration(long waitDuration) {
    this.waitDuration = waitDuration;
  }
  
  public Object doIt(String methodName, Object[] args) {
    System.out.println("doing " + methodName);
    Method method = (Method) methods.get(methodName);
    if (method == null) {
      throw new IllegalArgumentException("method " + getClass().getName() + '.' + methodName + " does not exist");
    }
    System.out.println("method found");
    return doIt(getStategyToUse(), method, args);
  }
  
  private Object doIt(final Object strategyToUse, final Method method, final Object[] args) {
    CV[] executors = getExecutors();
    MessageBox replyBox = new MessageBox();
    Collection sentMsgs = new Vector();
    final Collection results = new Vector();
    for (int i = 0; i < executors.length; i++) {
      final CV executor = executors[i];
      if (executor.equals(Worker.getLocalWorker().getCV())) {
        Thread thread = new Thread() {
          public void run() {
            try {
              results.add(strategyToUse.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(strategyToUse, args));
            } catch (Exception ex) {
              throw new BugDiscoveredException(ex);
            }
          }
        };
        thread.start();
        continue;
      }

      Message msg = new Message();
      msg.getHeader().setRecipient(executor.getWorkerId());
      msg.getDescriptor().setValue("depth", String.valueOf(getMaximumDepth()));
      msg.getDescriptor().setValue("involved skill", getClass().getName());
      if (strategyToUse != null) {
        msg.getDescriptor().setValue("involved strategy", strategyToUse.getClass().getName());
      }
      msg.getDescriptor().setValue("method", method.getName());
      msg.setContent(args);
      Worker.getLocalWorker().getMessageCenter().getIncomingMessageBox().redirectRepliesTo(msg.getDescriptor().getValue("id"), replyBox);
      Worker.getLocalWorker().getMessageCenter().getOutgoingMessageBox().addMessage(msg);
      sentMsgs.add(msg);

    }

    {
      try {
        Thread.sleep(waitDuration);
      } catch (InterruptedException ex) {
      }
    }

    for (Iterator it = sentMsgs.iterator(); it.hasNext(); ) {
      Message sentMsg = (Message) it.next();
      Worker.getLocalWorker().getMessageCenter().getIncomingMessageBox().redirectRepliesTo(sentMsg.getDescriptor().getValue("id"), Trash.getTrash());
    }

    while (replyBox.getMessageCount() > 0) {
      Message reply = replyBox.getNextMessage();
      results.add(reply.getContent());
    }

    return getTheBestResult(results);
  }
  
  private Object getTheBestResult(Collection results) {
    if (results.isEmpty()) {
      throw new TimeoutException();
    } else {
      return results.iterator().next();
    }
  }
}
