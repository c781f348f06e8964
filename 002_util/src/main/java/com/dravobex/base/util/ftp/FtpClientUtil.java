package com.dravobex.base.util.ftp;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FtpClientUtil {
	private static Logger logger = LoggerFactory.getLogger(FtpClientUtil.class);
	private volatile static FTPClient ftpClient = null;
	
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
		
		if(ftpClient == null || !ftpClient.isAvailable()) {
			synchronized(FtpClientUtil.class) {
				if(ftpClient == null || !ftpClient.isAvailable()) {
					ftpClient = new FTPClient();
					try {
						//21为ftp的默认端口号
						if(ftpPort <=0) {
							ftpPort = 21;
						}
						if(StringUtils.isBlank(userName)) {
							userName = "anonymous";
						}
						ftpClient.connect(ip, ftpPort);
						ftpClient.login(userName, password);
						ftpClient.setDataTimeout(120 * 1000);
						ftpClient.enterLocalPassiveMode();
						ftpClient.setBufferSize(1024);
					    ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
					    ftpClient.setControlEncoding("GBK");
					} catch (IOException e) {
						logger.error("create ftp client fail,",e);
						throw new RuntimeException("create ftp client fail,"+e.getMessage());
					}
				}
			}
		}
		
		return ftpClient;
	}
}
