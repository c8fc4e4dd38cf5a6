/*
 * Shows a live Camera2 preview from the first back or external camera in a TextureView and takes a
 * JPEG still each time the picture button is tapped. onResume starts a background HandlerThread
 * and opens the camera at once or when the texture becomes available; setUpCameraOutputs first
 * picks the camera, the JPEG ImageReader size and the preview size. The camera and capture
 * callbacks in app.camera run on that background handler and use the static accessors to read
 * mState, set the device and session, and call runPrecaptureSequence, captureStillPicture and
 * unlockFocus. onPause closes the session, device and reader under mCameraOpenCloseLock, then
 * stops the thread.
 */
package com.lorritor.phototranslatejun.camera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.lorritor.phototranslatejun.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.camera.CaptureCallback;
import app.camera.DeviceStateCallback;
import app.camera.ErrorDismissListener;
import app.camera.ExitOnClickListener;
import app.camera.ImageAvailableListener;
import app.camera.PermissionRequestListener;
import app.camera.SessionStateCallback;
import app.camera.TextureListener;
import app.camera.ToastRunnable;
import app.image.ImageFileHelper;

/**
 * The camera of photo translate (Camera2 preview and still capture, in the shape of the Camera2Basic
 * sample). The app/camera callbacks drive it through the static accessors below; the still capture
 * is saved to the app's picture file and CropLaunchCallback then opens the crop screen.
 */
public class Camera2BasicFragment extends Fragment implements View.OnClickListener {

    /**
     * Maps Surface rotation constants to degrees for getOrientation. For example, ROTATION_0 maps
     * to 90 and ROTATION_90 maps to 0.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    /**
     * onRequestPermissionsResult matches this request code; any other code goes to the superclass.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    /**
     * Both the error dialog and the permission rationale dialog are shown under this tag in the
     * child fragment manager.
     */
    private static final String FRAGMENT_DIALOG = "dialog";
    private static final String TAG = "Camera2BasicFragment";

    /** 0 preview, 1 waiting for the focus lock, 2 waiting for precapture, 3 waiting for precapture to end, 4 picture taken. */
    private static final int STATE_PREVIEW = 0;
    private static final int STATE_WAITING_LOCK = 1;
    private static final int STATE_WAITING_PRECAPTURE = 2;

    /**
     * The preview size is capped at 1920x1080. The cap is applied after width and height are
     * swapped for the sensor, so it is always in sensor orientation.
     */
    private static final int MAX_PREVIEW_WIDTH = 1920;
    private static final int MAX_PREVIEW_HEIGHT = 1080;

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    /**
     * The four listeners are built once per fragment, each with this fragment as its target, so
     * all of them work on the same fields.
     */
    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureListener(this);
    private final CameraDevice.StateCallback mStateCallback = new DeviceStateCallback(this);
    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageAvailableListener(this);
    private final CameraCaptureSession.CaptureCallback mCaptureCallback = new CaptureCallback(this);
    /**
     * A single permit. openCamera takes it and does not give it back itself; closeCamera waits for
     * it. getCameraOpenCloseLock exposes the semaphore to the callbacks.
     */
    private final Semaphore mCameraOpenCloseLock = new Semaphore(1);

    /**
     * Stays null until setUpCameraOutputs finds a usable camera, and openCamera gives up while it
     * is null.
     */
    private String mCameraId;
    private TextureView mTextureView;
    private CameraCaptureSession mCaptureSession;
    private CameraDevice mCameraDevice;
    /**
     * Set by chooseOptimalSize. createCameraPreviewSession uses it for the buffer size and
     * configureTransform uses it for scaling, so it must be set before either runs.
     */
    private Size mPreviewSize;
    /**
     * Created in onResume and set back to null in onPause. The ImageReader, openCamera and every
     * capture call post their callbacks to this handler.
     */
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private ImageReader mImageReader;
    /**
     * The still picture is saved to this file. It is fetched once the activity exists.
     */
    private File mFile;
    /**
     * lockFocus, runPrecaptureSequence and unlockFocus all change this single builder. Triggers
     * set on it persist until another call overwrites them.
     */
    private CaptureRequest.Builder mPreviewRequestBuilder;
    /**
     * The repeating preview request. It arrives through setPreviewRequest, and unlockFocus
     * restarts the preview with it.
     */
    private CaptureRequest mPreviewRequest;
    private int mState = STATE_PREVIEW;
    /**
     * false when the camera does not report FLASH_INFO_AVAILABLE. In that case setAutoFlash
     * changes nothing.
     */
    private boolean mFlashSupported;
    /**
     * The sensor's orientation in degrees, or 0 if the camera does not report it.
     */
    private int mSensorOrientation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_camera2_basic, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        view.findViewById(R.id.picture).setOnClickListener(this);
        mTextureView = view.findViewById(R.id.texture);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ImageFileHelper needs the activity, and the activity is only certain to exist from this
        // callback onward.
        mFile = ImageFileHelper.getImageFile(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The thread has to exist before openCamera, because openCamera and setUpCameraOutputs
        // pass mBackgroundHandler to the camera and the reader.
        startBackgroundThread();
        // When the screen is turned off and on, the SurfaceTexture is already available and the
        // listener won't be called; otherwise the camera opens once it is.
        if (mTextureView.isAvailable()) {
            openCamera(mTextureView.getWidth(), mTextureView.getHeight());
        } else {
            mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        }
    }

    @Override
    public void onPause() {
        // The camera is closed before its handler thread stops, so callbacks already posted for
        // the device can still run during the close.
        closeCamera();
        stopBackgroundThread();
        super.onPause();
    }

    private void requestCameraPermission() {
        // If the system wants a rationale shown, ConfirmationDialog explains first and handles the
        // request from its buttons. Otherwise the permission is requested directly.
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            new ConfirmationDialog().show(getChildFragmentManager(), FRAGMENT_DIALOG);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Only a single granted result counts. An empty result from a cancelled request, or a
            // denial, shows the error dialog.
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ErrorDialog.newInstance(getString(R.string.request_permission))
                        .show(getChildFragmentManager(), FRAGMENT_DIALOG);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Picks the back camera and sizes the still picture and the preview.
     */
    private void setUpCameraOutputs(int width, int height) {
        Activity activity = getActivity();
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);

                // We don't use a front facing camera in this sample.
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // Only front cameras are skipped. A camera that does not report its facing is
                // treated as usable.
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }

                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                // A camera without a stream configuration map cannot supply output sizes, so the
                // loop tries the next one.
                if (map == null) {
                    continue;
                }

                // For still image captures, we use the largest available size.
                Size largest = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new CompareSizesByArea());
                // The JPEG reader is created at the largest size and holds at most 2 images at
                // once. Its listener runs on the background handler.
                mImageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), ImageFormat.JPEG, 2);
                mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler);

                // Find out if we need to swap dimension to get the preview size relative to sensor
                // coordinate.
                int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                // A missing sensor orientation counts as 0. That value affects the swap below and
                // the JPEG orientation later.
                mSensorOrientation = sensorOrientation == null ? 0 : sensorOrientation;
                boolean swappedDimensions = false;
                switch (displayRotation) {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        // Example: a phone held upright (ROTATION_0) with a sensor mounted at 90
                        // degrees needs the swap, because the sensor's long side runs across the
                        // screen.
                        if (mSensorOrientation == 90 || mSensorOrientation == 270) {
                            swappedDimensions = true;
                        }
                        break;
                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        if (mSensorOrientation == 0 || mSensorOrientation == 180) {
                            swappedDimensions = true;
                        }
                        break;
                    default:
                        // For an unknown rotation the error is logged and the sizes stay
                        // unswapped.
                        Log.e(TAG, "Display rotation is invalid: " + displayRotation);
                }

                Point displaySize = new Point();
                activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
                int rotatedPreviewWidth = width;
                int rotatedPreviewHeight = height;
                int maxPreviewWidth = displaySize.x;
                int maxPreviewHeight = displaySize.y;

                // Example: a 1080x1920 texture on a 1080x2160 display with the swap becomes a
                // 1920x1080 request with limits of 2160x1080. The caps below then reduce the
                // limits to 1920x1080.
                if (swappedDimensions) {
                    rotatedPreviewWidth = height;
                    rotatedPreviewHeight = width;
                    maxPreviewWidth = displaySize.y;
                    maxPreviewHeight = displaySize.x;
                }
                if (maxPreviewWidth > MAX_PREVIEW_WIDTH) {
                    maxPreviewWidth = MAX_PREVIEW_WIDTH;
                }
                if (maxPreviewHeight > MAX_PREVIEW_HEIGHT) {
                    maxPreviewHeight = MAX_PREVIEW_HEIGHT;
                }

                // The largest JPEG size serves as the aspect ratio, so the preview matches the
                // shape of the still picture.
                mPreviewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class),
                        rotatedPreviewWidth, rotatedPreviewHeight, maxPreviewWidth,
                        maxPreviewHeight, largest);

                Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                mFlashSupported = available == null ? false : available;

                // The first camera that passes both checks is used, and any later ones are never
                // examined.
                mCameraId = cameraId;
                return;
            }
        } catch (CameraAccessException e) {
            // On a CameraAccessException mCameraId keeps its earlier value, which is null on a
            // first open.
            e.printStackTrace();
        } catch (NullPointerException e) {
            // Currently an NPE is thrown when the Camera2API is used but not supported on the
            // device this code runs.
            ErrorDialog.newInstance(getString(R.string.camera_error))
                    .show(getChildFragmentManager(), FRAGMENT_DIALOG);
        }
    }

    /**
     * The smallest size at least as large as the view that fits the maximum and has the aspect
     * ratio of the still picture; else the largest that is smaller; else the first.
     */
    private static Size chooseOptimalSize(Size[] choices, int textureViewWidth, int textureViewHeight,
                                          int maxWidth, int maxHeight, Size aspectRatio) {
        List<Size> bigEnough = new ArrayList<>();
        List<Size> notBigEnough = new ArrayList<>();
        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();
        for (Size option : choices) {
            // The aspect test uses integer arithmetic. Example with a 4032x3024 still: 1440x1080
            // passes because 1440*3024/4032 is 1080, while 1920x1080 fails because the formula
            // gives 1440.
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight
                    && option.getHeight() == option.getWidth() * h / w) {
                // Continuing that example with a 1920x1080 request: 1440x1080 is narrower than
                // 1920, so it goes into notBigEnough.
                if (option.getWidth() >= textureViewWidth && option.getHeight() >= textureViewHeight) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }
        // The smallest size that is big enough keeps the buffer small. Failing that, the largest
        // smaller size loses the least detail; in the example that is 1440x1080.
        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new CompareSizesByArea());
        } else if (notBigEnough.size() > 0) {
            return Collections.max(notBigEnough, new CompareSizesByArea());
        } else {
            Log.e(TAG, "Couldn't find any suitable preview size");
            // If no size fits the limits and the ratio, the first choice is used regardless of its
            // shape.
            return choices[0];
        }
    }

    private void openCamera(int width, int height) {
        // Without the CAMERA permission the method only starts the request. The camera opens on a
        // later call after the permission is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
            return;
        }
        setUpCameraOutputs(width, height);
        if (mCameraId == null) {
            return;
        }
        // This must come after setUpCameraOutputs, because configureTransform does nothing while
        // mPreviewSize is null.
        configureTransform(width, height);
        Activity activity = getActivity();
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Waits up to 2.5 seconds for a pending open or close to finish, and fails with a
            // RuntimeException if it does not. The permit stays taken after openCamera returns.
            if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            // The opened device, or an error, is reported to mStateCallback on the background
            // thread.
            manager.openCamera(mCameraId, mStateCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
        }
    }

    private void closeCamera() {
        try {
            // Blocks until any open in progress gives back the permit, so the fields are never
            // cleared while a device is still being handed over.
            mCameraOpenCloseLock.acquire();
            // The objects are closed in dependency order: the session first, then the device, then
            // the reader whose surface the session used. Each field is set to null so a later
            // close skips it.
            if (null != mCaptureSession) {
                mCaptureSession.close();
                mCaptureSession = null;
            }
            if (null != mCameraDevice) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
            if (null != mImageReader) {
                mImageReader.close();
                mImageReader = null;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            mCameraOpenCloseLock.release();
        }
    }

    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        // quitSafely lets messages already queued run first, and join then waits for the thread to
        // end before the handler is dropped.
        mBackgroundThread.quitSafely();
        try {
            mBackgroundThread.join();
            mBackgroundThread = null;
            mBackgroundHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The preview session: the TextureView's surface and the ImageReader's; SessionStateCallback
     * starts the repeating preview request once it is configured.
     */
    private void createCameraPreviewSession() {
        try {
            SurfaceTexture texture = mTextureView.getSurfaceTexture();
            // We configure the size of default buffer to be the size of camera preview we want.
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            Surface surface = new Surface(texture);

            // The preview request targets only the texture surface. The reader's surface is still
            // added to the session so that captureStillPicture can target it later.
            mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mPreviewRequestBuilder.addTarget(surface);

            // SessionStateCallback receives the configured session and starts the repeating
            // preview, running on the background handler.
            mCameraDevice.createCaptureSession(Arrays.asList(surface, mImageReader.getSurface()),
                    new SessionStateCallback(this), mBackgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the preview onto the TextureView for the display's rotation.
     */
    private void configureTransform(int viewWidth, int viewHeight) {
        Activity activity = getActivity();
        // Returns quietly if called before the view, the preview size or the activity exists. For
        // example, this happens when setUpCameraOutputs found no camera.
        if (null == mTextureView || null == mPreviewSize || null == activity) {
            return;
        }
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        // The buffer rectangle swaps height and width because the preview size is in sensor
        // orientation.
        RectF bufferRect = new RectF(0, 0, mPreviewSize.getHeight(), mPreviewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // Example: a 1920x1080 view and a 1440x1080 preview give max(1080/1080, 1920/1440),
            // which is about 1.33, so the preview fills the view and is cropped rather than
            // leaving bars.
            float scale = Math.max(
                    (float) viewHeight / mPreviewSize.getHeight(),
                    (float) viewWidth / mPreviewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            // ROTATION_90 is 1 and ROTATION_270 is 3, so the rotation is -90 or 90 degrees
            // respectively.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (Surface.ROTATION_180 == rotation) {
            // Upside down only needs a half turn. ROTATION_0 keeps the identity matrix.
            matrix.postRotate(180, centerX, centerY);
        }
        mTextureView.setTransform(matrix);
    }

    private void takePicture() {
        // This only starts the capture sequence. The later steps run from the capture callback as
        // results arrive.
        lockFocus();
    }

    /**
     * The first step of a still capture: lock the focus and wait for it in CaptureCallback.
     */
    private void lockFocus() {
        try {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            // mState is set before the capture is sent, so CaptureCallback already sees the
            // waiting state when the first result arrives.
            mState = STATE_WAITING_LOCK;
            mCaptureSession.capture(mPreviewRequestBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the precapture metering (CaptureCallback goes on when it reports back).
     */
    private void runPrecaptureSequence() {
        try {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            // As in lockFocus, the state changes before the request goes out so that the callback
            // can recognise the precapture results.
            mState = STATE_WAITING_PRECAPTURE;
            mCaptureSession.capture(mPreviewRequestBuilder.build(), mCaptureCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the still picture into the ImageReader; ImageAvailableListener saves it and then
     * runs CropLaunchCallback.
     */
    private void captureStillPicture() {
        try {
            final Activity activity = getActivity();
            // The activity or device can disappear after a pause before the callback gets here. In
            // that case nothing is captured.
            if (null == activity || null == mCameraDevice) {
                return;
            }
            final CaptureRequest.Builder captureBuilder =
                    mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // Only the reader surface is targeted, so the still goes straight to the ImageReader
            // and not to the preview.
            captureBuilder.addTarget(mImageReader.getSurface());

            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            setAutoFlash(captureBuilder);

            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            // Example: with ROTATION_0 and a 90-degree sensor, getOrientation gives 90.
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, getOrientation(rotation));

            // The repeating preview stops before the still capture is sent. Passing a null
            // callback means the result is only delivered as an image to the reader.
            mCaptureSession.stopRepeating();
            mCaptureSession.capture(captureBuilder.build(), null, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The JPEG orientation for a display rotation, from the sensor's orientation.
     */
    private int getOrientation(int rotation) {
        // Example: ROTATION_90 (0) with a 90-degree sensor gives (0+90+270)%360 = 0; ROTATION_0
        // (90) with the same sensor gives 90.
        return (ORIENTATIONS.get(rotation) + mSensorOrientation + 270) % 360;
    }

    /**
     * Unlocks the focus after a still capture and goes back to the preview.
     */
    private void unlockFocus() {
        try {
            // The single cancel capture releases the focus lock. After that the stored repeating
            // request restarts the preview.
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            setAutoFlash(mPreviewRequestBuilder);
            mCaptureSession.capture(mPreviewRequestBuilder.build(), mCaptureCallback, mBackgroundHandler);
            // Set back to preview before the repeating request resumes, so the callback does not
            // run the capture steps again.
            mState = STATE_PREVIEW;
            mCaptureSession.setRepeatingRequest(mPreviewRequest, mCaptureCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.picture) {
            takePicture();
        }
    }

    private void setAutoFlash(CaptureRequest.Builder requestBuilder) {
        // Without a flash the AE mode is left as the template set it.
        if (mFlashSupported) {
            requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
        }
    }

    private void showToast(final String text) {
        final Activity activity = getActivity();
        if (activity != null) {
            // runOnUiThread is needed because the capture callbacks run on the background thread,
            // where a toast cannot be shown directly. A detached fragment shows nothing.
            activity.runOnUiThread(new ToastRunnable(this, activity, text));
        }
    }

    // Accessors for the app/camera callbacks.

    public static int getState(Camera2BasicFragment fragment) {
        return fragment.mState;
    }

    public static void setState(Camera2BasicFragment fragment, int state) {
        fragment.mState = state;
    }

    public static File getFile(Camera2BasicFragment fragment) {
        return fragment.mFile;
    }

    public static Semaphore getCameraOpenCloseLock(Camera2BasicFragment fragment) {
        return fragment.mCameraOpenCloseLock;
    }

    public static CameraDevice getCameraDevice(Camera2BasicFragment fragment) {
        return fragment.mCameraDevice;
    }

    /**
     * Apart from the reset to null in closeCamera, this is the only place mCameraDevice is
     * written, so createCameraPreviewSession and captureStillPicture rely on it having been
     * called.
     */
    public static void setCameraDevice(Camera2BasicFragment fragment, CameraDevice device) {
        fragment.mCameraDevice = device;
    }

    public static CameraCaptureSession getCaptureSession(Camera2BasicFragment fragment) {
        return fragment.mCaptureSession;
    }

    /**
     * Apart from the reset in closeCamera, this is the only writer of mCaptureSession. lockFocus,
     * runPrecaptureSequence and unlockFocus all need it to be set.
     */
    public static void setCaptureSession(Camera2BasicFragment fragment, CameraCaptureSession session) {
        fragment.mCaptureSession = session;
    }

    public static CaptureRequest.Builder getPreviewRequestBuilder(Camera2BasicFragment fragment) {
        return fragment.mPreviewRequestBuilder;
    }

    public static CaptureRequest getPreviewRequest(Camera2BasicFragment fragment) {
        return fragment.mPreviewRequest;
    }

    public static void setPreviewRequest(Camera2BasicFragment fragment, CaptureRequest request) {
        fragment.mPreviewRequest = request;
    }

    public static CameraCaptureSession.CaptureCallback getCaptureCallback(Camera2BasicFragment fragment) {
        return fragment.mCaptureCallback;
    }

    public static Handler getBackgroundHandler(Camera2BasicFragment fragment) {
        return fragment.mBackgroundHandler;
    }

    public static void setAutoFlash(Camera2BasicFragment fragment, CaptureRequest.Builder requestBuilder) {
        fragment.setAutoFlash(requestBuilder);
    }

    public static void captureStillPicture(Camera2BasicFragment fragment) {
        fragment.captureStillPicture();
    }

    public static void runPrecaptureSequence(Camera2BasicFragment fragment) {
        fragment.runPrecaptureSequence();
    }

    public static void unlockFocus(Camera2BasicFragment fragment) {
        fragment.unlockFocus();
    }

    public static void createCameraPreviewSession(Camera2BasicFragment fragment) {
        fragment.createCameraPreviewSession();
    }

    public static void openCamera(Camera2BasicFragment fragment, int width, int height) {
        fragment.openCamera(width, height);
    }

    public static void configureTransform(Camera2BasicFragment fragment, int width, int height) {
        fragment.configureTransform(width, height);
    }

    public static void showToast(Camera2BasicFragment fragment, String text) {
        fragment.showToast(text);
    }

    /**
     * Saves a JPEG Image into the specified File.
     */
    public static class ImageSaver implements Runnable {

        private final Image mImage;
        private final File mFile;

        public ImageSaver(Image image, File file) {
            mImage = image;
            mFile = file;
        }

        @Override
        public void run() {
            // A JPEG image has a single plane, so plane 0 holds the whole encoded file.
            ByteBuffer buffer = mImage.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            FileOutputStream output = null;
            try {
                output = new FileOutputStream(mFile);
                output.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The image is closed even if writing fails, which frees a slot in the two-image
                // reader for the next capture.
                mImage.close();
                if (null != output) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Compares two sizes based on their areas.
     */
    static class CompareSizesByArea implements Comparator<Size> {

        /**
         * Example: 1920x1080 (2073600) compared with 1440x1080 (1555200) gives 1. Only the sign of
         * the difference is returned.
         */
        @Override
        public int compare(Size lhs, Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }
    }

    /**
     * Shows an error message dialog; its button closes the screen.
     */
    public static class ErrorDialog extends DialogFragment {

        private static final String ARG_MESSAGE = "message";

        /**
         * The message travels in the arguments Bundle, so it is still available when the system
         * re-creates the dialog.
         */
        public static ErrorDialog newInstance(String message) {
            ErrorDialog dialog = new ErrorDialog();
            Bundle args = new Bundle();
            args.putString(ARG_MESSAGE, message);
            dialog.setArguments(args);
            return dialog;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Activity activity = getActivity();
            // The OK button is handled by ErrorDismissListener, which receives both the dialog and
            // the activity.
            return new AlertDialog.Builder(activity)
                    .setMessage(getArguments().getString(ARG_MESSAGE))
                    .setPositiveButton(android.R.string.ok, new ErrorDismissListener(this, activity))
                    .create();
        }
    }

    /**
     * Shows OK/Cancel confirmation dialog about camera permission.
     */
    public static class ConfirmationDialog extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The camera fragment is the parent here. Both button listeners receive it so they can
            // act on it rather than on the dialog.
            final Fragment parent = getParentFragment();
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.request_permission)
                    .setPositiveButton(android.R.string.ok, new PermissionRequestListener(this, parent))
                    .setNegativeButton(android.R.string.cancel, new ExitOnClickListener(this, parent))
                    .create();
        }
    }
}
