/*
 * Wraps a request body and reports upload progress. writeTo routes the delegate's bytes through a
 * CountingSink, which adds each chunk to one ProgressModel and pushes it to a BehaviorSubject.
 * Subscribers get the latest model on subscribe, and a completion once the written count reaches
 * the content length. The same model object is emitted each time, so its fields keep changing
 * after delivery.
 */
package com.baijiayun.network;

import com.baijiayun.network.model.ProgressModel;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProgressRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final Subject<ProgressModel> subject;
    private ProgressModel progressModel = new ProgressModel();

    public ProgressRequestBody(RequestBody delegate) {
        this.delegate = delegate;
        subject = BehaviorSubject.create();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    public Observable<ProgressModel> getProgressObservable() {
        return subject;
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        // The buffer sits above the counting sink, so counts rise as buffered segments are passed
        // down, not once per write call of the delegate.
        BufferedSink bufferedSink =Okio.buffer(new CountingSink(sink));
        delegate.writeTo(bufferedSink);
        // Flushing pushes the remaining buffered bytes through CountingSink, producing the final
        // progress and completion before writeTo returns.
        bufferedSink.flush();
    }

    /**
     * 可以在这里得到上传进度
     */
    public class CountingSink extends ForwardingSink {

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        //在上传中的时候会一直被调
        @Override
        public void write(@NonNull Buffer source, long byteCount) throws IOException {
            // Counting before super.write means bytesWritten already includes this chunk when it
            // is emitted.
            progressModel.bytesWritten += byteCount;
            super.write(source, byteCount);
            // totalBytes is read lazily on the first write. A length of -1 keeps bytesWritten from
            // ever equalling it, so no completion is sent.
            if (progressModel.totalBytes == 0) {
                try {
                    progressModel.totalBytes = contentLength();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            subject.onNext(progressModel);
            if (progressModel.bytesWritten == progressModel.totalBytes) {
                subject.onComplete();
            }
        }
    }
}
