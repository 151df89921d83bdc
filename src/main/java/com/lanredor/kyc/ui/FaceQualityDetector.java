/*
 * Runs ML Kit on-device face detection on CameraX frames and reduces each result to a FaceSignal
 * for capture guidance. The constructor sets up a fast detector with classification on, which
 * supplies the eye-open probabilities, and landmarks off. analyze wraps each frame's media image
 * with its rotation and registers success, failure and completion listeners on the detector task.
 * _access$mapFaces is the static routine that turns a face list and a frame size into a signal.
 * close releases the detector once no more frames will be analysed.
 */
package com.lanredor.kyc.ui;

import android.graphics.Rect;
import android.media.Image;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import unnamed.CameraCallbackHandler;
import unnamed.CameraSession;
import unnamed.FaceResultHandler;

/**
 * Live face detection producing a {@link FaceSignal} per camera frame; uses ML Kit on-device face
 * detection.
 */
public final class FaceQualityDetector {

    public final FaceDetector detector;

    public FaceQualityDetector() {
        // In ML Kit the minimum face size is the ratio of head width to image width, so faces
        // narrower than 0.15 of the frame are not reported.
        FaceDetectorOptions options = new FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE)
                .setMinFaceSize(0.15f)
                .build();
        detector = FaceDetection.getClient(options);
    }

    /** Picks the largest face and derives framing, size, pose and eye signals relative to the frame. */
    public static final FaceSignal _access$mapFaces(FaceQualityDetector detector, List<Face> faces, int width,
            int height) {
        // An empty list or a non-positive frame size gives NONE, which also keeps the divisions
        // below from dividing by zero.
        if (!faces.isEmpty() && width > 0 && height > 0) {
            // keep the face with the tallest bounding box
            Iterator<Face> iterator = faces.iterator();
            Face face;
            if (!iterator.hasNext()) {
                face = null;
            } else {
                face = iterator.next();
                if (iterator.hasNext()) {
                    int maxHeight = face.getBoundingBox().height();
                    do {
                        Face candidate = iterator.next();
                        int candidateHeight = candidate.getBoundingBox().height();
                        // The strict comparison keeps the earlier face when two boxes are equally
                        // tall.
                        if (maxHeight < candidateHeight) {
                            face = candidate;
                            maxHeight = candidateHeight;
                        }
                    } while (iterator.hasNext());
                }
            }
            if (face == null) {
                return FaceSignal.Companion.getNONE();
            }
            Rect boundingBox = face.getBoundingBox();
            float frameWidth = width;
            float frameHeight = height;
            // Size is the larger of the box's width and height fractions: a 400x500 box in a
            // 720x1280 frame gives max(0.556, 0.391) = 0.556, which passes the 0.34 minimum and
            // stays under the 0.82 too-close limit.
            float size = Math.max(boundingBox.width() / frameWidth, boundingBox.height() / frameHeight);
            float centerX = boundingBox.exactCenterX() / frameWidth;
            float centerY = boundingBox.exactCenterY() / frameHeight;
            float offsetX = centerX - 0.5F;
            // Centring needs the face centre within 0.22 of the middle across and within 0.24
            // down.
            boolean centered = Math.abs(offsetX) < 0.22F && Math.abs(centerY - 0.5F) < 0.24F;
            // face centre inside the oval guide
            float ovalX = offsetX / 0.22F;
            float ovalY = (centerY - 0.5F) / 0.28F;
            // Ellipse test with semi-axes 0.22 and 0.28: a centre at (0.6, 0.65) gives 0.455² +
            // 0.536² ≈ 0.49, inside. Because centered is also required, the tighter 0.24 limit
            // applies vertically.
            boolean insideOval = ovalY * ovalY + ovalX * ovalX <= 1.0F;
            boolean largeEnough = size > 0.34F;
            boolean tooClose = size > 0.82F;
            // The Y, X and Z Euler angles are ML Kit's head yaw, pitch and roll in degrees; any
            // one beyond 18 marks the face as tilted.
            boolean tilted = Math.abs(face.getHeadEulerAngleY()) > 18.0F
                    || Math.abs(face.getHeadEulerAngleX()) > 18.0F
                    || Math.abs(face.getHeadEulerAngleZ()) > 18.0F;
            Float leftEyeOpen = face.getLeftEyeOpenProbability();
            Float rightEyeOpen = face.getRightEyeOpenProbability();
            // Both probabilities must be present and below 0.35; if either is missing, eyesClosed
            // stays false.
            boolean eyesClosed = leftEyeOpen != null && leftEyeOpen < 0.35F
                    && rightEyeOpen != null && rightEyeOpen < 0.35F;
            // The first flag needs exactly one face and every framing check; the second is true
            // whenever a face was picked, and tooClose, tilted and eyesClosed pass through
            // unchanged.
            return new FaceSignal(faces.size() == 1 && centered && insideOval && largeEnough && !tooClose && !tilted,
                    true, tooClose, tilted, eyesClosed);
        }
        return FaceSignal.Companion.getNONE();
    }

    /** Analyse one frame, completing {@code callback} with the resulting face signal. */
    public void analyze(@NonNull ImageProxy imageProxy, @NonNull Function1<? super FaceSignal, Unit> callback) {
        // With no media image the frame is closed here and the callback receives NONE at once,
        // before any detection runs.
        Image mediaImage = imageProxy.getImage();
        if (mediaImage == null) {
            imageProxy.close();
            callback.invoke(FaceSignal.Companion.getNONE());
            return;
        }

        // The rotation lets ML Kit read the frame upright.
        InputImage input = InputImage.fromMediaImage(mediaImage, imageProxy.getImageInfo().getRotationDegrees());

        Ref.ObjectRef<FaceSignal> resultHolder = new Ref.ObjectRef<>();
        // Starts as NONE so a failure still completes the callback with a value.
        resultHolder.element = FaceSignal.Companion.getNONE();
        Task<List<Face>> task = detector.process(input);
        FaceResultHandler resultHandler = new FaceResultHandler(resultHolder, this, input);
        CameraCallbackHandler onSuccess = new CameraCallbackHandler(resultHandler, 9);
        // The success and failure listeners run on the main thread through this executor.
        Executor executor = TaskExecutors.MAIN_THREAD;
        task.addOnSuccessListener(executor, onSuccess);
        task.addOnFailureListener(executor, new CameraCallbackHandler(resultHolder, 10));
        // The completion listener is added last and has no executor; it receives the frame and
        // callback along with the result holder.
        task.addOnCompleteListener(new CameraSession(imageProxy, callback, resultHolder));
    }

    public void close() {
        // Releases the detector's resources; frames should no longer be passed to analyze
        // afterwards.
        detector.close();
    }
}
