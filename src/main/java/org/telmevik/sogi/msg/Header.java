package org.telmevik.sogi.msg;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Addressing part of a message: the recipient and the encryption method.
 */
public class Header {

	private String recipient = "";
	private String encryptionMethod = "";
	
	/**
	 * Constructs a Header with an empty recipient and encryption method.
	 */
	public Header() {
	}

	/**
	 * Method getEncryptionMethod.
	 * @return String
	 */
	public String getEncryptionMethod()
	{
		return encryptionMethod;
	}

	/**
	 * Method getRecipient.
	 * @return String
	 */
	public String getRecipient()
	{
		return recipient;
	}

	/**
	 * Method setEncryptionMethod.
	 * @param encryptionMethod The encryptionMethod to set
	 */
	public void setEncryptionMethod( String encryptionMethod )
	{
		this.encryptionMethod = encryptionMethod;
	}

	/**
	 * Method setRecipient.
	 * @param recipient The recipient to set
	 */
	public void setRecipient( String recipient )
	{
		this.recipient = recipient;
	}

	/**
	 * Writes the header to output stream os.
	 * @param header Header
	 * @param os OutputStream
	 * @throws IOException
	 */
	static void write(Header header, OutputStream os) throws IOException
	{
		DataOutputStream dos = new DataOutputStream(os);
		dos.writeUTF(header.getRecipient());
		dos.writeUTF(header.getEncryptionMethod());
	}

	/**
	 * Reads a header from an input stream.
	 * @param is InputStream
	 * @throws IOException
	 * @return Header
	 */
	public static Header read(InputStream is) throws IOException
	{
		Header header = new Header();
		DataInputStream dis = new DataInputStream(is);
		header.setRecipient(dis.readUTF());
		header.setEncryptionMethod(dis.readUTF());
		return header;
	}

}
