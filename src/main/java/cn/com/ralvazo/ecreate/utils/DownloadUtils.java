package cn.com.ralvazo.ecreate.utils;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DownloadUtils {

    final static String LOG_TAG = "DownloadUtils";

    final static int BUFFER_SIZE = 10 * 1024;
    final static int TIME_OUT = 15000;

    /**
     * The first pending download of each URL; the serial executor keeps the same URL from being
     * downloaded twice at once. The plain HashMap is read and written without locking.
     */
    static Map<String, DownloadTask> taskPool = new HashMap<String, DownloadTask>();

    public interface OnDownloadListener {
        /**
         * 下载完成
         *
         * @param file 下载下来的文件
         */
        public void onDownloadDone(File file);

        /**
         * 下载出错
         */
        public void onDownloadError();

        /**
         * 下载进度
         *
         * @param progress
         */
        public void onProgress(int progress);
    }

    /**
     * 串行请求线程池
     */
    static Executor taskExecutor = Executors.newSingleThreadExecutor();

    /**
     * 下载文件
     *
     * @param url      下载地址
     * @param dir      下载目录
     * @param fileName 下载文件名称
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void downloadFile(String url, String dir, String fileName, OnDownloadListener downloadListener) {

        // A repeat request while the URL is still pending runs after it on the same serial
        // executor, so it still gets its own file and its listener is called.
        DownloadTask task = new DownloadTask(url, downloadListener);
        // params[0] is the target directory and params[1] the file name.
        task.executeOnExecutor(taskExecutor, dir, fileName);
        if (!taskPool.containsKey(url)) {
            taskPool.put(url, task);
        }
    }

    /**
     * 下载文件
     *
     * @param url      下载地址
     * @param dir      下载目录
     * @param fileName 下载文件名称
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void downloadFile(String url, String dir, String fileName) {
        DownloadUtils.downloadFile(url, dir, fileName, null);
    }

    static class DownloadTask extends AsyncTask<String, Integer, File> {

        private OnDownloadListener mDownloadListener;
        private String mUrl;

        public DownloadTask(String url, OnDownloadListener listener) {
            mUrl = url;
            mDownloadListener = listener;
        }

        @Override
        protected File doInBackground(String... params) {

            DataInputStream is = null;
            FileOutputStream fos = null;
            File temp = null;
            try {
                LogUtils.d(LOG_TAG, "startdownload==>" + mUrl);
                LogUtils.d(LOG_TAG, "           to==>" + params[0] + "/"
                        + params[1]);

                URL urlGet = new URL(mUrl);

                HttpURLConnection con = (HttpURLConnection) urlGet
                        .openConnection();
                con.setReadTimeout(TIME_OUT);
                con.setConnectTimeout(TIME_OUT);
                con.setUseCaches(false);
                is = new DataInputStream(con.getInputStream());

                String dir = params[0];
                String filename = params[1];

                // The body is written to a "temp"-prefixed file first, so a half-finished download
                // never takes the final name.
                temp = new File(params[0], "temp" + filename);
                if (temp.exists()) {
                    temp.delete();
                }
                temp.createNewFile();

                fos = new FileOutputStream(temp);

                byte[] buffer = new byte[BUFFER_SIZE];
                int size = 0;
                while ((size = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, size);
                }

                LogUtils.d(LOG_TAG, " temp " + temp.length());

                // Returns null when the target directory does not exist, which reports the
                // download as failed.
                return FileUtils.moveFile(temp, dir, filename);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                if (temp != null) {
                    temp.delete();
                }
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Reached only after an exception; a partial temp file was deleted.
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);

            if (file == null) {
                LogUtils.d(LOG_TAG, "onPostExecute error!");
            } else {
                LogUtils.d(LOG_TAG, "onPostExecute success!");
            }
            if (mDownloadListener != null) {
                // Failures come here with a null file; onProgress is never called.
                if (file == null) {
                    mDownloadListener.onDownloadError();
                } else {
                    mDownloadListener.onDownloadDone(file);
                }
            }

            // Removing the URL here lets a later request download it again.
            taskPool.remove(mUrl);
        }
    }
}
