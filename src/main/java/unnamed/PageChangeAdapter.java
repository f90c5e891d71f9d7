/*
 * Base listener with empty scroll callbacks, so subclasses override only the page-change methods
 * they need.
 */
package unnamed;

/**
 * 为滚动相关回调提供空实现。
 */
public abstract class PageChangeAdapter implements OnPageChangeListener 
{

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

}
