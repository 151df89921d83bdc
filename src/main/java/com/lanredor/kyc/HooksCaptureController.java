package com.lanredor.kyc;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class HooksCaptureController implements CaptureController {
    public static final int $stable = 8;
    public final CaptureHooks hooks;

    public HooksCaptureController(CaptureHooks hooks) {
        this.hooks = hooks;
    }

    @Override
    public Object captureDocument(DocumentRequest request, Continuation continuation) {
        return hooks.document(continuation);
    }

    @Override
    public Object captureLiveness(List<String> actions, FacialRecognitionConfiguration configuration, Continuation<? super List<byte[]>> continuation) {
        return hooks.liveness(actions, continuation);
    }

    @Override
    public void dispose() {}

    @Override
    public byte[] getDocumentCrop() {
        return CaptureController.DefaultImpls.getDocumentCrop(this);
    }

    @Override
    public String getDocumentMrz() {
        return CaptureController.DefaultImpls.getDocumentMrz(this);
    }

    @Override
    public List<LivenessActionWindow> getLivenessActionWindows() {
        return CaptureController.DefaultImpls.getLivenessActionWindows(this);
    }

    @Override
    public BlinkPassportChip getPassportChip() {
        return CaptureController.DefaultImpls.getPassportChip(this);
    }
}
