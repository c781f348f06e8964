/*
 * Downloads, uploads, deletes and lists files on an FTP server described by an FtpConfig. Each
 * method asks FtpClientUtil for the calling thread's cached, logged-in client, so the connection
 * is reused across calls with the same settings and is not closed here. That client and its
 * working directory persist, so upload, delete and list change into a directory and reset to "/"
 * in finally; the download methods pass full paths instead. Failures are logged and rethrown, in
 * places wrapped in RuntimeException.
 */
package com.dravobex.base.util.ftp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ftp 客户端工具类
 *
 */
public class FtpUtil {
	private static Logger logger = LoggerFactory.getLogger(FtpUtil.class);

	/**
	 * 下载ftp中的文件到本地
	 * 
	 * @param ftpConfig
	 * @param ftpFilePath
	 *            要下载的文件的路径（从FTP服务器一级目录开始）
	 * @param localFilePath
	 *            要下载到本地的路径
	 * @return
	 */
	public static boolean downFileFromFtp(FtpConfig ftpConfig, String ftpFilePath, String localFilePath) {
		FTPClient ftpClient = null;
		FileOutputStream fos = null;

		try {
			if(StringUtils.isBlank(ftpFilePath)) {
				throw new IllegalArgumentException("需要下载的文件路径不能为空");
			}
			ftpClient = FtpClientUtil.getFtpClient(ftpConfig.getIp(), ftpConfig.getPort(), ftpConfig.getUserName(),
					ftpConfig.getPassword());

			//检查本地的文件夹路径，不存在给创建出来
			String localFileDir = new File(localFilePath).getAbsoluteFile().getParent();
			// The parent above comes from the absolute path, so a bare name such as "out.bin"
			// gives the current directory instead of null; mkdirs then creates any missing levels.
			File file = new File(localFileDir);
			if (!file.exists()) {
				file.mkdirs();
			}

			long startTime = System.currentTimeMillis();
			logger.info("[FtpUtil.downFileFromFtp] downloadFile:{} start:{}",ftpFilePath,startTime);
			//检查FTP服务器上是否存在文件
			FTPFile[] ftpFile = ftpClient.listFiles(ftpFilePath);
			// The listing serves as an existence check. It raises before any local stream is
			// opened, so a missing remote file creates no local file.
			if(ftpFile == null || ftpFile.length <= 0) {
				throw new RuntimeException("文件"+ftpFilePath + "在FTP服务器中不存在");
			}
			//下载文件
			fos = new FileOutputStream(localFilePath);
			boolean flag = ftpClient.retrieveFile(ftpFilePath, fos);
			if(!flag) {
				logger.error("[FtpUtil.downFileFromFtp] downloadFile fail:{} spend time:{}",ftpFilePath,(System.currentTimeMillis() - startTime));
				throw new RuntimeException("无法从FTP服务器中下载该文件，无异常信息");
			}

			//增加文件权限
			File localFile = new File(localFilePath);
			localFile.setExecutable(true);

			logger.info("[FtpUtil.downFileFromFtp] downloadFile success,save file to {},spend time:{}",file.getAbsolutePath(),(System.currentTimeMillis() - startTime));
			// Every failure path throws, so a normal return always returns true.
			return flag;
		} catch (IOException e) {
			logger.error("[FtpUtil.downFileFromFtp] has a IOException error:", e);
			throw new RuntimeException("下载文件失败："+e.getMessage());
		} catch (Exception e) {
			logger.error("[FtpUtil.downFileFromFtp] has an error:", e);
			// This also catches the IllegalArgumentException for a blank path and the
			// RuntimeExceptions above, and rewraps each with the same message prefix.
			throw new RuntimeException("下载文件失败："+e.getMessage());
		} finally {
			try {
				// Runs on success and failure alike; fos is still null if the method failed before
				// opening it, which closeQuietly accepts.
				IOUtils.closeQuietly(fos);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 下载文件
	 * @param ftpConfig ftp服务器
	 * @param filePath 文件路径
	 * @param outputStream 输出流
	 * @return
	 * @throws IOException
	 */
	public static boolean downloadFile(FtpConfig ftpConfig, String filePath, OutputStream outputStream) throws IOException {
		// Only the path is checked for null. The caller owns outputStream: this method writes to
		// it but does not close it.
		Objects.requireNonNull(filePath);
		FTPClient ftpClient = FtpClientUtil.getFtpClient(ftpConfig.getIp(), ftpConfig.getPort(), ftpConfig.getUserName(),
				ftpConfig.getPassword());

		//检查FTP服务器上是否存在文件
		FTPFile[] ftpFiles = ftpClient.listFiles(filePath);
		// A missing file raises FileNotFoundException; otherwise the transfer's own true or false
		// result is returned.
		if(ftpFiles != null && ftpFiles.length > 0) {
			//下载文件
			return ftpClient.retrieveFile(filePath, outputStream);
		}else{
			throw new FileNotFoundException("文件"+filePath + "在FTP服务器中不存在");
		}
	}
	
	/**
	 * 读取文件
	 * @param ftpConfig ftp服务器
	 * @param filePath 文件路径
	 * @return
	 * @throws IOException
	 */
	public static byte[] readFile(FtpConfig ftpConfig, String filePath) throws IOException {
		// The whole remote file is buffered in memory before toByteArray copies it out.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		downloadFile(ftpConfig, filePath, outputStream);
		return outputStream.toByteArray();
	}

	/**
	 * 上传本地文件到FTP服务器
	 */
	public static boolean uploadFileToFtp(FtpConfig ftpConfig, String srcFilePath, String ftpSaveFileName,
			String ftpSaveDir) throws Exception {
		File srcFile = new File(srcFilePath);
		// The stream opened here is closed by the overload below in its finally block.
		FileInputStream fis = new FileInputStream(srcFile);
		return uploadFileToFtp(ftpConfig, fis, ftpSaveFileName, ftpSaveDir);
	}
	
	/**
	 * 上传文件到FTP服务器
	 * @param ftpConfig
	 * @param inputStream 输入流
	 * @param ftpSaveFileName
	 * @param ftpSaveDir
	 * @return
	 * @throws Exception
	 */
	public static boolean uploadFileToFtp(FtpConfig ftpConfig, InputStream inputStream, 
			String ftpSaveFileName, String ftpSaveDir) throws Exception {

		FTPClient ftpClient = null;

		try {
			boolean successFlag;
			ftpClient = FtpClientUtil.getFtpClient(ftpConfig.getIp(), ftpConfig.getPort(), ftpConfig.getUserName(),
					ftpConfig.getPassword());
			
			//判断ftp服务器中的文件夹是否存在,不存在逐级创建即可。
			boolean changeDirFlag = ftpClient.changeWorkingDirectory(ftpSaveDir);
			if (changeDirFlag == false) {
				// Creates each ancestor in turn and then the full path. For "/a/b/c": the slash at
				// 2 makes "/a", the slash at 4 makes "/a/b", indexOf then returns -1, and the line
				// after makes "/a/b/c". Starting the search at 1 skips a leading slash.
				// makeDirectory results are not checked, because the second changeWorkingDirectory
				// decides success.
				for (int i = ftpSaveDir.indexOf('/', 1); i > 0; i = ftpSaveDir.indexOf('/', i + 1)) {
					ftpClient.makeDirectory(ftpSaveDir.substring(0, i));
				}
				ftpClient.makeDirectory(ftpSaveDir);
				changeDirFlag = ftpClient.changeWorkingDirectory(ftpSaveDir);
			}

			ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
			// storeFile runs only if the directory was entered, so a failed change returns false
			// without uploading. ftpSaveFileName is resolved relative to ftpSaveDir.
			successFlag = changeDirFlag && ftpClient.storeFile(ftpSaveFileName, inputStream);
			
			
			return successFlag;
		} catch (Exception e) {
			logger.error("[FtpUtil.downFileFromFtp] has an error:", e);
			throw e;
		} finally {
			try {
				// The input stream is closed whatever the outcome, and the directory is reset to
				// "/" because the next call on this thread's cached client would otherwise start
				// in ftpSaveDir.
				IOUtils.closeQuietly(inputStream);
				ftpClient.changeWorkingDirectory("/");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除FTP服务器中的文件
	 */
	public static boolean deleteFileFromFtp(FtpConfig ftpConfig, String fileName, String filePath) throws Exception {

		FTPClient ftpClient = null;

		try {
			boolean successFlag;

			ftpClient = FtpClientUtil.getFtpClient(ftpConfig.getIp(), ftpConfig.getPort(), ftpConfig.getUserName(),
					ftpConfig.getPassword());
			
			//判断ftp服务器中的文件夹是否存在
			boolean changeDirFlag = ftpClient.changeWorkingDirectory(filePath);
			// A missing directory is an exception, not a false return. Once it is the working
			// directory, fileName below is resolved relative to it.
			if(!changeDirFlag) {
				logger.error("[FtpUtil.deleteFileFromFtp] has an error {} filePath is not exist.",filePath);
				throw new RuntimeException("FTP服务器中" + filePath +" 目录不存在.");
			}

			//检查FTP服务器上是否存在文件
			FTPFile[] ftpFile = ftpClient.listFiles(fileName);
			// A missing file also throws, so only deleteFile's own result can make the method
			// return false.
			if(ftpFile == null || ftpFile.length <= 0) {
				throw new RuntimeException("FTP服务器中" + filePath + "目录下不存在文件" + fileName);
			}

			//删除文件
			successFlag = ftpClient.deleteFile(fileName);

			return successFlag;
		} catch (Exception e) {
			logger.error("[FtpUtil.deleteFileFromFtp] has an error:", e);
			throw e;
		} finally {
			try {
				// Returns the shared client to the root directory for the thread's next call.
				ftpClient.changeWorkingDirectory("/");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 列出FTP目录里面的文件
	 * 
	 * @param ftpConfig
	 * @param filePath 要列出的目录的路径（从FTP服务器一级目录开始）
	 * @return
	 */
	public static List<Map<String, Object>> listFiles(FtpConfig ftpConfig, String filePath) throws Exception {

		FTPClient ftpClient = null;
		List<Map<String, Object>> resultList = new ArrayList<>();

		try {

			ftpClient = FtpClientUtil.getFtpClient(ftpConfig.getIp(), ftpConfig.getPort(), ftpConfig.getUserName(),
					ftpConfig.getPassword());

			// Set on the thread's cached client, so UTF-8 stays in effect for later calls on this
			// thread until getFtpClient builds a new client with GBK.
			ftpClient.setControlEncoding("UTF8");
			
			//判断ftp服务器中的文件夹是否存在
			boolean changeDirFlag = ftpClient.changeWorkingDirectory(filePath);
			if(!changeDirFlag) {
				logger.error("[FtpUtil.deleteFileFromFtp] has an error {} filePath is not exist.",filePath);
				throw new RuntimeException("FTP服务器中" + filePath +" 目录不存在.");
			}
			
			//检查FTP服务器上是否存在文件
			FTPFile[] ftpFile = ftpClient.listFiles();
			// An empty directory is treated as an error, not returned as an empty list.
			if(ftpFile == null || ftpFile.length <= 0) {
				throw new RuntimeException("FTP服务器中" + filePath + "目录下不存在文件");
			}
			
			// Each entry, subdirectories included, becomes a map with keys "name", "size" (a long)
			// and "asDir".
			for(FTPFile file : ftpFile) {
				Map<String, Object> map = new HashMap<>();
				map.put("name", file.getName());
				map.put("size", file.getSize());
				map.put("asDir", file.isDirectory());
				resultList.add(map);
			}
				
			return resultList;
		} catch (Exception e) {
			logger.error("[FtpUtil.deleteFileFromFtp] has an error:", e);
			throw e;
		} finally {
			try {
				ftpClient.changeWorkingDirectory("/");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Mutable connection settings. All four values are passed on every call and together decide
	 * whether FtpClientUtil reuses the thread's client. A port of 0 or less and a blank user name
	 * are replaced by defaults only when a connection is made.
	 */
	public static class FtpConfig{
		private String ip;
		private int port;
		private String userName;
		private String password;
		
		
		public FtpConfig(String ip, int port, String userName, String password) {
			super();
			this.ip = ip;
			this.port = port;
			this.userName = userName;
			this.password = password;
		}
		public String getIp() {
			return ip;
		}
		public void setIp(String ip) {
			this.ip = ip;
		}
		public int getPort() {
			return port;
		}
		public void setPort(int port) {
			this.port = port;
		}
		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public String getPassword() {
			return password;
		}
		public void setPassword(String password) {
			this.password = password;
		}
		
		
	}

}
