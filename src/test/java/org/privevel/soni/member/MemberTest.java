package org.privevel.soni.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.privevel.soni.device.Device;
import org.privevel.soni.device.net.Message;
import org.telmevik.bob.DataBinder;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * GreenMail serves POP3 only: its SMTP side takes the JVM's default mail
 * session, which Member needs with its own authenticator. The mails are put
 * straight into the inbox.
 */
public class MemberTest {

	private static GreenMail greenMail;
	private static GreenMailUser user;

	@BeforeClass
	public static void startServer() {
		// Port 0 leaves the choice of port to the server; the real port is read after start().
		greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_POP3));
		greenMail.start();
		user = greenMail.setUser("member@localhost", "USERNAME", "PASSWORD");
		// The POP3 host and port go into the system properties before Member runs.
		System.setProperty("mail.pop3.host", "127.0.0.1");
		System.setProperty("mail.pop3.port", "" + greenMail.getPop3().getPort());
	}

	@AfterClass
	public static void stopServer() {
		greenMail.stop();
	}

	private static void deliver(String subject, String body) throws Exception {
		// A bare session is enough to build the mail, which is put straight into the inbox rather
		// than sent.
		MimeMessage email = new MimeMessage(Session.getInstance(new Properties()));
		email.setSubject(subject);
		email.setText(body);
		user.deliver(email);
	}

	private static void deliverSoNi(Object content) throws Exception {
		Message message = new Message();
		Device sender = new Device();
		sender.setIdentifier("laptop");
		message.setSender(sender);
		message.setContent(content);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new DataBinder.XML().serialize(message, out);
		// The body is the message's XML under the subject "SoNi message". The mail with another
		// subject below is expected to be rejected.
		deliver("SoNi message", out.toString("UTF-8"));
	}

	@Test
	public void soniMessagesArePrintedOthersRejectedAllDeleted() throws Throwable {
		deliverSoNi("hello Alice");
		deliver("Lunch?", "Not for SoNi");
		deliverSoNi("meeting at noon");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream systemOut = System.out;
		PrintStream systemErr = System.err;
		// The autoflushing streams capture what Member prints, and the finally block restores the
		// console for later tests.
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
		try {
			Member.main(new String[0]);
		}
		finally {
			System.setOut(systemOut);
			System.setErr(systemErr);
		}
		// Each SoNi message is expected on its own line, ended by the platform separator.
		String nl = System.getProperty("line.separator");
		assertEquals("hello Alice" + nl + "meeting at noon" + nl, out.toString());
		assertTrue(err.toString().contains("Rejecting e-mail: Lunch?"));
		// All three mails must be deleted, the rejected one included, so nothing is left to fetch.
		assertEquals(0, greenMail.getReceivedMessages().length);
		assertNull(new Member().getNextMessage());
	}
}
