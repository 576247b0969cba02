package org.telmevik.sogi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.telmevik.sogi.msg.Descriptor;
import org.telmevik.sogi.msg.Header;
import org.telmevik.sogi.msg.Message;
import org.telmevik.sogi.msg.MessageBox;
import org.telmevik.sogi.net.Connection;
import org.telmevik.sogi.net.NetworkInterfaceModule;
import org.telmevik.sogi.skill.evaluator.BcBasedCalculator;
import org.telmevik.sogi.skill.evaluator.Calculator;
import org.telmevik.sogi.skill.evaluator.HeranvalBasedCalculator;
import org.telmevik.sogi.skill.speaking.SpeakingBobXML;

/**
 * The local worker is this JVM's; the remote one is a second JVM
 * started through Worker.main. The loss of the remote worker is seen last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SogiTest {
  /**
   * Kept to restore System.out once the class is done.
   */
  private static PrintStream out = System.out;
  private static ByteArrayOutputStream localOut = new ByteArrayOutputStream();
  /**
   * A StringBuffer, because the reader thread appends while test threads read.
   */
  private static StringBuffer remoteOut = new StringBuffer();
  private static Process remote;

  /**
   * Counts regex matches of expected by splitting with limit -1, so a match at the end still
   * counts. For example, "a x a".split("a", -1) has 3 parts, so 2 matches. Polls 400 times at 100
   * ms, about 40 s.
   */
  private static boolean waitFor(Object text, String expected, int count) throws InterruptedException {
    for (int i = 0; i < 400; i++) {
      String s = text.toString();
      if (s.split(expected, -1).length - 1 >= count) {
        return true;
      }
      Thread.sleep(100);
    }
    return false;
  }

  @BeforeClass
  public static void startWorkers() throws Throwable {
    // The temp file is deleted at once, leaving a unique unused name for the home directory.
    File home = File.createTempFile("sogi", "");
    home.delete();
    File directory = new File(home, "installation");
    directory.mkdirs();
    new File(directory, "sogi.jar").createNewFile();
    // Both JVMs share this home: set here for the local one, and passed by -D to the remote.
    System.setProperty("user.home", home.getPath());
    // Output is redirected before Worker.main, so the local worker's startup lines are captured.
    System.setOut(new PrintStream(localOut, true));
    Worker.main(new String[] { "local", directory.getPath() });
    // The remote runs the same class path, and stderr is merged so all of its output reaches
    // remoteOut.
    remote = new ProcessBuilder(new String[] { new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Duser.home=" + home.getPath(), "-cp", System.getProperty("java.class.path"),
        Worker.class.getName(), "remote", directory.getPath() }).redirectErrorStream(true).start();
    // Draining the remote's output keeps it from blocking on a full pipe. Read errors are ignored
    // because the stream breaks when the process is destroyed.
    new Thread() {
      public void run() {
        try {
          BufferedReader reader = new BufferedReader(new InputStreamReader(remote.getInputStream()));
          for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            remoteOut.append(line).append('\n');
          }
        } catch (Exception ex) {
        }
      }
    }.start();
  }

  @AfterClass
  public static void stopRemote() {
    System.setOut(out);
    remote.destroy();
  }

  /**
   * Takes the first accessible worker, which assumes the remote is the only one.
   */
  private static CV getRemoteCV() throws InterruptedException {
    assertTrue(localOut.toString(), waitFor(localOut, "new connection to remote", 1));
    return (CV) Worker.getLocalWorker().getAccessibleWorkers().iterator().next();
  }

  @Test
  public void localWorkerStartsAndEvaluates() throws Exception {
    // The pattern is a regex, hence the escaped dots and parentheses.
    assertTrue(waitFor(localOut, "Worker local is based on SoGi 0\\.0\\.8 \\(running\\)", 1));
    assertTrue(localOut.toString().indexOf("\n5.5\n") > 0);
    assertTrue(localOut.toString().indexOf("server listening on port 4000") >= 0);
  }

  @Test
  public void eachWorkerFindsTheOtherOnce() throws Exception {
    CV cv = getRemoteCV();
    assertEquals("remote", cv.getWorkerId());
    assertTrue(remoteOut.toString(), waitFor(remoteOut, "new connection to local", 1));
    // 12 s lets later discovery rounds happen, and each side must still report exactly one
    // connection.
    Thread.sleep(12000);
    assertEquals(1, localOut.toString().split("new connection to", -1).length - 1);
    assertEquals(1, remoteOut.toString().split("new connection to", -1).length - 1);
  }

  @Test
  public void skillRunsOnTheRemoteWorker() throws Exception {
    CV cv = getRemoteCV();
    Calculator calc = (Calculator) Worker.getLocalWorker().getMemory().getKnowledgeContent(Calculator.class.getName(), Calculator.class, null);
    calc.setExecutors(new CV[] { cv });
    calc.setStategyToUse(calc.getStrategy(HeranvalBasedCalculator.class.getName()));
    calc.setWaitDuration(10000L);
    // 3+5 / 2 = 3 + 2.5 = 5.5, compared with a delta of 0.
    assertEquals(5.5, calc.evaluate("3+5 / 2"), 0.0);

    MessageBox replies = new MessageBox();
    String[][] requests = { { "no.such.Skill", null }, { Calculator.class.getName(), "no.such.Strategy" } };
    for (int i = 0; i < requests.length; i++) {
      Message request = new Message();
      request.getHeader().setRecipient("remote");
      request.getDescriptor().setValue(Descriptor.INVOLVED_SKILL, requests[i][0]);
      if (requests[i][1] != null) {
        request.getDescriptor().setValue(Descriptor.INVOLVED_STRATEGY, requests[i][1]);
      }
      request.getDescriptor().setValue(Descriptor.METHOD, "evaluate");
      request.getDescriptor().setValue(Descriptor.MAXIMUM_DEPTH, "1");
      request.setContent(new Object[] { "1+1" });
      // The replies are redirected by request ID before sending, so a fast reply cannot be missed.
      Worker.getLocalWorker().getMessageCenter().getIncomingMessageBox().redirectRepliesTo(request.getDescriptor().getValue(Descriptor.ID), replies);
      Worker.getLocalWorker().getMessageCenter().getOutgoingMessageBox().addMessage(request);
    }
    for (int i = 0; i < 200 && replies.getMessageCount() < 2; i++) {
      Thread.sleep(100);
    }
    Vector subjects = new Vector();
    while (replies.getMessageCount() > 0) {
      subjects.add(replies.getNextMessage().getDescriptor().getValue(Descriptor.SUBJECT));
    }
    // Replies arrive in no fixed order, so the check is contains.
    assertTrue(subjects.toString(), subjects.contains("worker does not have the skill for doing what you ask"));
    assertTrue(subjects.toString(), subjects.contains("the worker does not have the strategy you want"));
  }

  /**
   * Tests run in name order, and this name sorts last. It must stay last, because destroying the
   * remote breaks every test that needs it.
   */
  @Test
  public void workerLossIsSeenByTheOther() throws Exception {
    getRemoteCV();
    remote.destroy();
    assertTrue(localOut.toString(), waitFor(localOut, "connection to remote lost", 1));
    assertTrue(Worker.getLocalWorker().getAccessibleWorkers().isEmpty());
  }

  @Test
  public void contentIsSpokenInEitherLanguage() throws Exception {
    String[] languages = { null, SpeakingBobXML.class.getName() };
    for (int i = 0; i < languages.length; i++) {
      Message message = new Message();
      if (languages[i] != null) {
        message.getDescriptor().setValue(Descriptor.CONTENT_LANGUAGE, languages[i]);
      }
      Vector content = new Vector();
      content.add("text");
      content.add(new Integer(3));
      message.setContent(content);
      Message read = Message.read(new ByteArrayInputStream(written(message)));
      assertEquals(content, read.getContent());
    }
    // a negative content length is an IOException, which ends the connection
    byte[] bytes = written(new Message());
    ByteArrayInputStream in = new ByteArrayInputStream(bytes);
    Header.read(in);
    Descriptor.read(in);
    // After the header and descriptor, bytes.length - available() is the offset of the content
    // length. Four 0xff bytes make it -1 as an int.
    Arrays.fill(bytes, bytes.length - in.available(), bytes.length - in.available() + 4, (byte) 0xff);
    try {
      Message.read(new ByteArrayInputStream(bytes));
      fail();
    } catch (IOException ex) {
    }
    Message message = new Message();
    message.getDescriptor().setValue(Descriptor.CONTENT_LANGUAGE, "no.such.Language");
    try {
      Message.write(message, new ByteArrayOutputStream());
      fail();
    } catch (IllegalStateException ex) {
      // An unknown content language fails when writing, not when reading.
      assertEquals("worker does not have the right strategy no.such.Language", ex.getMessage());
    }
  }

  private static byte[] written(Message message) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    Message.write(message, bytes);
    return bytes.toByteArray();
  }

  @Test
  public void messageForABrokenAndAWorkingConnectionIsSentOnce() throws Exception {
    CV cv = getRemoteCV();
    final int[] sends = { 0 };
    Connection broken = new Connection() {
      protected boolean sendMessageImpl(Message msg) {
        sends[0]++;
        return false;
      }

      protected Message receiveMessageImpl() {
        return null;
      }
    };
    // A connection whose sends always fail, announced to the local worker through the private
    // fireWorkerDiscovered.
    CV brokenCV = new CV();
    brokenCV.setWorkerId("broken");
    brokenCV.setConnection(broken);
    broken.setTargetWorker(brokenCV);
    NetworkInterfaceModule module = Worker.getLocalWorker().getNetworkInterface().getLocalDeviceScanner();
    Method fire = NetworkInterfaceModule.class.getDeclaredMethod("fireWorkerDiscovered", new Class[] { NetworkInterfaceModule.class, CV.class });
    fire.setAccessible(true);
    fire.invoke(module, new Object[] { module, brokenCV });

    MessageBox replies = new MessageBox();
    Message request = new Message();
    // The recipients are separated by '|'.
    request.getHeader().setRecipient("broken|remote");
    request.getDescriptor().setValue(Descriptor.INVOLVED_SKILL, "no.such.Skill");
    request.setContent(new Object[0]);
    Worker.getLocalWorker().getMessageCenter().getIncomingMessageBox().redirectRepliesTo(request.getDescriptor().getValue(Descriptor.ID), replies);
    Worker.getLocalWorker().getMessageCenter().getOutgoingMessageBox().addMessage(request);
    for (int i = 0; i < 200 && replies.getMessageCount() == 0; i++) {
      Thread.sleep(100);
    }
    // The extra 3 s gives any resend time to be counted.
    Thread.sleep(3000);
    assertEquals(1, sends[0]);
    assertEquals(1, replies.getMessageCount());
    // After the failed send, the broken worker is dropped and only the remote stays accessible.
    assertEquals(Collections.singleton(cv), new HashSet(Worker.getLocalWorker().getAccessibleWorkers()));
  }

  @Test(timeout = 20000)
  public void bcCalculatorEndsItsProcessAndRejectsAMalformedExpression() throws Exception {
    BcBasedCalculator bc = new BcBasedCalculator();
    assertEquals(2.0, bc.evaluate("1+1"), 0.0);
    try {
      bc.evaluate("3+");
      fail();
    } catch (IllegalArgumentException ex) {
    }
    // bc must end after every evaluate, including a failed one. It is polled for up to 50 × 100
    // ms.
    for (int i = 0; ProcessHandle.current().children().anyMatch(p -> p.info().command().orElse("").endsWith("/bc")); i++) {
      assertTrue(i < 50);
      Thread.sleep(100);
    }
  }

  @Test
  public void noResultInTimeIsATimeout() {
    Calculator calc = (Calculator) Worker.getLocalWorker().getMemory().getKnowledgeContent(Calculator.class.getName(), Calculator.class, null);
    // This worker has no connection, so no result can arrive within the 200 ms wait.
    CV nobody = new CV();
    nobody.setWorkerId("nobody");
    calc.setExecutors(new CV[] { nobody });
    calc.setWaitDuration(200L);
    try {
      calc.evaluate("1+1");
      fail();
    } catch (TimeoutException ex) {
    }
  }
}
