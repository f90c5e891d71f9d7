/*
 * Callbacks for a paged view's scroll-state changes, scroll progress within a page, and page
 * selection.
 */
package unnamed;

public interface OnPageChangeListener {
    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
