/*
 * Holds typed references to the views of the main login layout, each found once by ID. inflate
 * creates the layout and passes its root to bind, which looks up every required view in turn. bind
 * fails with the resource name of the first view that is absent. The root must be a LinearLayout,
 * which getRoot returns.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvoro.base.project.business.login.R;
import com.solvoro.base.project.library.view.BigButton;

/**
 * 主登陆界面
 */
public final class LoginMainBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final BigButton btLogin;

  @androidx.annotation.NonNull
  public final View dividerPw;

  @androidx.annotation.NonNull
  public final EditText etCode;

  @androidx.annotation.NonNull
  public final EditText etPw;

  @androidx.annotation.NonNull
  public final EditText etUserName;

  @androidx.annotation.NonNull
  public final ImageView ivCloseLoginProtocol;

  @androidx.annotation.NonNull
  public final ImageView ivLoginType;

  @androidx.annotation.NonNull
  public final ImageView ivNameClean;

  @androidx.annotation.NonNull
  public final ImageView ivPw;

  @androidx.annotation.NonNull
  public final ImageView ivUnit;

  @androidx.annotation.NonNull
  public final LinearLayout llLoginProtocol;

  @androidx.annotation.NonNull
  public final LinearLayout llLoginType;

  @androidx.annotation.NonNull
  public final RelativeLayout rlCode;

  @androidx.annotation.NonNull
  public final RelativeLayout rlForgetPwAndHelp;

  @androidx.annotation.NonNull
  public final RelativeLayout rlPw;

  @androidx.annotation.NonNull
  public final TextView tvForgetPw;

  @androidx.annotation.NonNull
  public final TextView tvForgetPwLeft;

  @androidx.annotation.NonNull
  public final TextView tvGetCode;

  @androidx.annotation.NonNull
  public final TextView tvHelp;

  @androidx.annotation.NonNull
  public final TextView tvLoginType;

  @androidx.annotation.NonNull
  public final TextView tvPrivacyPolicy;

  /**
   * Private, so instances come only from bind, which has already checked every reference for null.
   */
  private LoginMainBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull BigButton btLogin, @androidx.annotation.NonNull View dividerPw,
      @androidx.annotation.NonNull EditText etCode, @androidx.annotation.NonNull EditText etPw,
      @androidx.annotation.NonNull EditText etUserName,
      @androidx.annotation.NonNull ImageView ivCloseLoginProtocol,
      @androidx.annotation.NonNull ImageView ivLoginType, @androidx.annotation.NonNull ImageView ivNameClean,
      @androidx.annotation.NonNull ImageView ivPw, @androidx.annotation.NonNull ImageView ivUnit,
      @androidx.annotation.NonNull LinearLayout llLoginProtocol,
      @androidx.annotation.NonNull LinearLayout llLoginType,
      @androidx.annotation.NonNull RelativeLayout rlCode,
      @androidx.annotation.NonNull RelativeLayout rlForgetPwAndHelp,
      @androidx.annotation.NonNull RelativeLayout rlPw, @androidx.annotation.NonNull TextView tvForgetPw,
      @androidx.annotation.NonNull TextView tvForgetPwLeft, @androidx.annotation.NonNull TextView tvGetCode,
      @androidx.annotation.NonNull TextView tvHelp, @androidx.annotation.NonNull TextView tvLoginType,
      @androidx.annotation.NonNull TextView tvPrivacyPolicy) {
    this.rootView = rootView;
    this.btLogin = btLogin;
    this.dividerPw = dividerPw;
    this.etCode = etCode;
    this.etPw = etPw;
    this.etUserName = etUserName;
    this.ivCloseLoginProtocol = ivCloseLoginProtocol;
    this.ivLoginType = ivLoginType;
    this.ivNameClean = ivNameClean;
    this.ivPw = ivPw;
    this.ivUnit = ivUnit;
    this.llLoginProtocol = llLoginProtocol;
    this.llLoginType = llLoginType;
    this.rlCode = rlCode;
    this.rlForgetPwAndHelp = rlForgetPwAndHelp;
    this.rlPw = rlPw;
    this.tvForgetPw = tvForgetPw;
    this.tvForgetPwLeft = tvForgetPwLeft;
    this.tvGetCode = tvGetCode;
    this.tvHelp = tvHelp;
    this.tvLoginType = tvLoginType;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
  }

  /**
   * Returns the LinearLayout at the top of the inflated layout, the view to attach or set as
   * content.
   */
  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller attaches getRoot itself.
   */
  @androidx.annotation.NonNull
  public static LoginMainBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static LoginMainBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and the root is added by hand. With direct attachment
    // LayoutInflater would return the parent, and bind would receive the parent instead of the
    // layout's own root. parent is still passed so layout parameters are generated for it.
    View root = inflater.inflate(R.layout.zkmllogin_login_main_sub_v2, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated view whose tree contains all twenty-one IDs. The root is cast to
   * LinearLayout at the end, so any other root type raises ClassCastException.
   */
  @androidx.annotation.NonNull
  public static LoginMainBinding bind(@androidx.annotation.NonNull View rootView) {
    // Reassigned before every lookup so that, after a break, it holds the ID that was not found.
    int id;
    // Each failed lookup breaks out to the error below; reaching the return means every view was
    // found.
    missingId: {
      id = R.id.btLogin;
      // findViewById searches the whole subtree, so a view nested at any depth under the root
      // counts as present.
      BigButton btLogin = rootView.findViewById(id);
      if (btLogin == null) {
        break missingId;
      }

      id = R.id.dividerPw;
      // Looked up as a plain View, so a view of any type with this ID satisfies it.
      View dividerPw = rootView.findViewById(id);
      if (dividerPw == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = rootView.findViewById(id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etPw;
      EditText etPw = rootView.findViewById(id);
      if (etPw == null) {
        break missingId;
      }

      id = R.id.etUserName;
      EditText etUserName = rootView.findViewById(id);
      if (etUserName == null) {
        break missingId;
      }

      id = R.id.ivCloseLoginProtocol;
      ImageView ivCloseLoginProtocol = rootView.findViewById(id);
      if (ivCloseLoginProtocol == null) {
        break missingId;
      }

      id = R.id.ivLoginType;
      ImageView ivLoginType = rootView.findViewById(id);
      if (ivLoginType == null) {
        break missingId;
      }

      id = R.id.ivNameClean;
      ImageView ivNameClean = rootView.findViewById(id);
      if (ivNameClean == null) {
        break missingId;
      }

      id = R.id.ivPw;
      ImageView ivPw = rootView.findViewById(id);
      if (ivPw == null) {
        break missingId;
      }

      id = R.id.ivUnit;
      ImageView ivUnit = rootView.findViewById(id);
      if (ivUnit == null) {
        break missingId;
      }

      id = R.id.llLoginProtocol;
      LinearLayout llLoginProtocol = rootView.findViewById(id);
      if (llLoginProtocol == null) {
        break missingId;
      }

      id = R.id.llLoginType;
      LinearLayout llLoginType = rootView.findViewById(id);
      if (llLoginType == null) {
        break missingId;
      }

      id = R.id.rlCode;
      // A view of a different type under one of these IDs fails the assignment with
      // ClassCastException rather than reaching the break.
      RelativeLayout rlCode = rootView.findViewById(id);
      if (rlCode == null) {
        break missingId;
      }

      id = R.id.rlForgetPwAndHelp;
      RelativeLayout rlForgetPwAndHelp = rootView.findViewById(id);
      if (rlForgetPwAndHelp == null) {
        break missingId;
      }

      id = R.id.rlPw;
      RelativeLayout rlPw = rootView.findViewById(id);
      if (rlPw == null) {
        break missingId;
      }

      id = R.id.tvForgetPw;
      TextView tvForgetPw = rootView.findViewById(id);
      if (tvForgetPw == null) {
        break missingId;
      }

      id = R.id.tvForgetPwLeft;
      TextView tvForgetPwLeft = rootView.findViewById(id);
      if (tvForgetPwLeft == null) {
        break missingId;
      }

      id = R.id.tvGetCode;
      TextView tvGetCode = rootView.findViewById(id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tvHelp;
      TextView tvHelp = rootView.findViewById(id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tvLoginType;
      TextView tvLoginType = rootView.findViewById(id);
      if (tvLoginType == null) {
        break missingId;
      }

      // The lookup order only decides which ID is reported when several are absent.
      id = R.id.tvPrivacyPolicy;
      TextView tvPrivacyPolicy = rootView.findViewById(id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      // Every field passed here has been null-checked above, matching the NonNull annotations on
      // the fields.
      return new LoginMainBinding((LinearLayout) rootView, btLogin, dividerPw, etCode, etPw,
          etUserName, ivCloseLoginProtocol, ivLoginType, ivNameClean, ivPw, ivUnit,
          llLoginProtocol, llLoginType, rlCode, rlForgetPwAndHelp, rlPw, tvForgetPw, tvForgetPwLeft,
          tvGetCode, tvHelp, tvLoginType, tvPrivacyPolicy);
    }
    // getResourceName returns the full "package:id/name" form, so a missing etPw is reported with
    // a name ending in ":id/etPw".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a binding with null fields is never returned, so callers need not
    // null-check its members.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
