/*
 * The page part of a web activity's layout: title bar, load progress bar and the WebView. It
 * registers itself as the activity's pageFragment when its view is made, and once the activity
 * has created its web container, puts the container's WebView into its content area.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alipay.plus.webview.render.page.StandardWebActivity;
import com.welnevik.app.R;

public class PageFragment extends Fragment {
    public WebContainer container;
    public ProgressBar progressBar;
    public View titleBar;

    public int getLayoutResId() {
        return R.layout.alipay_fragment_page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), parent, false);
        titleBar = view.findViewById(R.id.title_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.h5_progress);
        ((StandardWebActivity) getActivity()).pageFragment = this;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        container = ((StandardWebActivity) getActivity()).webContainer;
        if (container != null && container.webView != null) {
            WebView webView = (WebView) container.webView;
            // A pre-rendered WebView may still sit in another parent.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            ViewGroup content = (ViewGroup) getView().findViewById(R.id.h5_web_content);
            content.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
