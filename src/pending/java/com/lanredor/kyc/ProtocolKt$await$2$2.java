package com.lanredor.kyc;

import java.io.IOException;
import java.nio.charset.Charset;

import unnamed.ByteSource;
import unnamed.CancellableContinuation;
import unnamed.CancelledState;
import unnamed.CloseableUtils;
import unnamed.ContentType;
import unnamed.HttpCall;
import unnamed.HttpResponse;
import unnamed.HttpResponseBody;
import unnamed.HttpResult;
import unnamed.ResultFailure;
import unnamed.SourceUtils;
import unnamed.TextCharsets;

/**
 * Bridges HTTP callbacks to the suspended await. It resumes with an HttpResult or a failure.
 */
public final class ProtocolKt$await$2$2 {
    public final CancellableContinuation continuation;

    public ProtocolKt$await$2$2(CancellableContinuation cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    public final void onFailure(HttpCall call, IOException iOException) {
        // A cancelled continuation is not resumed again.
        if (CancellableContinuation.stateUpdater.get(this.continuation) instanceof CancelledState) {
            return;
        }
        this.continuation.resumeWith(new ResultFailure(iOException));
    }

    public final void onResponse(HttpCall call, HttpResponse response) {
        String str;
        Charset charset;
        CancellableContinuation cancellableContinuation = this.continuation;
        try {
            HttpResult result;
            try {
                int code = response.code;
                String message = response.message;
                HttpResponseBody body = response.body;
                if (body != null) {
                    ByteSource source = body.source();
                    try {
                        ContentType mediaType = body.contentType();
                        // Uses the charset from the content type, falling back to the default when
                        // the type is absent or names no charset.
                        if (mediaType == null || (charset = mediaType.charset(TextCharsets.defaultCharset)) == null) {
                            charset = TextCharsets.defaultCharset;
                        }
                        // A byte order mark at the start of the body overrides the chosen charset.
                        str = source.readString(SourceUtils.readBomAsCharset(source, charset));
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CloseableUtils.closeFinally(source, th);
                        }
                    }
                    source.close();
                } else {
                    str = null;
                }
                // A missing body is reported as an empty string, so callers never see null text.
                result = new HttpResult(message, str != null ? str : "", code);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableUtils.closeFinally(response, th);
                }
            }
            response.close();
            // Resuming only while active avoids a second resume after cancellation.
            if (cancellableContinuation.isActive()) {
                cancellableContinuation.resumeWith(result);
            }
        } catch (IOException e2) {
            if (cancellableContinuation.isActive()) {
                cancellableContinuation.resumeWith(new ResultFailure(e2));
            }
        }
    }
}
