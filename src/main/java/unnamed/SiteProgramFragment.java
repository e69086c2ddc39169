/*
 * Builds a tab page from the serialized program list in its arguments. onCreate copies that list
 * into programs, and getTitles and getFragments then read it. This gives one title and one
 * NewsListFragment per program, in the same order, so tab i matches page i.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvoro.base.project.business.dynamic.model.DynamicModel;
import com.solvoro.zkmluilibrary.view.tab.BaseTabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯栏目: one tab per program of the "siteProgramList" argument, each page the program's news
 * list (NewsListFragment with the program id under "id").
 */
public class SiteProgramFragment extends BaseTabFragment {

    private final List<DynamicModel.DataDTO.SiteProgramListDTO> programs = new ArrayList<>();

    public static SiteProgramFragment newInstance(Bundle bundle) {
        SiteProgramFragment fragment = new SiteProgramFragment();
        // Arguments are kept by the fragment and restored with it, so the program list survives
        // recreation.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments or a missing list leave programs empty, which yields no tabs.
        if (bundle != null && bundle.getSerializable("siteProgramList") != null) {
            programs.addAll((List<DynamicModel.DataDTO.SiteProgramListDTO>) bundle.getSerializable("siteProgramList"));
        }
    }

    @Override
    protected String[] getTitles() {
        String[] titles = new String[programs.size()];
        for (int i = 0; i < titles.length; i++) {
            // A null program name shows as an empty title.
            titles[i] = AppHelper.nullToEmpty(programs.get(i).getProgramName());
        }
        return titles;
    }

    @Override
    protected ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (DynamicModel.DataDTO.SiteProgramListDTO program : programs) {
            Bundle bundle = new Bundle();
            // Each news page receives only the program id, under "id".
            bundle.putString("id", program.getId());
            fragments.add(NewsListFragment.newInstance(bundle));
        }
        return fragments;
    }

    @Override
    protected boolean isTabSpaceEqual() {
        return false;
    }

    @Override
    protected void onTabsReady() {
    }
}
