package com.bradara.isite.module.myproject;

import android.support.v4.app.Fragment;

/**
 * Base of the chart pages: a page loads its data only once it is shown. The pager marks the page
 * on screen through setUserVisibleHint; a subclass's lazyLoad also waits until its views exist.
 */
public abstract class FragmentProject_Base extends Fragment {

	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();
}
