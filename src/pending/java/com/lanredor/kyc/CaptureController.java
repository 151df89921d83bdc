package com.lanredor.kyc;

import java.util.List;

import unnamed.Continuation;
import unnamed.EmptyLists;

public interface CaptureController {
    Object captureDocument(DocumentRequest request, Continuation continuation) throws BlinkError;

    Object captureLiveness(List<String> actions, FacialRecognitionConfiguration configuration, Continuation continuation) throws BlinkError;

    void dispose();

    byte[] getDocumentCrop();

    String getDocumentMrz();

    List<LivenessActionWindow> getLivenessActionWindows();

    BlinkPassportChip getPassportChip();

    final class DefaultImpls {
        public static byte[] getDocumentCrop(CaptureController controller) {
            return null;
        }

        public static String getDocumentMrz(CaptureController controller) {
            return null;
        }

        public static List<LivenessActionWindow> getLivenessActionWindows(CaptureController controller) {
            return EmptyLists.INSTANCE;
        }

        public static BlinkPassportChip getPassportChip(CaptureController controller) {
            return null;
        }
    }
}
