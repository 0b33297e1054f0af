/*
 * Downloads a file over HTTP and saves it into a given directory, reporting back through a
 * DownloadListener. The shared instance from getInstance builds one Retrofit client. load always
 * fetches the file. loadCheckFile first looks for an existing file with the same name and skips
 * the request if one is found. Both methods take the file name from the last URL segment, with any
 * query string dropped. writeResponseToDisk then hands the streamed body to writeFileFromIS, which
 * copies it in chunks and sends start, progress, finish or failure events.
 */
package com.syralix.application.httpcommon.download;

import com.syralix.application.common.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class DownLoadManager {
    /**
     * Created on the first getInstance call and reused after that, so every download shares the
     * one Retrofit client.
     */
    private static DownLoadManager instance;
    private GsonConverterFactory jsonFactory;
    private static Retrofit retrofit;
    /**
     * Size of the copy buffer, and also the most bytes asked for in each read in writeFileFromIS.
     */
    private int sBufferSize = 2048;

    private interface ApiService {
        @GET
        @Streaming
        Call<ResponseBody> download(@Url String url);
    }

    private DownLoadManager() {
        buildNetWork();
    }

    public static DownLoadManager getInstance() {
        if (instance == null) {
            instance = new DownLoadManager();
        }
        return instance;
    }

    private void buildNetWork() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().
                connectTimeout(10, TimeUnit.SECONDS)
                .build();
        jsonFactory = GsonConverterFactory.create();
        // The callback executor is made once here, so onResponse and onFailure for every download,
        // and with them the disk writes and listener calls, run one at a time on a single
        // background thread. An absolute URL passed to download replaces the base URL.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .callbackExecutor(Executors.newSingleThreadExecutor())
                .baseUrl("http://www.baidu.com")
                .build();
    }

    public void load(String url, String filePath, DownloadListener listener) {
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.download(url);
        String[] urlParts = url.split("/");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String downLoadPath = filePath + File.separator + urlParts[urlParts.length - 1].split("\\?")[0];
                    writeResponseToDisk(downLoadPath, response, listener);
                } else {
                    // A non-2xx reply reports its status code, and no file is written.
                    listener.onFail("HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures get a fixed message with no detail from the Throwable.
                listener.onFail("连接失败");
            }
        });
    }


    public void loadCheckFile(String url, String filePath, DownloadListener listener) {
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.download(url);

        String[] urlParts = url.split("/");
        String downLoadPath = filePath + File.separator + urlParts[urlParts.length - 1].split("\\?")[0];
        // Only the file's existence is checked, not its size. In this case onFinish is called
        // straight away on the caller's thread, without onStart or onProgress.
        if (FileUtils.isFileExists(downLoadPath)) {
            listener.onFinish(downLoadPath);
        } else {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        String downLoadPath = filePath + File.separator + urlParts[urlParts.length - 1].split("\\?")[0];
                        writeResponseToDisk(downLoadPath, response, listener);
                    } else {
                        listener.onFail("HTTP " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    listener.onFail("连接失败");
                }
            });
        }
    }

    private void writeResponseToDisk(String path, Response<ResponseBody> response, DownloadListener listener) {
        File file = new File(path);
        // For a successful response the body is present. contentLength comes from the response
        // header and is -1 when the server gives none.
        ResponseBody responseBody = response.body();
        InputStream is = responseBody.byteStream();
        long contentLength = responseBody.contentLength();
        writeFileFromIS(file, is, contentLength, listener);
    }


    private void writeFileFromIS(File file, InputStream is, long totalLength, DownloadListener listener) {
        // onStart runs before the file is created, so an error from createNewFile still comes
        // after a start event.
        listener.onStart();
        if (!file.exists()) {
            // Missing parent directories are created first, because createNewFile fails when they
            // are absent.
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                listener.onFail("createNewFile IOException：" + e.getMessage());
            }
        }
        OutputStream os = null;
        try {
            long currentLength = 0;
            // FileOutputStream overwrites any existing content, so an old file with the same name
            // is replaced.
            os = new BufferedOutputStream(new FileOutputStream(file));
            byte[] data = new byte[sBufferSize];
            int len;
            while ((len = is.read(data, 0, sBufferSize)) != -1) {
                os.write(data, 0, len);
                currentLength += len;
                // The multiply happens in long arithmetic before the divide. Example: 4096 of
                // 10000 bytes gives 100*4096/10000 = 40.
                listener.onProgress((int) (100 * currentLength / totalLength));
            }
            os.flush();
            listener.onFinish(file.getAbsolutePath());

        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is deleted so a later loadCheckFile does not treat it as a finished
            // download.
            file.delete();
            listener.onFail("IOException: " + e.getMessage());
        } finally {
            // The body stream is closed whatever the outcome, which releases the HTTP connection.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
