// Stand-in for the support library's FragmentTabHost (the library is not served here): a TabHost that shows each tab as a fragment in a container.
package android.support.v4.app;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabHost extends TabHost {
	private final List<Tab> tabs = new ArrayList<Tab>();
	private Context context;
	private FragmentManager manager;
	private int containerId;
	private android.app.Fragment shown;

	public FragmentTabHost(Context context) {
		super(context);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		this.context = context;
		this.manager = manager;
		this.containerId = containerId;

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TabWidget tabWidget = new TabWidget(context);
		tabWidget.setId(android.R.id.tabs);
		layout.addView(tabWidget, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		FrameLayout tabContent = new FrameLayout(context);
		tabContent.setId(android.R.id.tabcontent);
		layout.addView(tabContent, new LinearLayout.LayoutParams(0, 0));
		FrameLayout container = new FrameLayout(context);
		container.setId(containerId);
		layout.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		addView(layout, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		super.setup();
		// A later setOnTabChangedListener call replaces this listener, unlike the support library,
		// whose override keeps switching fragments and calls the new listener too.
		setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tag) {
				if (isAttachedToWindow()) {
					showTab(tag);
				}
			}
		});
	}

	public void addTab(TabSpec spec, Class<?> cls, Bundle args) {
		spec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				View view = new View(context);
				view.setMinimumWidth(0);
				view.setMinimumHeight(0);
				return view;
			}
		});
		tabs.add(new Tab(spec.getTag(), cls, args));
		addTab(spec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		showTab(getCurrentTabTag());
	}

	// Like a tab's view, a tab's fragment is made once and then detached and attached again.
	private void showTab(String tag) {
		if (manager == null) {
			return;
		}
		for (Tab tab : tabs) {
			if (tab.tag.equals(tag)) {
				android.app.FragmentTransaction transaction = manager.beginTransaction();
				if (shown != null) {
					transaction.detach(shown);
				}
				shown = manager.findFragmentByTag(tag);
				if (shown == null) {
					shown = android.app.Fragment.instantiate(context, tab.cls.getName(), tab.args);
					transaction.add(containerId, shown, tag);
				} else {
					transaction.attach(shown);
				}
				// The first tab's fragment arrives on a later looper pass; the support library's
				// onAttachedToWindow runs executePendingTransactions after this commit.
				transaction.commit();
				return;
			}
		}
	}

	private static final class Tab {
		final String tag;
		final Class<?> cls;
		final Bundle args;

		Tab(String tag, Class<?> cls, Bundle args) {
			this.tag = tag;
			this.cls = cls;
			this.args = args;
		}
	}
}
