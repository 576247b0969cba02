package org.telmevik.sogi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VersionTest {
  @Test
  public void mainComparesItsTwoVersions() {
    // Kept so finally can restore it; otherwise later tests would print into this buffer.
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    try {
      Version.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    // Trim drops any platform line separator.
    assertEquals("1", bytes.toString().trim());
  }

  @Test
  public void versionsCompareNumberByNumber() {
    Version v1 = new Version();
    v1.setValue("0.0.3");
    Version v2 = new Version();
    v2.setValue("0.0.2");
    Version v3 = new Version();
    v3.setValue("0.0.2.0");
    assertEquals(1, v1.compareTo(v2));
    assertEquals(-1, v2.compareTo(v1));
    // The extra trailing zero makes v3 rank higher.
    assertEquals(-1, v2.compareTo(v3));
    assertTrue(v2.equals(v2));
    try {
      v3.setValue("1..2");
      fail();
    } catch (IllegalArgumentException ex) {
    }
  }
}
