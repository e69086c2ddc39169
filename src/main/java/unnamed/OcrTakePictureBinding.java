/*
 * Binds the bd_ocr_take_picture layout to typed fields. inflate creates the view tree and bind
 * looks up the album, camera, light and take-photo views by id. Every one of them is required, and
 * the root view must be an OCRCameraLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.solvoro.base.project.library.R;
import com.solvoro.base.project.library.ocr.ui.camera.CameraView;
import com.solvoro.base.project.library.ocr.ui.camera.OCRCameraLayout;

public final class OcrTakePictureBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final OCRCameraLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView albumButton;

  @androidx.annotation.NonNull
  public final CameraView cameraView;

  @androidx.annotation.NonNull
  public final ImageView lightButton;

  @androidx.annotation.NonNull
  public final ImageView takePhotoButton;

  private OcrTakePictureBinding(@androidx.annotation.NonNull OCRCameraLayout rootView,
      @androidx.annotation.NonNull ImageView albumButton, @androidx.annotation.NonNull CameraView cameraView,
      @androidx.annotation.NonNull ImageView lightButton, @androidx.annotation.NonNull ImageView takePhotoButton) {
    this.rootView = rootView;
    this.albumButton = albumButton;
    this.cameraView = cameraView;
    this.lightButton = lightButton;
    this.takePhotoButton = takePhotoButton;
  }

  @Override
  @androidx.annotation.NonNull
  public OCRCameraLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout gets no parent layout params.
   */
  @androidx.annotation.NonNull
  public static OcrTakePictureBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static OcrTakePictureBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent can still supply layout params. The view is then
    // added by hand only when requested. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.bd_ocr_take_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static OcrTakePictureBinding bind(@androidx.annotation.NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the view that was not found.
    int id;
    // A labeled block: any failed lookup breaks out to the error path below instead of nesting the
    // checks.
    missingId: {
      id = R.id.album_button;
      ImageView albumButton = rootView.findViewById(id);
      if (albumButton == null) {
        break missingId;
      }

      id = R.id.camera_view;
      CameraView cameraView = rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.light_button;
      ImageView lightButton = rootView.findViewById(id);
      if (lightButton == null) {
        break missingId;
      }

      id = R.id.take_photo_button;
      ImageView takePhotoButton = rootView.findViewById(id);
      if (takePhotoButton == null) {
        break missingId;
      }

      // The cast requires the root view itself to be an OCRCameraLayout; any other root throws
      // ClassCastException.
      return new OcrTakePictureBinding((OCRCameraLayout) rootView, albumButton, cameraView,
          lightButton, takePhotoButton);
    }
    // Turns the numeric id into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
