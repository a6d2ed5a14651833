/*
 * Wraps a response body and reports download progress as its bytes are read. The first source()
 * call builds one buffered, counting source and caches it. Each read adds its byte count to a
 * shared ProgressModel, which is emitted through a BehaviorSubject that completes at end of
 * stream.
 */
package com.baijiayun.network;

import com.baijiayun.network.model.ProgressModel;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final Subject<ProgressModel> subject;
    private ProgressModel progressModel = new ProgressModel();
    /**
     * Created on the first source() call; later calls reuse it, so all reads go through the same
     * counter.
     */
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody) {
        this.responseBody = responseBody;
        subject = BehaviorSubject.create();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    public Observable<ProgressModel> getProgressObservable() {
        return subject;
    }


    @Override
    @NonNull
    public BufferedSource source() {
        if (bufferedSource == null) {
            Source source = responseBody.source();
            bufferedSource = Okio.buffer(source(source));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        // Set once when the source is built; it is -1 when the length is unknown.
        progressModel.totalBytes = contentLength();
        return new ForwardingSource(source) {
            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A read returning -1 marks end of stream: it adds nothing and completes the
                // subject instead of emitting. Progress is counted as bytes fill the buffer above,
                // not as the caller consumes them.
                progressModel.bytesWritten += bytesRead != -1 ? bytesRead : 0;
                if (bytesRead != -1) {
                    subject.onNext(progressModel);
                } else {
                    subject.onComplete();
                }
                return bytesRead;
            }
        };
    }

}
