/*
 * The page part of the popup web activities: like PageFragment, with the popup close buttons.
 */
package unnamed;

import com.welnevik.app.R;

public class WebPageFragment extends PageFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.alipay_fragment_web_page;
    }
}
