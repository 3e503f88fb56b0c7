package it.dao.util;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.ProxyHTTP;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import it.dao.util.log.DaoLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 
 * <b>SFTPClient</b> is Util class that provides Connectivity to the SFTP and 
 * allows file download and upload from and to SFTP location.
 */
public class SFTPClient {

	private JSch p_jsch                          = null;
	private com.jcraft.jsch.Session p_session    = null;
	private com.jcraft.jsch.Channel p_channel    = null;
	private ChannelSftp p_channelSftp            = null;
	private final String p_host;
	private final Integer p_port;
	private final String p_username;
	private final String p_password;
	private static final Logger p_log = new DaoLogger().getLogger(SFTPClient.class);
	
	/**
	 * 
	 * <b>Parameterized Constructor</b> of SFTPClient
	 * @param host
	 * @param port
	 * @param username
	 * @param password
	 */
	public SFTPClient(String host, Integer port, String username, String password) {
		this.p_host = host;
		this.p_port = port;
		this.p_username = username;
		this.p_password = password;
	}

	/**
	 * This method tries to make SFTP connection using the available SFTP configuration parameters
	 * @throws JSchException
	 */
	public void connect() throws JSchException {

		p_session    = null;
		p_channel    = null;
		p_channelSftp  = null;

		try
	  {
			p_jsch         = new JSch();
			p_jsch.setKnownHosts("~/.ssh/known_hosts");
			// Get an SFTP Session
			p_session    = p_jsch.getSession(p_username, p_host, p_port);
			// Set Password
			p_session.setPassword(p_password);
			// Set the StrictHostKeyChecking to "yes": the host key must be in the user's known_hosts
			java.util.Properties config = new java.util.Properties();
			config.put("StrictHostKeyChecking", "yes");
			p_session.setConfig(config);
			// Check if SFTP Proxy has been enabled. If has been, set the proxy on the session
			isSftpProxyEnabled(p_session);
			// Connect to the SFTP
			long lStartTime = new Date().getTime();
			p_log.info("Connecting to the sftp...");
			p_session.connect();
			p_log.info("Connected to the sftp.");
			long lEndTime = new Date().getTime();
			p_log.info("---------------------------------------------");
			p_log.info("Connected to SFTP in : "+(lEndTime - lStartTime)) ;
			// Open a channel for SFTP
			p_channel    = p_session.openChannel("sftp");
			p_channel.connect();
			p_channelSftp  = (ChannelSftp) p_channel;
		} catch (JSchException exception) {
			p_log.error(exception.getMessage());
			throw exception;
		}
	}

	public void disconnect(){

		if(p_channelSftp !=null){
			p_channelSftp.exit();
		}
		if(p_channel!=null){
		p_channel.disconnect();
		}
		if(p_session!=null){
			p_session.disconnect();
		}
	}

	public ChannelSftp getSFTPChannel() {
		return p_channelSftp;
	}

	public void upload(String directory, String uploadFile) throws Exception {
		File file = new File(uploadFile);
		if (file.exists()) {
			try {
				java.util.Vector content = p_channelSftp.ls(directory);
				if (content == null) {
					p_channelSftp.mkdir(directory);
					p_log.info("mkdir:" + directory);
				}
			} catch (com.jcraft.jsch.SftpException e) {
				p_channelSftp.mkdir(directory);
			}
			p_channelSftp.cd(directory);
			p_log.info("directory: " + directory);

			if (file.isFile()) {
				InputStream ins = new FileInputStream(file);
				try {
					p_channelSftp.put(ins, new String(file.getName().getBytes(),
							"UTF-8"));
				} finally {
					ins.close();
				}
			} else {
				File[] files = file.listFiles();
				for (File file2 : files) {
					String dir = file2.getAbsolutePath();
					// each subdirectory goes below the current remote directory
					String target = directory;
					if (file2.isDirectory()) {
						String str = dir.substring(dir
								.lastIndexOf(File.separator));
						target = directory + str;
					}
					p_log.info("directory is :" + target);
					upload(target, dir);
				}
			}
		}
	}
	
	public void upload_xxx(String fileName, String newName, String destFolder) throws Exception {
		Session session  = null;
    Channel channel  = null;
    ChannelSftp channelSftp = null;
    try
  	    {
	        JSch jsch      = new JSch();
	        jsch.setKnownHosts("~/.ssh/known_hosts");
	        session      = jsch.getSession(p_username, p_host,p_port);
	        // Set Password
	        session.setPassword(p_password);
		    // Set the StrictHostKeyChecking to "yes": the host key must be in the user's known_hosts
		      java.util.Properties config = new java.util.Properties();
		      config.put("StrictHostKeyChecking", "yes");
		      session.setConfig(config);
		 // Check if SFTP Proxy has been enabled. If has been, set the proxy on the session
		     isSftpProxyEnabled(session);
			 // Connect to the SFTP
		     long lStartTime = new Date().getTime();
			 p_log.info("Connecting to the sftp...");
			 session.connect();
			 p_log.info("Connected to the sftp.");
			 long lEndTime = new Date().getTime();
			 p_log.info("---------------------------------------------");
			 p_log.info("Connected to SFTP in : "+(lEndTime - lStartTime)) ;
			// Open a channel for SFTP
			 channel = session.openChannel("sftp");
			 channel.connect();
			 channelSftp = (ChannelSftp)channel; 
			 
			 channelSftp.cd(destFolder);
			 File file=new File(fileName);
			 FileInputStream fileInputStream = new FileInputStream(file);
			 channelSftp.put(fileInputStream, newName);
			 fileInputStream.close();
			 fileInputStream=null;
	  		  }catch(Exception exception){
	  			p_log.error(exception.getMessage());
	  			throw exception;
	  		}finally{
	  			// Disconnects all the channels and sessions
	  			if(channelSftp!=null){
	  				channelSftp.exit();
	  			}
	  			if(channel!=null){
	  			  channel.disconnect();
	  			}
	  			if(session!=null){
	  				session.disconnect();
	  			}
	  			
	  		}
			     
	}
	
	 /**
   * This method checks whether the SFTP proxy is enabled.
   * if Proxy has been enabled, set the proxy in the session
   * @param session
   */
  private void isSftpProxyEnabled(Session session){
    boolean isSftpProxyEnabled = Boolean.valueOf("<sftp.proxy.enable>");
    if(isSftpProxyEnabled)
      session.setProxy(new ProxyHTTP(p_host, p_port));
    p_log.info("Proxy status: "+isSftpProxyEnabled);
  }

  /**
   * This method is used to download the file from SFTP.
   * It takes four parameters as input.
   * @param String remoteFolder Remote folder to download the files from.
   * @param String localFolder Local Folder to download the file.
   * @param CustomLsSelector [selector] Custom LsEntrySelector implementation specifies which file to be lists
   * @param boolean deleteRemote To delete the remote file.
   * @return ArrayList<String> listOfFile Contains the list of file(s) downloaded from SFTP.
   */
  public ArrayList<String> download( String remoteFolder, String localFolder, 
                                           CustomLsSelector selector, boolean deleteRemote) {

		ArrayList<String> result           = new ArrayList<String>();    //OUTPUT LISTA FILE NOMI
		final String method                = "download(String folder, String event, String locale)";
		Session session                    = null;                       //OGG PER SETTAGGI SESSIONE JCRAFT.
		Channel channel                    = null;                       //OOGGETTO X APPRTURA CANALE CONN.SFTP
		ChannelSftp channelSftp            = null;                       //OGG X CHIAMATE FUNZ. SFTP    

		try {

			JSch jsch      = new JSch();
			jsch.setKnownHosts("~/.ssh/known_hosts");
			session        = jsch.getSession(p_username, p_host, p_port);  //SETTAGGI SESSIONE CONNESSIONE SFTP                               
			session.setPassword(p_password);
			java.util.Properties config = new java.util.Properties();      // Set the StrictHostKeyChecking to "yes": the host key must be in the user's known_hosts
			config.put("StrictHostKeyChecking", "yes");
			session.setConfig(config);
			isSftpProxyEnabled(session);                               // Set proxy in case it has been enabled
			long lStartTime = new Date().getTime();                    // Connect to the SFTP
			p_log.info("Connecting to the sftp...");
			session.connect();
			p_log.info("Connected to the sftp.");
			long lEndTime = new Date().getTime();
			p_log.info("---------------------------------------------");
			p_log.info("Connected to SFTP in : "+(lEndTime - lStartTime)) ;
			channel        = session.openChannel("sftp");
			channel.connect();
			channelSftp    = (ChannelSftp)channel; 
			
			//STEP IN 
			try {
				channelSftp.cd(remoteFolder);                        // Change the directory on the SFTP Location
			} catch (SftpException sftpException)  {
				p_log.error("Failed to change the directory in sftp. " + sftpException.getMessage());
				return result;                                       // cartella remota assente: nessun file scaricato ne' cancellato
			}

			//STEP RETRY FILE 
			channelSftp.ls(new StringBuilder("*").toString(), selector);
			Vector<ChannelSftp.LsEntry> lsEntries = selector.getEntries();

			if (lsEntries.isEmpty()) {                                  //il file non esista
				p_log.info("No file exist in the specified sftp folder location.");
			}

			for (ChannelSftp.LsEntry entry : lsEntries) { 
				try {
					//DOWNLOAD FILE PRESENTE SU SFTP
					channelSftp.get(entry.getFilename(), 
							new StringBuilder(localFolder).append(File.separator)
							.append(entry.getFilename()).toString());
					
					//solo nomi file senza percorso
					result.add(entry.getFilename());                 
				} catch (SftpException sftpException) {
					p_log.error("Failed to download the file the sftp folder location. " + sftpException.getMessage());
				}
			}
			
			if (deleteRemote) {
				for (ChannelSftp.LsEntry entry : lsEntries) {         //CANCELLO FILE DOWNLOADATO DA SFTP
					if (!result.contains(entry.getFilename())) {
						continue;
					}
					try {
						channelSftp.rm(entry.getFilename());
					} catch (SftpException sftpException)  {
						p_log.error("Failed to delete the file from the sftp folder location. " + sftpException.getMessage());
					}
				}
			}
		} catch(Exception exception){
			p_log.error("Failed to download the file(s) from SFTP. " + exception.getMessage());
		}finally{

			if(channelSftp!=null){
				channelSftp.exit();
			}
			if(channel!=null){
				channel.disconnect();
			}
			if(session!=null){
				session.disconnect();
			}
		}          
		return result;
  }

	public interface CustomLsSelector extends ChannelSftp.LsEntrySelector
	{
		public Vector<ChannelSftp.LsEntry> getEntries();
		public void setListExclude(ArrayList<String> list);
	}
}
