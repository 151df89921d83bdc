/*
 * Bridges an OkHttp callback to a suspended coroutine. A failure resumes the continuation with the
 * IOException. A response is read fully into an HttpResult of message, body text and status code,
 * and closed before resuming. Status codes are not checked, so HTTP error responses resume
 * normally. Resumes are skipped once the continuation is no longer live, because cancelling the
 * coroutine also cancels the call.
 */
package com.lanredor.kyc;

import java.io.IOException;
import java.nio.charset.Charset;

import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;
import kotlinx.coroutines.CancellableContinuation;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.BufferedSource;
import unnamed.HttpResult;

public final class ProtocolKt$await$2$2 implements Callback {
    public final CancellableContinuation continuation;

    public ProtocolKt$await$2$2(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    public final void onFailure(Call call, IOException e) {
        // A cancelled coroutine has already ended, and cancelling the call is what produces this
        // failure, so there is nothing to resume.
        if (this.continuation.isCancelled()) {
            return;
        }
        this.continuation.resumeWith(ResultKt.createFailure(e));
    }

    public final void onResponse(Call call, Response response) {
        String text;
        Charset charset;
        try {
            HttpResult result;
            try {
                int code = response.code();
                String message = response.message();
                ResponseBody body = response.body();
                if (body != null) {
                    BufferedSource source = body.source();
                    try {
                        MediaType mediaType = body.contentType();
                        // Uses the charset from Content-Type, and falls back to UTF-8 when there
                        // is no header or it names no charset.
                        if (mediaType == null || (charset = mediaType.charset(Charsets.UTF_8)) == null) {
                            charset = Charsets.UTF_8;
                        }
                        // A byte order mark at the start of the body overrides the chosen charset
                        // and is consumed before the text is decoded.
                        text = source.readString(Util.readBomAsCharset(source, charset));
                    } catch (Throwable thrown) {
                        try {
                            throw thrown;
                        } finally {
                            // Closes the body source and keeps any close failure as a suppressed
                            // exception.
                            CloseableKt.closeFinally(source, thrown);
                        }
                    }
                    source.close();
                } else {
                    text = null;
                }
                // A response without a body is reported with empty text rather than null.
                result = new HttpResult(message, text != null ? text : "", code);
            } catch (Throwable thrown) {
                try {
                    throw thrown;
                } finally {
                    CloseableKt.closeFinally(response, thrown);
                }
            }
            response.close();
            // A resume is skipped if the coroutine was cancelled while the body was being read.
            if (continuation.isActive()) {
                continuation.resumeWith(result);
            }
        } catch (IOException e) {
            if (continuation.isActive()) {
                continuation.resumeWith(ResultKt.createFailure(e));
            }
        }
    }
}
