/*
 * Holds typed references to the views of the third step of the phone-change screen. inflate
 * creates the layout and passes its root to bind, which looks up each required view by id. If any
 * view is absent, bind throws NullPointerException with that view's resource name, so a returned
 * binding has every field filled. The root of the layout must be a LinearLayout.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.library.view.BigButton;

public final class ModifyPhoneThreeBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BigButton submitButton;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView codeMessageText;

  @NonNull
  public final TextView getCodeText;

  @NonNull
  public final TextView phoneText;

  /**
   * Private, so instances come only from bind after each view has been found.
   */
  private ModifyPhoneThreeBinding(@NonNull LinearLayout rootView, @NonNull BigButton submitButton,
      @NonNull EditText codeInput, @NonNull ImageView titleImage, @NonNull TextView codeMessageText,
      @NonNull TextView getCodeText, @NonNull TextView phoneText) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.codeInput = codeInput;
    this.titleImage = titleImage;
    this.codeMessageText = codeMessageText;
    this.getCodeText = getCodeText;
    this.phoneText = phoneText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModifyPhoneThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModifyPhoneThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view itself when asked, so bind always receives the
    // layout root and not the parent.
    View root = inflater.inflate(R.layout.zkmlmy_modifyphonethree_activity, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModifyPhoneThreeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each id is stored before its lookup, so a break leaves id pointing at the missing view. For
    // example, if bgSubmit and etCode are found but ivTitle is not, id holds R.id.ivTitle.
    missingId: {
      id = R.id.bgSubmit;
      BigButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.ivTitle;
      ImageView titleImage = rootView.findViewById(id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.tvCodeMsg;
      TextView codeMessageText = rootView.findViewById(id);
      if (codeMessageText == null) {
        break missingId;
      }

      id = R.id.tvGetCode;
      TextView getCodeText = rootView.findViewById(id);
      if (getCodeText == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView phoneText = rootView.findViewById(id);
      if (phoneText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ModifyPhoneThreeBinding((LinearLayout) rootView, submitButton, codeInput,
          titleImage, codeMessageText, getCodeText, phoneText);
    }
    // Resolves the id to its package:id/entry name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
