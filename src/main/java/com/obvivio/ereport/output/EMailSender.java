package com.obvivio.ereport.output;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.common.ResourceManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Sends the report outputs by e-mail: one SMTP session (RFC 5321) with the server given as
 * "host" or "host:port" (port 25 by default), carrying a MIME multipart message whose first part
 * holds the notes and whose further parts hold the attachments, all base64 encoded.
 * A host that cannot be resolved throws UnknownHostException and an unreachable one the
 * socket's exception (NoRouteToHostException, ConnectException); a refused command throws an
 * IOException with the server's reply.
 */
class EMailSender
{
	private static final transient ResourceManager RM = ACJOutputProcessor.RM;
	private static final String CRLF = "\r\n";

	private String sHost = null;
	private int iPort = 25;

	EMailSender( String sSmtpServer )
	{
		sHost = sSmtpServer.trim();
		int i = sHost.lastIndexOf( ':' );
		if ( i > 0 && sHost.indexOf( ':' ) == i )
		{
			iPort = Integer.parseInt( sHost.substring( i + 1 ).trim() );
			sHost = sHost.substring( 0, i ).trim();
		}
	}

	/**
	 * Sends one message to all recipients.
	 * @param sSender the sender's address
	 * @param vRecipients the recipients' addresses (Strings)
	 * @param sSubject the subject, may be null
	 * @param sNotes the message text, may be null
	 * @param vAttachmentNames the attachment names; with no streams these are the files to attach
	 * @param vAttachments ByteArrayOutputStreams holding the attachments, name i for stream i; or null
	 */
	void send( String sSender, Vector vRecipients, String sSubject, String sNotes, Vector vAttachmentNames, Vector vAttachments ) throws Exception
	{
		Globals.debugMessage( MessageFormat.format( RM.getString( R_output.DBG_MSG_CONN_TO_SMTP_HOSTID ), new Object[] { sHost } ) );
		InetAddress address = InetAddress.getByName( sHost );
		Socket socket = new Socket( address, iPort );
		Globals.debugMessageLN( RM.getString( R_output.DBG_MSG_DONE ) );
		try
		{
			BufferedReader in = new BufferedReader( new InputStreamReader( socket.getInputStream(), "ISO-8859-1" ) );
			OutputStream out = socket.getOutputStream();
			reply( in, 220 );
			String sLocalHost;
			try
			{
				sLocalHost = InetAddress.getLocalHost().getHostName();
			}
			catch ( Exception ex )
			{
				sLocalHost = "localhost";
			}
			command( in, out, "HELO " + sLocalHost, 250 );
			command( in, out, "MAIL FROM:<" + sSender.trim() + ">", 250 );
			StringBuffer sbTo = new StringBuffer();
			for ( int i = 0; i < vRecipients.size(); i++ )
			{
				String sRecipient = ( (String) vRecipients.elementAt( i ) ).trim();
				command( in, out, "RCPT TO:<" + sRecipient + ">", 250 );
				sbTo.append( i > 0 ? ", " : "" ).append( sRecipient );
			}
			command( in, out, "DATA", 354 );

			String sBoundary = "----=_EMailSender_" + System.currentTimeMillis();
			StringBuffer sb = new StringBuffer();
			sb.append( "From: " ).append( sSender.trim() ).append( CRLF );
			sb.append( "To: " ).append( sbTo ).append( CRLF );
			sb.append( "Subject: " ).append( encodeHeader( sSubject == null ? "" : sSubject ) ).append( CRLF );
			sb.append( "Date: " ).append( new SimpleDateFormat( "EEE, dd MMM yyyy HH:mm:ss Z", Locale.US ).format( new Date() ) ).append( CRLF );
			sb.append( "MIME-Version: 1.0" ).append( CRLF );
			sb.append( "Content-Type: multipart/mixed; boundary=\"" ).append( sBoundary ).append( "\"" ).append( CRLF );
			sb.append( CRLF );
			sb.append( "--" ).append( sBoundary ).append( CRLF );
			sb.append( "Content-Type: text/plain; charset=UTF-8" ).append( CRLF );
			sb.append( "Content-Transfer-Encoding: base64" ).append( CRLF ).append( CRLF );
			sb.append( encode( ( sNotes == null ? "" : sNotes ).getBytes( "UTF-8" ) ) ).append( CRLF );
			out.write( sb.toString().getBytes( "ISO-8859-1" ) );

			Globals.debugMessage( RM.getString( R_output.DBG_MSG_ATTACHING_FILES ) );
			int iCount = vAttachmentNames == null ? 0 : vAttachmentNames.size();
			if ( vAttachments != null && vAttachments.size() < iCount )
				iCount = vAttachments.size();
			for ( int i = 0; i < iCount; i++ )
			{
				String sName = ( (String) vAttachmentNames.elementAt( i ) ).trim();
				byte[] baData = vAttachments != null ? ( (ByteArrayOutputStream) vAttachments.elementAt( i ) ).toByteArray() : readFile( sName );
				String sFileName = new File( sName ).getName();
				Globals.debugMessage( "\n\t\t" + sFileName );
				sb = new StringBuffer();
				sb.append( "--" ).append( sBoundary ).append( CRLF );
				sb.append( "Content-Type: application/octet-stream; name=\"" ).append( sFileName ).append( "\"" ).append( CRLF );
				sb.append( "Content-Disposition: attachment; filename=\"" ).append( sFileName ).append( "\"" ).append( CRLF );
				sb.append( "Content-Transfer-Encoding: base64" ).append( CRLF ).append( CRLF );
				sb.append( encode( baData ) ).append( CRLF );
				out.write( sb.toString().getBytes( "ISO-8859-1" ) );
			}
			Globals.debugMessage( RM.getString( R_output.DBG_MSG_FINISHED_ATTACHING_FILES ) );
			Globals.debugMessageLN( RM.getString( R_output.DBG_MSG_DONE ) );

			Globals.debugMessage( RM.getString( R_output.DBG_MSG_SENDING_EMAIL ) );
			out.write( ( "--" + sBoundary + "--" + CRLF ).getBytes( "ISO-8859-1" ) );
			command( in, out, ".", 250 );
			command( in, out, "QUIT", 221 );
			Globals.debugMessageLN( RM.getString( R_output.DBG_MSG_SUCCESS ) );
		}
		finally
		{
			socket.close();
		}
	}

	/**
	 * Writes one command line and checks the server's reply code.
	 */
	private static String command( BufferedReader in, OutputStream out, String sCommand, int iExpected ) throws IOException
	{
		out.write( ( sCommand + CRLF ).getBytes( "ISO-8859-1" ) );
		out.flush();
		return reply( in, iExpected );
	}

	/**
	 * Reads a reply, one line or several ("250-..." up to "250 ..."); a code other than the
	 * expected one (251 passes for 250) throws with the reply text.
	 */
	private static String reply( BufferedReader in, int iExpected ) throws IOException
	{
		String sLine = in.readLine();
		if ( sLine == null )
			throw new IOException( "SMTP: connection closed" );
		StringBuffer sbReply = new StringBuffer( sLine );
		while ( sLine.length() > 3 && sLine.charAt( 3 ) == '-' )
		{
			sLine = in.readLine();
			if ( sLine == null )
				break;
			sbReply.append( "\n" ).append( sLine );
		}
		int iCode = -1;
		try
		{
			iCode = Integer.parseInt( sLine.substring( 0, 3 ) );
		}
		catch ( Exception ex ) { }
		if ( iCode != iExpected && !( iExpected == 250 && iCode == 251 ) )
			throw new IOException( "SMTP: " + sbReply );
		return sbReply.toString();
	}

	/**
	 * Base64 in lines of 76 characters, as MIME asks.
	 */
	private static String encode( byte[] ba )
	{
		return Base64.getMimeEncoder().encodeToString( ba );
	}

	/**
	 * A header text outside ASCII goes as an RFC 2047 encoded word.
	 */
	private static String encodeHeader( String s ) throws IOException
	{
		for ( int i = 0; i < s.length(); i++ )
		{
			if ( s.charAt( i ) > 126 || s.charAt( i ) < 32 )
				return "=?UTF-8?B?" + Base64.getEncoder().encodeToString( s.getBytes( "UTF-8" ) ) + "?=";
		}
		return s;
	}

	private static byte[] readFile( String sFileName ) throws IOException
	{
		FileInputStream fis = new FileInputStream( sFileName );
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ( ( len = fis.read( buf ) ) != -1 )
				baos.write( buf, 0, len );
			return baos.toByteArray();
		}
		finally
		{
			fis.close();
		}
	}
}
