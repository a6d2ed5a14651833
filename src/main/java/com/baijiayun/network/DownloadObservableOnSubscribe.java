/*
 * Runs a Retrofit download Call synchronously and copies its body to a file, emitting a
 * ProgressModel after each chunk. Disposal only sets a flag, which the copy loop checks before
 * each read; the call itself is not cancelled. Failures are reported as an HttpException with
 * CODE_ERROR_DOWNLOAD_FILE, and both streams are closed in every case.
 */
package com.baijiayun.network;

import com.baijiayun.network.model.ProgressModel;

import java.io.File;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import retrofit2.Call;

public class DownloadObservableOnSubscribe implements ObservableOnSubscribe<ProgressModel> {
  private Call<ResponseBody> call;
  private File downloadFile;
  /**
   * Written by the Disposable handed to the emitter and read by the copy loop, so disposing stops
   * the download at the next chunk.
   */
  private boolean isDisposed;

  public DownloadObservableOnSubscribe(Call<ResponseBody> call, File downloadFile) {
    this.call = call;
    this.downloadFile = downloadFile;
  }

  @Override
  public void subscribe(ObservableEmitter<ProgressModel> emitter) throws Exception {
    emitter.setDisposable(new Disposable() {
      @Override
      public void dispose() {
        isDisposed = true;
      }

      @Override
      public boolean isDisposed() {
        return isDisposed;
      }
    });
    BufferedSource source = null;
    BufferedSink sink = null;
    try {
      // execute() blocks, so subscribe on a background scheduler. An unsuccessful response has a
      // null body, which ends in the catch block below.
      ResponseBody body = call.execute().body();
      source = body.source();

      sink = Okio.buffer(Okio.sink(downloadFile));

      // OkHttp reports -1 when the length is unknown.
      long totalProgress = body.contentLength();
      long curProgress = 0;
      Buffer buffer = new Buffer();
      long readSize;
      // Reads at most 8192 bytes per step. A 20000-byte body arrives as 8192, 8192 and 3616 bytes,
      // giving three progress events.
      while (!emitter.isDisposed() && (readSize = source.read(buffer, 8192)) != -1) {
        sink.write(buffer, readSize);
        // Flushed before the progress is told, so a listener that reads the file on completion
        // finds all of it.
        sink.flush();
        curProgress += readSize;
        emitter.onNext(new ProgressModel(curProgress, totalProgress));
      }
      // unknown content length: report the downloaded size as the total
      if (totalProgress == -1) {
        emitter.onNext(new ProgressModel(curProgress, curProgress));
      }
      emitter.onComplete();
    } catch (Exception e) {
      // After disposal the error is only printed, because nothing is left to receive it.
      if (!emitter.isDisposed()) {
        emitter.onError(new HttpException(HttpException.CODE_ERROR_DOWNLOAD_FILE, e.getMessage()));
      } else {
        e.printStackTrace();
      }
    } finally {
      if (source != null) {
        source.close();
      }
      if (sink != null) {
        sink.close();
      }
    }
  }
}
