package com.baijiayun.network;

import com.baijiayun.network.model.ProgressModel;

import dy.i_2;

import j.o0_2;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import yw.b0_2;

/**
 * Counts bytes as the caller reads the body. totalBytes is -1 when the length is unknown.
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final i_2<ProgressModel> subject;
    private ProgressModel progressModel = new ProgressModel();
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody) {
        this.responseBody = responseBody;
        subject = dy.b.h();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    public yw.b0_2<ProgressModel> getProgressObservable() {
        return subject;
    }


    @Override
    @o0_2
    public BufferedSource source() {
        // The stream is wrapped once and cached, so repeated source() calls share one counting
        // stream and bytes are not counted twice.
        if (bufferedSource == null) {
            Source source = responseBody.source();
            bufferedSource = Okio.buffer(source(source));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        progressModel.totalBytes = contentLength();
        return new ForwardingSource(source) {
            @Override
            public long read(@o0_2 Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A read result of -1 marks end of stream and adds nothing.
                progressModel.bytesWritten += bytesRead != -1 ? bytesRead : 0;
                return bytesRead;
            }
        };
    }

}
