/*
 * Hands out one logged-in FTPClient per thread, cached in a ThreadLocal and reused while it is
 * still available and is asked for the same host, port, user and password. Any other request
 * disconnects the old client and builds a new one in binary, passive mode with GBK control
 * encoding. Callers keep the returned client open; it stays on the thread for the next call.
 */
package com.dravobex.base.util.ftp;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FtpClientUtil {
	private static Logger logger = LoggerFactory.getLogger(FtpClientUtil.class);
	//FTPClient不是线程安全的：每个线程各用自己的客户端，并记下它所连的服务器与账号
	private static final ThreadLocal<FTPClient> ftpClients = new ThreadLocal<>();
	private static final ThreadLocal<String> ftpServers = new ThreadLocal<>();
	
	/**
	 * 获取FTP客户端对象
	 * 
	 * @param ip
	 * @param ftpPort
	 * @param userName
	 * @param password
	 * @return
	 */
	public static FTPClient getFtpClient(String ip, int ftpPort, String userName, String password) {
		
		FTPClient ftpClient = ftpClients.get();
		// The key holds the arguments before defaults are applied: port 0 and a blank user stay as
		// "0" and "" in it, so repeating that same call still matches.
		String server = ip + ":" + ftpPort + ":" + userName + ":" + password;
		// isAvailable rejects a client whose socket has closed. A changed key replaces the
		// connection, so each thread holds only one.
		if(ftpClient == null || !ftpClient.isAvailable() || !server.equals(ftpServers.get())) {
			try {
				if(ftpClient != null) {
					ftpClient.disconnect();
				}
				ftpClient = new FTPClient();
				//21为ftp的默认端口号
				if(ftpPort <=0) {
					ftpPort = FTPClient.DEFAULT_PORT;
				}
				if(StringUtils.isBlank(userName)) {
					userName = "anonymous";
				}
				ftpClient.connect(ip, ftpPort);
				// A rejected login is turned into an IOException, so it is handled like a
				// connection failure.
				if(!ftpClient.login(userName, password)) {
					throw new IOException("login fail");
				}
				// The data timeout is in milliseconds, so 120 * 1000 is two minutes.
				ftpClient.setDataTimeout(120 * 1000);
				ftpClient.enterLocalPassiveMode();
				ftpClient.setBufferSize(1024);
			    ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
			    ftpClient.setControlEncoding("GBK");
				// The ThreadLocals change only after setup succeeds. On failure they still hold
				// the old, already disconnected client, which isAvailable rejects next time.
				ftpClients.set(ftpClient);
				ftpServers.set(server);
			} catch (IOException e) {
				logger.error("create ftp client fail,",e);
				try {
					ftpClient.disconnect();
				} catch (IOException ignored) {
				}
				throw new RuntimeException("create ftp client fail,"+e.getMessage());
			}
		}
		
		return ftpClient;
	}
}
