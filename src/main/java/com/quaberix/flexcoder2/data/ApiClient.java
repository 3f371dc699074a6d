/*
 * Sends GET requests, byte POSTs, attachment POSTs and file uploads through RequestClient, with
 * DynamicActivity.instance as the request context, and feeds each reply into AppConfig. Every
 * success handler first checks for the 8-byte reply prefix. It then either decrypts the rest when
 * encryption is enabled, or strips the prefix and runs decodeEscapes. It passes the text to
 * AppConfig.processResponse and then tells the DownloadListener. Byte and file bodies carry an
 * 8-digit, zero-padded length string. Failures reach the listener through notifyError, which
 * ignores a null listener.
 */
package com.quaberix.flexcoder2.data;

import android.net.Uri;
import android.util.Log;

import com.quaberix.flexcoder.http.AttachmentBody;
import com.quaberix.flexcoder.http.ByteStreamBody;
import com.quaberix.flexcoder.http.RequestCallback;
import com.quaberix.flexcoder.http.RequestClient;
import com.quaberix.flexcoder.http.UploadFileBody;
import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.activities.ResourceIds;
import com.quaberix.flexcoder2.listeners.DownloadListener;
import com.quaberix.flexcoder2.log.CommonUtils;
import com.quaberix.flexcoder2.log.ExceptionFormatter;
import com.quaberix.flexcoder2.log.Logger;
import com.quaberix.flexcoder2.managers.AppConfig;
import com.quaberix.flexcoder2.managers.CacheManager;
import com.quaberix.flexcoder2.managers.GeneralUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.Header;

public class ApiClient {

    private static ApiClient instance;
    Hashtable attachments;
    DownloadListener callback;
    String lastRequestUrl, lastRequestBody;
    /**
     * 10*1024*1024 is 10,485,760 bytes; postFile rejects any file longer than this before sending.
     */
    private static final long MAX_FILE_SIZE = 10*1024*1024;
    /**
     * Read from DynamicActivity.instance when the client is built, so that activity must exist
     * before the first getInstance call.
     */
    private final String largeFileError = DynamicActivity.instance.getString(ResourceIds.string.large_file_error);
    private Hashtable pendingAttachments;
    private ApiClient() {
    }

    /**
     * Lazily creates the shared client; synchronized so two threads cannot both see null and
     * create two clients.
     */
    public synchronized static ApiClient getInstance() {
        if (CommonUtils.isNull(instance)) {
            instance = new ApiClient();
        }
        return instance;
    }


    /**
     * After release the next getInstance builds a new client, which reads largeFileError again.
     */
    public synchronized static void releaseInstance() {
        CommonUtils.release(instance);
        instance = null;
    }

    /**
     * Unlike fetchRaw, the listener gets the decoded reply text itself through onBytes, and
     * onStart reports the requested url through onResult.
     */
    public void get(String requestUrl, final DownloadListener callback) {
        Logger.logDebug(ApiClient.class.getName(), "go", "getRequest");
        RequestClient.get(DynamicActivity.instance, GeneralUtils.encodeTurkishUrl(requestUrl), null, new RequestCallback() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String response = "";
                // The first 8 bytes of a response are a prefix, not payload. A body shorter
                // than 8 bytes is reported to the listener as an error.
                if (isShorterThanPrefix(bytes, callback)) return;
                if (com.quaberix.flexcoder2.log.CommonUtils.isEncryptionEnabled()) {
                    response = decodeResponse(bytes);
                } else {
                    // Skips the 8-byte prefix with the platform default charset; a 20-byte reply
                    // gives a 12-character string from bytes 8 to 19.
                    response = new String(bytes, 8, bytes.length - 8);
                    response = decodeEscapes(response);
                }
                Logger.logDetail(ApiClient.class.getName(), "get", "response => " + response);
                // The reply is applied to AppConfig before the listener is told, so the listener
                // sees the updated configuration.
                AppConfig.getInstance().processResponse(response);
                callback.onBytes(response.getBytes());
            }

            @Override
            public void onFailure(Throwable error, String content) {
                notifyError(new Exception(error), false, callback);
                Logger.logDetail(ApiClient.class.getName(), "get", "failure, exception => " + ExceptionFormatter.format(error));
            }

            @Override
            public void onStart() {
                callback.onResult(requestUrl);
            }
        });
    }

    public void fetch(String requestUrl, DownloadListener callback) {
        // The log line runs once fetchRaw returns, not when the reply arrives.
        fetchRaw(requestUrl, callback);
        Logger.logDebug(ApiClient.class.getName(), "go", "getRequest");
    }

    /**
     * Attachments come from CacheManager, not from the caller. When there are any, the
     * request is sent as an AttachmentBody and the url, body, attachments and listener are kept in
     * fields.
     */
    public void post(String requestUrl, String body, DownloadListener callback) {
        // Attachments are taken from CacheManager at call time; a null or empty table falls
        // through to a plain byte POST.
        Hashtable headers = CacheManager.getInstance().getAttachments();
        if (headers != null && headers.size() > 0) {//check size to detect if we have any attachments
            this.lastRequestUrl = requestUrl;
            this.lastRequestBody = body;
            this.attachments = headers;
            this.callback = callback;
            // body must be non-null, since getBytes is called on it in both branches, using the
            // platform default charset.
            this.postWithAttachments(this.lastRequestUrl, body.getBytes(), this.attachments, this.callback);
            Logger.logDebug(ApiClient.class.getName(), "go", "postRequest", "have attachments");
        } else {
            this.postBytes(requestUrl, body.getBytes(), callback);
            Logger.logDebug(ApiClient.class.getName(), "go", "postRequest");
        }
    }

    public void post(String requestUrl, byte[] requestBody, DownloadListener callback) {
        Hashtable headers = CacheManager.getInstance().getAttachments();
        if (headers != null && headers.size() > 0) {//check size to detect if we have any attachments
            this.lastRequestUrl = requestUrl;
            // The stored body text is rebuilt from the bytes with the platform default charset.
            this.lastRequestBody = new String(requestBody);
            attachments = headers;
            this.callback = callback;
            Logger.logDetail(ApiClient.class.getName(), "go", "have attachement/s", "Attachments size" + headers.size());
            postWithAttachments(requestUrl, requestBody, attachments, callback);
        } else {
            this.postBytes(requestUrl, requestBody, callback);
            Logger.logDebug(ApiClient.class.getName(), "go", "postRequest");
        }
    }

    public void post(String requestUrl, Uri uri, DownloadListener callback) {
        // The Uri is handed to postFile, which enforces the size limit.
        postFile(requestUrl, uri, callback);
    }


    /**
     * Success goes through handleResponse, so the listener receives "Ok" rather than the reply
     * text.
     */
    public void fetchRaw(String requestUrl, final DownloadListener callback) {
        RequestClient.get(DynamicActivity.instance, GeneralUtils.encodeTurkishUrl(requestUrl), null, new RequestCallback() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] byteResponse) {

                String response = "";
                if (isShorterThanPrefix(byteResponse, callback)) return;
                if (com.quaberix.flexcoder2.log.CommonUtils.isEncryptionEnabled()) {
                    response = decodeResponse(byteResponse);
                } else {
                    response = new String(byteResponse, 8, byteResponse.length - 8);
                    response = decodeEscapes(response);
                }
                Logger.logDetail(ApiClient.class.getName(), "get", "response => " + response);
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                notifyError(new Exception(error), false, callback);
                Logger.logDetail(ApiClient.class.getName(), "get", "failure, exception => " + ExceptionFormatter.format(error));
            }

            @Override
            public void onStart() {

            }

        });
    }

    /**
     * Prepends the data length as 8 zero-padded digits: 345 bytes become "00000345" followed by
     * the data. With null data nothing at all is written, and lengths of nine or more digits are
     * not truncated, so the prefix grows.
     */
    private void postBytes(String urlString, byte[] data, DownloadListener callback) {
        String size = "";
        if(data!=null) {
            size = Integer.toString(data.length);
            while (size.length() < 8) {
                size = "0" + size;
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        try {
            bytes.write(size.getBytes());
            if(data!=null) {
                bytes.write(data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The whole prefixed buffer is wrapped as the request body.
        RequestClient.post(DynamicActivity.instance, GeneralUtils.encodeTurkishUrl(urlString), new ByteStreamBody(bytes), null, new RequestCallback() {
            public void onStart() {

                Log.e("UTL:", "post data started..");

            }

            public void onSuccess(int statusCode, Header[] headers, byte[] rawData) {
                String rawStr = "";
                // Same decoding path as the GET handlers; the listener ends up with "Ok" through
                // handleResponse.
                if (isShorterThanPrefix(rawData, callback)) return;
                if (com.quaberix.flexcoder2.log.CommonUtils.isEncryptionEnabled()) {
                    rawStr = decodeResponse(rawData);
                } else {
                    rawStr = new String(rawData, 8, rawData.length - 8);
                    rawStr = decodeEscapes(rawStr);
                }

                Log.e("rawStr = ", rawStr);
                handleResponse(rawStr, callback);
            }

            public void onFailure(Throwable error, String errorResponse) {
                notifyError(new Exception(error), false, callback);
            }
        });
    }

    private void postWithAttachments(String urlString, byte[] data, Hashtable attachments, final DownloadListener callback) {
        // AttachmentBody builds the request body from the raw data and the attachment table; no
        // length prefix is added here.
        RequestClient.post(DynamicActivity.instance, GeneralUtils.encodeTurkishUrl(urlString), new AttachmentBody(data, attachments), null, new RequestCallback() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] rawData) {
                String rawStr = "";
                if (isShorterThanPrefix(rawData, callback)) return;
                if (com.quaberix.flexcoder2.log.CommonUtils.isEncryptionEnabled()) {
                    rawStr = decodeResponse(rawData);
                } else {
                    rawStr = new String(rawData, 8, rawData.length - 8);
                    rawStr = decodeEscapes(rawStr);
                }

                Logger.logDetail(ApiClient.class.getName(), "post", "rawStr => ", rawStr);

                handleResponse(rawStr, callback);
            }

            @Override
            public void onFailure(Throwable error, String errorResponse) {
                Logger.logDetail(ApiClient.class.getName(), "postOnFailure", "error => " + ExceptionFormatter.format(error));
                notifyError(new Exception(error), false, callback);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * The path is resolved before the null check on uri, and the size string stays empty when uri
     * is null.
     */
    private void postFile(String urlString, Uri uri, final DownloadListener callback){
        String size = "";
        String filePath = GeneralUtils.getPathFromUri(uri);
        if(uri!=null) {
            long fileSize = new File(filePath).length();
            // An oversized file is reported with largeFileError, and no request is started.
            if(fileSize>MAX_FILE_SIZE){
                notifyError(new Exception(largeFileError),false,callback);
                return;
            }
            // The cast to int cannot overflow because fileSize is at most 10,485,760 here; 2048
            // bytes become "00002048".
            size = Integer.toString((int) fileSize);
            while (size.length() < 8) {
                size = "0" + size;
            }
        }
        // The file path and padded size are handed to UploadFileBody to build the upload body.
        RequestClient.post(DynamicActivity.instance, GeneralUtils.encodeTurkishUrl(urlString), new UploadFileBody(filePath,size), null,new RequestCallback() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] rawData) {
                String rawStr = "";
                if (isShorterThanPrefix(rawData, callback)) return;
                if (com.quaberix.flexcoder2.log.CommonUtils.isEncryptionEnabled()) {
                    rawStr = decodeResponse(rawData);
                } else {
                    rawStr = new String(rawData, 8, rawData.length - 8);
                    rawStr = decodeEscapes(rawStr);
                }

                Logger.logDetail(ApiClient.class.getName(), "post", "rawStr => ", rawStr);

                handleResponse(rawStr, callback);
            }

            @Override
            public void onFailure(Throwable error, String errorResponse) {
                notifyError(new Exception(error), false, callback);
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Reports a reply shorter than the 8-byte prefix to the listener as an error.
     */
    private boolean isShorterThanPrefix(byte[] bytes, DownloadListener callback) {
        // Null or under 8 bytes is reported without a user message, and the caller then returns
        // before decoding.
        if (bytes == null || bytes.length < 8) {
            notifyError(new Exception("Response is shorter than its prefix"), false, callback);
            return true;
        }
        return false;
    }

    /**
     * Copies the file in chunks of at most 1 MiB, each sized by available(). The loop stops when
     * read returns 0 or -1. The input stream is closed in finally, but the writer is only flushed,
     * so the caller keeps ownership of it.
     */
    public void writeFile(DataOutputStream writer, File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        try {
            int size = Math.min(fis.available(), 1024 * 1024);
            byte[] data = new byte[size];
            int isRead = fis.read(data, 0, size);
            while (isRead > 0) {
                writer.write(data, 0, isRead);
                size = Math.min(fis.available(), 1024 * 1024);
                isRead = fis.read(data, 0, size);
                Log.e("UTL:", "writeTo 5:" + size);
            }
            writer.flush();
        } finally {
            fis.close();
        }
        Log.e("UTL:", "writeTo 4:" + file.length());
    }

    /**
     * Sums the body bytes, one boundary plus the file length for each entry, and one closing
     * boundary. For a 100-byte body, files of 1000 and 500 bytes and a 40-byte boundary, that is
     * 100+40+1000+40+500+40 = 1720. boundary_str must be non-null whenever fileNames is, and a
     * missing file adds 0.
     */
    public long totalPayloadSize(String body, Hashtable fileNames, String boundary_str) {
        long totalSize = 0;
        if (body != null) {
            totalSize += body.getBytes().length;
        }
        if (fileNames != null) {
            Enumeration e = fileNames.keys();
            File file;
            String filePath;
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                filePath = (String) fileNames.get(key);
                //append all data between boundaries (which is of String Object) i.e. the file headers
                totalSize += boundary_str.getBytes().length;
                //appending all data from file
                file = new File(filePath);
                totalSize += file.length();
            }
            totalSize += boundary_str.getBytes().length;
        }
        Log.e("UTL:", "totalSize : " + totalSize);
        return totalSize;
    }

    /**
     * Expects at least 8 bytes, which isShorterThanPrefix guarantees for callers. It decrypts
     * everything after the prefix with GeneralUtils.decryptAes.
     */
    private String decodeResponse(byte[] b) {
        String s = "";
        try {

            byte[] b2 = new byte[b.length - 8];

            for (int i = 8; i < (b.length); i++) {
                b2[i - 8] = b[i];
            }

            s =new String(GeneralUtils.decryptAes(b2));

            s = decodeEscapes(s);
            Log.e("", s);

        } catch (Exception ex) {
            // Any failure, including decryption, yields an empty string instead of an error, so
            // the listener still gets a success callback.
            s = "";
        }
        return s;
    }

    //region Helper Methods

    public String decodeEscapes(String src) {
        // Caret pairs map to Turkish letters and numeric entities map to punctuation, while
        // &#65279; is removed. "^^" is replaced first, so "^^C" becomes "'C", not "^Ç".
        return src.replace("^^", "'").replace("^C", "Ç").replace("^O", "Ö").replace("^S", "Ş")
                .replace("^I", "İ").replace("^G", "Ğ").replace("^U", "Ü").replace("^c", "ç")
                .replace("^o", "ö").replace("^s", "ş").replace("^i", "ı").replace("^g", "ğ")
                .replace("^u", "ü")
                .replace("&#8211;", "-")
                .replace("&#8212;", "—").replace("&#8216;", "‘").replace("&#8217;", "’")
                .replace("&#8218;", "‚").replace("&#8220;", "“").replace("&#8221;", "”")
                .replace("&#8226;", "•").replace("&#8230;", "…").replace("&#8240;", "‰")
                .replace("&#8364;", "€").replace("&#8482;", "™").replace("&#65279;", "");
    }

    public void cancelAll() {
        // Cancels requests registered under the DynamicActivity.instance context.
        RequestClient.cancelRequests(DynamicActivity.instance);
    }

    /**
     * The reply text is consumed by AppConfig, and the listener only receives the bytes of "Ok".
     */
    public void handleResponse(String rawStr, DownloadListener callback) {
        AppConfig.getInstance().processResponse(rawStr);
        callback.onBytes("Ok".getBytes());
    }

    protected void notifyError(Exception error, boolean showMessage, DownloadListener callback) {
        // A null listener is ignored silently, so fire-and-forget calls need no callback.
        if (callback != null) {
            callback.onError(error, showMessage);
        }
    }

    protected void notifyError(String message, boolean showMessage, DownloadListener callback) {
        if (callback != null) {
            // Wraps the message in a plain Exception so listeners handle both overloads the same
            // way.
            callback.onError(new Exception(message), showMessage);
        }
    }

    //endregion
}
