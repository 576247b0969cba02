package org.privevel.soni.member;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;

import org.privevel.soni.app.Job;
import org.privevel.soni.device.Device;
import org.privevel.soni.device.net.Message;
import org.telmevik.bob.BobException;
import org.telmevik.bob.DataBinder.XML;

/**
 * A class that represents the human that owns a device. A member can own
 * different devices.
 */
public class Member {

	/**
	 * This is a FIFO queue: getNextMessage refills it from the inbox only when it is empty and
	 * always removes from the head.
	 */
	private List messageList = new LinkedList();

	/** A human can have an identifier. */
	private Object identifier;

	/**
	 * Tell whether this member is connected or not.
	 */
	private boolean connected;

	/**
	 * A mapping between identifier of each device owned by this member on which
	 * we can perform a SoNi.
	 */
	private Map devices = new HashMap(); 

	/**
	 * Loads the only classes that a message read from an e-mail may be made
	 * of: the message, its devices and java.lang's values.
	 */
	private static final ClassLoader messageClassLoader = new ClassLoader(Member.class.getClassLoader()) {
		// Only Message, Device, String and the listed java.lang wrapper types pass. Any other
		// name, including other java.lang classes, fails before the parent loader is asked.
		protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
			if (!name.equals(Message.class.getName()) && !name.equals(Device.class.getName())
					&& !name.matches("java\\.lang\\.(String|Boolean|Character|Byte|Short|Integer|Long|Float|Double)"))
				throw new ClassNotFoundException(name);
			return super.loadClass(name, resolve);
		}
	};


	/**
	 * Execute a job as this member.
	 */
	public void execute(Job job) {
		// Not implemented
	}


	/**
	 * Return the next queued message, fetching new ones from the POP3 inbox
	 * when the queue is empty.
	 */
	public Message getNextMessage() {

		if (messageList.isEmpty()) {

			Properties props = System.getProperties();
			// putIfAbsent keeps a host already set by the caller, but it writes into the JVM-wide
			// system properties.
			props.putIfAbsent("mail.pop3.host", "pop.altern.org");

			// getDefaultInstance returns the JVM-wide default session, which is created on the
			// first call.
			Session session = Session.getDefaultInstance(props,
				new Authenticator() {
					public PasswordAuthentication getPasswordAuthentication() {
						return (new PasswordAuthentication("USERNAME", "PASSWORD"));
					}
				});

			session.setDebug(false);

			Store store = null;
			Folder folder = null;
			ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
			try {
				store = session.getStore("pop3");
				store.connect();

				// open the inbox folder
				folder = store.getFolder("INBOX");
				// Read-write access is needed so the DELETED flags below are expunged by
				// close(true).
				folder.open(Folder.READ_WRITE);

				// get the list of inbox messages
				javax.mail.Message[] messageArray = folder.getMessages();

				// Retrieve all messages with the correct subject.
				for (int i = 0; i < messageArray.length; i++) {
					
					javax.mail.Message email = messageArray[i];

					// delete the e-mail from the inbox
					email.setFlag(Flags.Flag.DELETED, true);
					String subject = email.getSubject();
					
					if (subject != null && subject.equals("SoNi message")) {

						try {
							
							// getBytes uses the platform default charset.
							byte[] bytes = email.getContent().toString().getBytes();
							
							InputStream is = new ByteArrayInputStream(bytes);
							// This limits context-loader class lookups to the allowed types for
							// this one call; the finally block restores the caller's loader even
							// on failure.
							Thread.currentThread().setContextClassLoader(messageClassLoader);
							messageList.add(new XML().deserialize(is));
						}
						catch (IOException ex) {
							// This aborts the whole fetch. Messages already queued stay in the
							// list, and the finally below closes without expunging, so every
							// e-mail stays on the server.
							throw new IllegalStateException();
						}
						catch (BobException ex) {
							throw new IllegalStateException();
						}
						finally {
							Thread.currentThread().setContextClassLoader(contextClassLoader);
						}
					}
					else
						System.err.println("Rejecting e-mail: " + subject);
				}

				// close the inbox
				folder.close(true);

				// This is reached only after every e-mail has been handled; the close(true) just
				// before it expunged all flagged e-mails.
				store.close();
			}
			catch (NoSuchProviderException ex) {
				ex.printStackTrace();
			}
			catch (MessagingException ex) {
				ex.printStackTrace();
			}
			finally {
				// closed here, its e-mails kept, if one of them or the server failed midway
				try {
					// The isOpen and isConnected checks skip anything the normal path already
					// closed.
					if (folder != null && folder.isOpen())
						folder.close(false);
					if (store != null && store.isConnected())
						store.close();
				}
				catch (MessagingException ex) {
					ex.printStackTrace();
				}
			}
		}

		// Null means the fetch found no matching e-mail or failed with a MessagingException.
		return messageList.isEmpty() ? null : (Message)messageList.remove(0);
	}


	/**
	 * Return all the devices owned by this member.
	 */
	public Device[] getDevices() {
		// This returns a new array in HashMap iteration order.
		return (Device[])devices.values().toArray(new Device[0]);
	}


	/**
	 * Return the device with the given identifier.
	 */
	public Device getDevice(String identifier){
		return (Device)devices.get(identifier);
	}

	
	/**
	 * Return the default device to be used. 
	 */
	public Device getDefaultDevice(){

		// This is not implemented yet.
		return null;
	}

	
	/**
	 * Main entry of the VM.
	 */
	public static void main(String[] arg) throws Throwable {
		Member member = new Member();
		// The loop stops on the first null, which means an inbox fetch yielded nothing.
		for (Message message; (message = member.getNextMessage()) != null;)
			System.out.println(message.getContent());
	}


	/**
	 * Return the identifier of this member.
	 */
	public Object getIdentifier() {
		return identifier;
	}
	

	/** Update the identifier of this member. */
	public void setIdentifier(Object identifier){
		this.identifier = identifier;
	}
}
