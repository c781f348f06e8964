/*
 * Fetches a URL with an HTTP GET and copies the response body into a caller's stream, into a given
 * file, or into a new file under a directory. Each call opens its own default HttpClient and
 * closes it in finally. doWriter copies the body in chunks and then consumes the entity.
 * Downloaded files are named from the Content-Disposition header or, if that gives no name, from
 * the millisecond clock.
 */
package com.dravobex.base.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.commons.io.FileExistsException;
import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class HttpDownloader {
    private static final int BUFFER_SIZE = 4 * 1024;

    /**
     * 拉取长链接中内容,并写入到流中
     *
     * @param url
     * @param out
     * @throws IOException
     */
    public static void write(String url, OutputStream out) throws IOException {
        CloseableHttpClient httpClient = null;
        try {
            HttpGet httpGet = new HttpGet(url);
            httpClient = HttpClients.createDefault();

            CloseableHttpResponse response = httpClient.execute(httpGet);

            // out is written but not closed here, so its owner must close it, as the File overload
            // does. Exceptions from execute or from the copy propagate after the client is closed.
            doWriter(response, out);
        } finally {
            if (httpClient != null) {
                try {
                    httpClient.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 拉取长链接中内容,并写入到流中
     *
     * @param url
     * @param target
     * @throws IOException
     */
    public static void write(String url, File target) throws IOException {
        // The file is created or truncated before the request is sent, so a failed request still
        // leaves it empty or partly written.
        try (FileOutputStream out = new FileOutputStream(target);) {
            write(url, out);
        }
    }

    public static File download(String url, File parent) throws IOException {
        return download(url, parent, true);
    }

    public static File download(String url, File parent, boolean override) throws IOException {
        CloseableHttpClient httpClient = null;

        OutputStream out = null;
        try {
            HttpGet httpGet = new HttpGet(url);
            httpClient = HttpClients.createDefault();

            CloseableHttpResponse response = httpClient.execute(httpGet);

            File filePath = createFilePath(response, parent);
            // With override false, an existing file makes the call throw FileExistsException
            // before any stream is opened, so the file's contents stay unchanged.
            if (!override && filePath.exists()) {
                throw new FileExistsException(filePath);
            }
            out = new FileOutputStream(filePath);

            doWriter(response, out);

            return filePath;
        } finally {
            // The client is closed before the file stream, and IOExceptions from either close are
            // swallowed.
            if (httpClient != null) {
                try {
                    httpClient.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {

                }
            }
        }
    }

    private static void doWriter(HttpResponse response, OutputStream out) throws IOException {
        HttpEntity httpEntity = response.getEntity();

        InputStream in = httpEntity.getContent();
        byte[] buffer = new byte[BUFFER_SIZE];

        int count;
        // read returns -1 at end of stream. Each pass writes only count bytes, because a read can
        // fill the buffer partly.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // Reads any content that remains and closes the entity's stream.
        EntityUtils.consume(httpEntity);
    }

    private static File createFilePath(HttpResponse response, File parent) {
        String fileName = getFileName(response);
        if (fileName == null) {
            fileName = getRandomFileName();
        }
        // keep only the last path segment so the server cannot write outside parent
        fileName = new File(fileName).getName();

        // For example, a header name of reports/a.pdf becomes parent/a.pdf.
        return new File(parent, fileName);
    }


    private static String getRandomFileName() {
        return String.valueOf(System.currentTimeMillis());
    }

    private static String getFileName(HttpResponse response) {
        String filename = null;
        Header firstHeader = response.getFirstHeader("Content-Disposition");
        if (firstHeader != null) {
            HeaderElement[] elements = firstHeader.getElements();
            // Only a header that parses to exactly one element is used. Its filename is
            // URL-decoded, so a%20b.txt becomes "a b.txt".
            if (elements.length == 1) {
                NameValuePair param = elements[0].getParameterByName("filename");
                if (param != null) {
                    try {
                        filename = URLDecoder.decode(param.getValue(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {

                    }
                }
            }
        }

        return filename;
    }
}
