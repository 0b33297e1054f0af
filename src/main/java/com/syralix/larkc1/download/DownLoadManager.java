/*
 * Downloads a file from an absolute URL into a local directory and reports progress through a
 * DownloadListener. getInstance lazily builds one shared manager whose constructor configures a
 * Retrofit client. load then issues a streaming GET, takes the local file name from the URL's last
 * path segment, and hands the response body to writeFileFromIS, which copies it to disk in
 * fixed-size chunks. Listener callbacks run on the Retrofit callback executor thread, not the
 * caller's thread.
 */
package com.syralix.larkc1.download;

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

    private static DownLoadManager instance;
    private static Retrofit retrofit;
    private GsonConverterFactory jsonFactory;
    /**
     * Chunk size in bytes for each read from the response stream and each write to the file.
     */
    private int sBufferSize = 2048;

    /**
     * Streaming keeps Retrofit from buffering the whole body in memory, and the Url parameter
     * replaces the base URL, so any absolute address can be fetched.
     */
    private interface ApiService {
        @Streaming
        @GET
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

        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).build();
        jsonFactory = GsonConverterFactory.create();

        // Responses are delivered on a single background thread, so the disk copy in onResponse
        // stays off the Android main thread; the builder requires a base URL, but each request's
        // full URL overrides it.
        retrofit = new Retrofit.Builder().client(okHttpClient)
                .callbackExecutor(Executors.newSingleThreadExecutor())
                .baseUrl("http://www.baidu.com").build();

    }

    /**
     * 直接通过URL下载
     */
    public void load(String url, final String path, final DownloadListener listener) {

        Retrofit retrofit = DownLoadManager.retrofit;
        DownLoadManager.ApiService service = retrofit.create(DownLoadManager.ApiService.class);
        final Call<ResponseBody> call = service.download(url);
        final String[] urlSegments = url.split("/");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    //从URL中拿到文件名 如果 URL中带有? 需要以?切割,得到文件名 例如 http://xxxx/xxx.apk?xxxx
                    String[] names = urlSegments[urlSegments.length - 1].split("\\?");
                    // A segment of just '?' splits to an empty array; otherwise the part before
                    // '?', e.g. app.apk, must be a bare name.
                    if (names.length == 0 || !isPlainFileName(names[0])) {
                        listener.onFail("Invalid file name");
                        return;
                    }
                    String localPath = path + File.separator + names[0];

                    writeResponseToDisk(localPath, response, listener);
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


    /**
     * Rejects empty names, '.' and '..', and any name containing '/' or the platform separator, so
     * joining it to a directory cannot leave that directory.
     */
    private static boolean isPlainFileName(String name) {
        return !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0;
    }

    private void writeResponseToDisk(String path, Response<ResponseBody> response, DownloadListener listener) {
        //从response获取输入流以及总大小
        writeFileFromIS(new File(path), response.body().byteStream(), response.body().contentLength(), listener);
    }


    /**
     * Calls onStart, creates parent directories and the file if missing, then copies the stream;
     * FileOutputStream truncates an existing file. Progress is a percentage: after 1024 of 4096
     * bytes it reports 25, computed in long before the int cast.
     */
    private void writeFileFromIS(File file, InputStream is, long totalLength, DownloadListener listener) {
        listener.onStart();
        if (!file.exists()) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                listener.onFail("createNewFile IOException");
            }
        }

        long currentLength = 0;
        OutputStream os = null;


        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            byte data[] = new byte[sBufferSize];
            int len;
            while ((len = is.read(data, 0, sBufferSize)) != -1) {
                os.write(data, 0, len);
                currentLength += len;
                listener.onProgress((int) (100 * currentLength / totalLength));
            }

            os.flush();
            listener.onFinish(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy deletes the partially written file before reporting onFail.
            file.delete();
            listener.onFail("IOException");
        } finally {
            // Both streams are closed whatever the outcome; close errors are only logged.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
