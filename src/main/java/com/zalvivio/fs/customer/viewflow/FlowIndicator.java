package com.zalvivio.fs.customer.viewflow;

/**
 * Interface to be implemented to react to scroll events of a ViewFlow
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener
{

	/**
	 * Sets the
	 * {@link ViewFlow} and its scroll listener associated with this indicator.
	 * 
	 * @param view
	 */
	void setViewFlow(ViewFlow view);

	/**
	 * This method gets called whenever the {@link ViewFlow} has scrolled.
	 */
	void onScrolled(int h, int v, int oldh, int oldv);
}
