package unnamed;

import android.view.View;

import java.util.List;

/** Binds one page of a DynamicSoreView: the page's view, its index and the items on it. */
public interface OnDynamicSoreListener {
    void onBindPage(View view, int currentVpItem, List pageDataList);
}
