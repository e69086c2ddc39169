/*
 * Holds typed references to the views of the bind-phone login layout. inflate creates the layout
 * and passes its root to bind, which looks up every required view by id and throws
 * NullPointerException naming the first one it cannot find. Instances come only from bind, because
 * the constructor is private, so each field refers to a view that was found. The layout root must
 * be a LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvoro.base.project.business.login.R;
import com.solvoro.base.project.library.view.BigButton;
import com.solvoro.base.project.library.view.ContainsEmojiEditText;

public final class LoginBindPhoneActivityBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BigButton cancelButton;

  @NonNull
  public final BigButton nextButton;

  @NonNull
  public final BigButton sureButton;

  @NonNull
  public final ContainsEmojiEditText codeInput;

  @NonNull
  public final ContainsEmojiEditText phoneInput;

  @NonNull
  public final ContainsEmojiEditText passwordInput;

  @NonNull
  public final ContainsEmojiEditText userNameInput;

  @NonNull
  public final ImageView clearImage;

  @NonNull
  public final ImageView pwdImage;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout endDataLayout;

  @NonNull
  public final LinearLayout msgContentLayout;

  @NonNull
  public final LinearLayout pwContentLayout;

  @NonNull
  public final TextView getCodeText;

  @NonNull
  public final TextView tipText;

  /**
   * Only stores the references; bind has already checked each one for null.
   */
  private LoginBindPhoneActivityBinding(@NonNull LinearLayout rootView,
      @NonNull BigButton cancelButton, @NonNull BigButton nextButton, @NonNull BigButton sureButton,
      @NonNull ContainsEmojiEditText codeInput, @NonNull ContainsEmojiEditText phoneInput,
      @NonNull ContainsEmojiEditText passwordInput, @NonNull ContainsEmojiEditText userNameInput,
      @NonNull ImageView clearImage, @NonNull ImageView pwdImage, @NonNull ImageView titleImage,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout endDataLayout,
      @NonNull LinearLayout msgContentLayout, @NonNull LinearLayout pwContentLayout,
      @NonNull TextView getCodeText, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.nextButton = nextButton;
    this.sureButton = sureButton;
    this.codeInput = codeInput;
    this.phoneInput = phoneInput;
    this.passwordInput = passwordInput;
    this.userNameInput = userNameInput;
    this.clearImage = clearImage;
    this.pwdImage = pwdImage;
    this.titleImage = titleImage;
    this.contentLayout = contentLayout;
    this.endDataLayout = endDataLayout;
    this.msgContentLayout = msgContentLayout;
    this.pwContentLayout = pwContentLayout;
    this.getCodeText = getCodeText;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the result stands alone until the caller
   * adds it somewhere.
   */
  @NonNull
  public static LoginBindPhoneActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBindPhoneActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and adds the view afterwards. With true, the inflater
    // would return the parent, and bind would then look up ids on the parent instead of on the
    // layout root.
    View root = inflater.inflate(R.layout.zkmllogin_bindphone_activity, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in a fixed order, so when several views are missing, only the first in that
   * order is reported.
   */
  @NonNull
  public static LoginBindPhoneActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step writes its id before the lookup, so a break leaves id naming the missing view. For
    // example, if cancel, next, sure and etCode are found but etPhone is not, id holds
    // R.id.etPhone when the block is left.
    missingId: {
      id = R.id.bgCancle;
      BigButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.bgNext;
      BigButton nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.bgSure;
      BigButton sureButton = rootView.findViewById(id);
      if (sureButton == null) {
        break missingId;
      }

      id = R.id.etCode;
      ContainsEmojiEditText codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.etPhone;
      ContainsEmojiEditText phoneInput = rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.etPw;
      ContainsEmojiEditText passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.etUserName;
      ContainsEmojiEditText userNameInput = rootView.findViewById(id);
      if (userNameInput == null) {
        break missingId;
      }

      id = R.id.ivClean;
      ImageView clearImage = rootView.findViewById(id);
      if (clearImage == null) {
        break missingId;
      }

      id = R.id.ivPwd;
      ImageView pwdImage = rootView.findViewById(id);
      if (pwdImage == null) {
        break missingId;
      }

      id = R.id.ivTitle;
      ImageView titleImage = rootView.findViewById(id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.llEndData;
      LinearLayout endDataLayout = rootView.findViewById(id);
      if (endDataLayout == null) {
        break missingId;
      }

      id = R.id.llMsgContent;
      LinearLayout msgContentLayout = rootView.findViewById(id);
      if (msgContentLayout == null) {
        break missingId;
      }

      id = R.id.llPwContent;
      LinearLayout pwContentLayout = rootView.findViewById(id);
      if (pwContentLayout == null) {
        break missingId;
      }

      id = R.id.tvGetCode;
      TextView getCodeText = rootView.findViewById(id);
      if (getCodeText == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other type throws ClassCastException even though
      // every child view was found.
      return new LoginBindPhoneActivityBinding((LinearLayout) rootView, cancelButton, nextButton,
          sureButton, codeInput, phoneInput, passwordInput, userNameInput, clearImage, pwdImage,
          titleImage, contentLayout, endDataLayout, msgContentLayout, pwContentLayout, getCodeText,
          tipText);
    }
    // Turns the numeric id into its full resource name for the message, in the form
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here instead of returning null, so callers either get a fully filled
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
