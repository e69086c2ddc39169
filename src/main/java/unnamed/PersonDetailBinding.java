/*
 * Inflates the contact-detail layout and resolves each of its views by id once, exposing them as
 * public final fields for the detail screen to fill; getRoot returns the inflated tree. Each
 * detail item is reachable both as its LinearLayout row and as its TextView, so a caller can hide
 * a whole row or just set its text.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.solvoro.base.project.business.addressbook.R;
import com.solvoro.base.project.library.view.RadiusImageView;

/**
 * 布局 zkmladdressbook_person_detail_activity 的视图绑定。
 */
public final class PersonDetailBinding implements ViewBinding {
    private final View rootView;
    public final TextView closeButton;
    public final LinearLayout infoLayout;
    public final RadiusImageView avatarImage;
    public final TextView nameText;
    /**
     * sexIcon is typed as a plain View, so only View methods are available on it without a cast.
     */
    public final View sexIcon;
    public final TextView dutiesLevelText;
    public final LinearLayout contactLayout;
    public final LinearLayout phoneLayout;
    public final TextView phoneText;
    public final TextView phoneButton;
    public final LinearLayout emailLayout;
    public final TextView emailText;
    public final LinearLayout jobNoLayout;
    public final TextView jobNoText;
    public final LinearLayout dutyLayout;
    public final TextView dutyNameText;
    public final LinearLayout leaderLayout;
    public final TextView leaderNameText;
    public final LinearLayout deptLayout;
    public final TextView deptNameText;
    /**
     * The department has two texts, its name and its path, under one row layout.
     */
    public final TextView deptPathText;
    public final LinearLayout orgLayout;
    public final TextView orgNameText;
    public final LinearLayout watermarkLayout;

    /**
     * findViewById returns null for any id the layout lacks, so a missing view shows up as a null
     * field rather than an error here.
     */
    private PersonDetailBinding(View root) {
        rootView = root;
        closeButton = root.findViewById(R.id.closeButton);
        infoLayout = root.findViewById(R.id.infoLayout);
        avatarImage = root.findViewById(R.id.avatarImage);
        nameText = root.findViewById(R.id.nameText);
        sexIcon = root.findViewById(R.id.sexIcon);
        dutiesLevelText = root.findViewById(R.id.dutiesLevelText);
        contactLayout = root.findViewById(R.id.contactLayout);
        phoneLayout = root.findViewById(R.id.phoneLayout);
        phoneText = root.findViewById(R.id.phoneText);
        phoneButton = root.findViewById(R.id.phoneButton);
        emailLayout = root.findViewById(R.id.emailLayout);
        emailText = root.findViewById(R.id.emailText);
        jobNoLayout = root.findViewById(R.id.jobNoLayout);
        jobNoText = root.findViewById(R.id.jobNoText);
        dutyLayout = root.findViewById(R.id.dutyLayout);
        dutyNameText = root.findViewById(R.id.dutyNameText);
        leaderLayout = root.findViewById(R.id.leaderLayout);
        leaderNameText = root.findViewById(R.id.leaderNameText);
        deptLayout = root.findViewById(R.id.deptLayout);
        deptNameText = root.findViewById(R.id.deptNameText);
        deptPathText = root.findViewById(R.id.deptPathText);
        orgLayout = root.findViewById(R.id.orgLayout);
        orgNameText = root.findViewById(R.id.orgNameText);
        watermarkLayout = root.findViewById(R.id.watermarkLayout);
    }

    public static PersonDetailBinding inflate(LayoutInflater inflater) {
        // Because no parent is passed, the root's layout_ attributes are not applied until the
        // tree is added to a container such as the activity's content view.
        return new PersonDetailBinding(inflater.inflate(R.layout.zkmladdressbook_person_detail_activity, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
