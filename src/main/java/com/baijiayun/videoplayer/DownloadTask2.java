/*
 * Downloads one file described by a DownloadModel on an AsyncTask, first fetching its subtitles
 * and whiteboard, then resuming the main file from the saved offset with an HTTP Range request.
 * doInBackground settles the final status and reports progress and failures through
 * publishProgress, which onProgressUpdate turns into listener calls, while a Finish status reaches
 * the listener only from onPostExecute. The inner ProgressFile writes the bytes, keeps
 * model.downloadLength and model.speed current and limits how often progress is published. The
 * model, the error field and startTime are shared between the background work and the callbacks.
 */
package com.baijiayun.videoplayer;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.network.HttpException;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.videoplayer.bean.SubtitleItem;
import com.baijiayun.videoplayer.util.VideoPlayerUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Response;

public class DownloadTask2 extends AsyncTask<Void, DownloadModel, DownloadModel> {

    /**
     * Status, lengths, speed and URLs on this model are changed in place by the background work
     * and ProgressFile, and this same object is handed to the listener calls.
     */
    public DownloadModel model;
    public DownloadCallback listener;
    /**
     * Holds the failure that onProgressUpdate passes to onError, so each Error path sets it before
     * calling publishProgress.
     */
    public HttpException error;
    /**
     * Set through setCancelRequested; when true, a task cancelled before it starts ends as Cancel
     * instead of Pause, and onProgressUpdate reports nothing once the task is cancelled.
     */
    public boolean cancelRequested = false;

    public DownloadTask2(DownloadModel info, DownloadCallback listener) {
        this.model = info;
        this.listener = listener;
    }

    /**
     * Only a Finish result is saved and reported here; Error and Pause results were already
     * delivered through onProgressUpdate.
     */
    @Override
    public void onPostExecute(DownloadModel downloadModel) {
        super.onPostExecute(downloadModel);
        if (listener != null) {
            if (model.status == TaskStatus.Finish) {
                listener.saveModel(model);
                listener.onFinish(downloadModel);
            }
        }
    }

    /**
     * Runs after the task is cancelled; it marks the model paused and reports it by calling
     * onProgressUpdate directly, which returns without reporting when cancelRequested is set.
     */
    @Override
    public void onCancelled(DownloadModel downloadModel) {
        super.onCancelled(downloadModel);
        if (downloadModel != null) {
            downloadModel.status = TaskStatus.Pause;
            onProgressUpdate(downloadModel);
        }
    }

    /**
     * Start of this run, read by ProgressFile to compute speed; it is taken before subtitles and
     * the whiteboard are fetched, so their time also counts in the divisor.
     */
    public long startTime;

    @Override
    public DownloadModel doInBackground(Void... params) {
        // Starts each run from a generic error so the field is not null when onError is called.
        error = new HttpException(new Exception("未知错误"));
        // A task cancelled before it starts writes nothing: a requested cancel becomes Cancel, a
        // New model becomes Pause, and any other status is kept.
        if (isCancelled()) {
            if (cancelRequested) {
                model.status = TaskStatus.Cancel;
            } else if (model.status == TaskStatus.New) {
                model.status = TaskStatus.Pause;
            }
            publishProgress(model);
            return model;
        }
        startTime = System.currentTimeMillis();
        // Local copy of the resume offset; it is reset to 0 on a 200 answer, while
        // model.downloadLength is advanced separately by ProgressFile.
        long downloadedLength = model.downloadLength;
        model.speed = 0;
        // Side files are fetched synchronously first; their IO failures are caught inside those
        // methods, so the main download goes ahead either way.
        downloadSubtitles();
        downloadWhiteboard();
        //获取输入流
        Response<ResponseBody> execute;
        try {
            Map<String, String> range = new HashMap<>(1);
            // Asks the server to resume from the saved offset; for example 5000 bytes already
            // saved gives "bytes=5000-".
            range.put("RANGE", "bytes=" + downloadedLength + "-");
            execute = ApiClient.getApiService().downloadFile(model.url, range).execute();
        } catch (Exception e) {
            e.printStackTrace();
            model.status = TaskStatus.Error;
            error = new HttpException(1000, e.getMessage());
            publishProgress(model);
            return model;
        } finally {
            // The URL is taken out of availableCDN whether the request succeeds or throws;
            // writeStream adds it back at the end once reading has begun, so a URL whose request
            // failed here is not re-added.
            model.availableCDN.remove(model.url);
        }
        // 403, 404 and any 5xx end the task as Error. Other codes go on, and one without a body
        // ends as Error below.
        if (execute.code() == 403 || execute.code() == 404 || execute.code() >= 500) {
            model.status = TaskStatus.Error;
            error = new HttpException(execute.code(), "服务器内部错误");
            publishProgress(model);
            return model;
        }
        // Without a target folder there is nowhere to write, so the response body is closed and
        // the task ends as Error.
        if (!TextUtils.isEmpty(model.targetFolder)) {
            File f = new File(model.targetFolder);
            if (!f.exists()) {
                f.mkdirs();
            }
        } else {
            PBUtils.closeQuietly(execute.body());
            model.status = TaskStatus.Error;
            error = new HttpException(new Exception("文件路径异常"));
            publishProgress(model);
            return model;
        }
        // An offset beyond the expected size means the partial file cannot be used; an offset
        // equal to a non-zero size means the file is already complete, and that Finish is reported
        // by onPostExecute without a progress call.
        if (downloadedLength > model.totalLength) {
            PBUtils.closeQuietly(execute.body());
            model.status = TaskStatus.Error;
            error = new HttpException(new Exception("断点文件异常，需要删除后重新下载"));
            publishProgress(model);
            return model;
        } else if (downloadedLength == model.totalLength && downloadedLength > 0) {
            PBUtils.closeQuietly(execute.body());
            model.status = TaskStatus.Finish;
            return model;
        }
        if (execute.body() == null) {
            model.status = TaskStatus.Error;
            error = new HttpException(execute.code(), "服务器内部错误");
            publishProgress(model);
            return model;
        }
        // A 200 answer carries the whole file, so it is written from the start.
        if (execute.code() == 200) {
            downloadedLength = 0;
        }
        File targetFile = new File(model.targetFolder, model.targetName);
        ProgressFile progressFile = null;
        try {
            // Opened read-write and positioned at the resume offset, so new bytes go after the
            // saved part; after a 200 answer writing starts at byte 0 over the old data.
            progressFile = new ProgressFile(targetFile, "rw", downloadedLength);
            progressFile.seek(downloadedLength);
        } catch (Exception e) {
            e.printStackTrace();
            PBUtils.closeQuietly(execute.body());
            model.status = TaskStatus.Error;
            error = new HttpException(e);
            publishProgress(model);
            return model;
        }


        InputStream is = execute.body().byteStream();
        try {
            model.status = TaskStatus.Downloading;
            // Persists the Downloading status before any bytes arrive.
            listener.saveModel(model);
            // Blocks until the stream ends, a read or write throws, or the task is cancelled.
            writeStream(is, progressFile);
        } catch (Exception e) {
            e.printStackTrace();
            model.speed = 0;
            model.status = TaskStatus.Error;
            error = new HttpException(1001, e.getMessage());
            publishProgress(model);
            return model;
        }
        // Checked in order: cancellation gives Pause, then the on-disk length must equal
        // totalLength for Finish, and any other length gives Error.
        if (isCancelled()) {
            model.speed = 0;
            model.status = TaskStatus.Pause;
        } else if (targetFile.length() == model.totalLength && model.status == TaskStatus.Downloading) {
            model.speed = 0;
            model.status = TaskStatus.Finish;
        } else if (targetFile.length() != model.totalLength) {
            model.speed = 0;
            model.status = TaskStatus.Error;
            Log.e("download", "文件大小校验失败 " + model.targetName);
            error = new HttpException(new Exception("文件大小校验失败"));
        }

        // For Finish this call hits the default case in onProgressUpdate; the listener learns of
        // it from onPostExecute.
        publishProgress(model);
        return model;
    }

    /**
     * Read at the start of doInBackground and in onProgressUpdate, so it only affects checks that
     * run after it is set.
     */
    public void setCancelRequested(boolean cancelRequested) {
        this.cancelRequested = cancelRequested;
    }

    /**
     * Maps the status to listener calls: New, Pause and Error also save the model, Downloading
     * only notifies so the 200 ms ticks are not persisted, and Finish and Cancel do nothing here.
     */
    @Override
    public void onProgressUpdate(DownloadModel... infos) {
        if (isCancelled() && cancelRequested) {
            return;
        }
        super.onProgressUpdate(infos);
        if (listener != null) {
            switch (infos[0].status) {
                case New:
                    listener.saveModel(infos[0]);
                    listener.onProgress(infos[0]);
                    break;
                case Downloading:
                    listener.onProgress(infos[0]);
                    break;
                case Pause:
                    listener.saveModel(infos[0]);
                    listener.onPaused(infos[0]);
                    break;
                case Error:
                    listener.saveModel(infos[0]);
                    listener.onError(infos[0], error);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the stream into the file in 8 KB chunks; cancellation is checked after each read, so
     * the chunk read when cancel arrives is not written. The file and streams are closed in the
     * finally block.
     */
    public final void writeStream(InputStream is, RandomAccessFile out) throws Exception {
        if (is == null || out == null) return;
        int BUF_SIZE = 1024 * 8;
        final byte[] buffer = new byte[BUF_SIZE];
        int length = 0;
        BufferedInputStream in = new BufferedInputStream(is, BUF_SIZE);
        try {
            while ((length = in.read(buffer, 0, BUF_SIZE)) != -1 && !isCancelled()) {
                out.write(buffer, 0, length);
            }
        } finally {
            out.close();
            in.close();
            is.close();
            // length is still 0 only if the first read never returned, so the URL goes back to the
            // end of availableCDN once any read succeeded or the stream ended.
            if (length > 0 || length == -1) {
                LPLogger.e("download addLast " + model.availableCDN.size() + ", " + model.url);
                model.availableCDN.addLast(model.url);
            }
        }
    }

    /**
     * A RandomAccessFile that reports progress as it writes; position starts at the resume offset
     * so model.downloadLength stays an absolute byte count, while sessionBytes counts only this
     * run.
     */
    public final class ProgressFile extends RandomAccessFile {

        public long position;
        public long sessionBytes = 0;
        public long lastProgressTime;

        public ProgressFile(File file, String mode, long downloadedLength) throws FileNotFoundException {
            super(file, mode);
            position = downloadedLength;
            lastProgressTime = System.currentTimeMillis();
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            super.write(buffer, offset, length);
            position += length;
            sessionBytes += length;
            model.downloadLength = position;
            // Speed is this run's bytes over whole seconds since startTime, with at least 1 as
            // divisor: 3,000,000 bytes after 2.7 s gives 3,000,000 / 2 = 1,500,000 bytes per
            // second, and anything under a second divides by 1.
            final long time = (System.currentTimeMillis() - startTime) / 1000;
            model.speed = sessionBytes / (time == 0 ? time + 1 : time);
            // Progress is published at most once per 200 ms, however many chunks are written in
            // between.
            if (System.currentTimeMillis() - lastProgressTime >= 200) {
                model.status = TaskStatus.Downloading;
                publishProgress(model);
                lastProgressTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Fetches each subtitle into targetFolder/subtitle/videoId, then saves the model so the
     * rewritten local paths are stored.
     */
    public final void downloadSubtitles() {
        if (VideoPlayerUtils.isEmptyList(model.subtitleItems)) {
            return;
        }
        File f = new File(model.targetFolder + "/subtitle/" + model.videoId);
        f.mkdirs();
        for (SubtitleItem item : model.subtitleItems) {
            // Unless both zhUrl and enUrl are set, only the item's url is fetched (type 0);
            // otherwise both language files are fetched (types 1 and 2).
            if (TextUtils.isEmpty(item.zhUrl) || TextUtils.isEmpty(item.enUrl)) {
                downloadSubtitle(item, f, 0);
            } else {
                downloadSubtitle(item, f, 1);
                downloadSubtitle(item, f, 2);
            }
        }
        listener.saveModel(model);
    }

    /**
     * Fetches the whiteboard file into targetFolder/whiteboard/videoId and replaces whiteboardUrl
     * with its local path; the folder is created even when nothing is fetched.
     */
    public final void downloadWhiteboard() {
        if (TextUtils.isEmpty(model.whiteboardUrl)) return;
        File folder = new File(model.targetFolder + "/whiteboard/" + model.videoId);
        folder.mkdirs();
        // A successful fetch leaves a local path that does not start with "http", so later runs
        // skip it.
        if (!model.whiteboardUrl.startsWith("http")) {
            return;
        }
        File output = new File(folder, VideoPlayerUtils.getUrlFileName(model.whiteboardUrl));
        Call<ResponseBody> request = ApiClient.getApiService().downloadFile(model.whiteboardUrl);
        BufferedSource source = null;
        BufferedSink sink = null;
        try {
            ResponseBody body = request.execute().body();
            if (body == null) return;
            sink = Okio.buffer(Okio.sink(output));
            source = body.source();
            sink.writeAll(source);
            model.whiteboardUrl = output.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            PBUtils.closeQuietly(source);
            PBUtils.closeQuietly(sink);
        }
    }

    /**
     * Type 1 uses zhUrl, type 2 enUrl and any other value url; on success that field becomes the
     * absolute local path, which later runs skip because it no longer starts with "http".
     */
    public final void downloadSubtitle(SubtitleItem item, File folder, int type) {
        String url = type == 1 ? item.zhUrl : type == 2 ? item.enUrl : item.url;
        if (!url.startsWith("http")) {
            return;
        }
        File output = new File(folder, VideoPlayerUtils.getUrlFileName(url));
        Call<ResponseBody> request = ApiClient.getApiService().downloadFile(url);
        BufferedSource source = null;
        BufferedSink sink = null;
        try {
            ResponseBody body = request.execute().body();
            // A missing body leaves the item's URL unchanged and creates no file.
            if (body == null) return;
            sink = Okio.buffer(Okio.sink(output));
            source = body.source();
            sink.writeAll(source);
            if (type == 1) {
                item.zhUrl = output.getAbsolutePath();
            } else if (type == 2) {
                item.enUrl = output.getAbsolutePath();
            } else {
                item.url = output.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            PBUtils.closeQuietly(source);
            PBUtils.closeQuietly(sink);
        }
    }
}
