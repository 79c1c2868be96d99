/*
 * Builds one page of an install report form from a JSON array, adding one view per element to
 * parentView_LinearLayout after a delay. While building, it disables the host activity's
 * isSaveToServer, save_Button and img_back. Each fragment that finishes increments a count on
 * Activity_Install.instance. The third one to finish hides the activity's wait text, shows the
 * pager and re-enables those controls. getItemViewType maps each element's itemStyle to a dense
 * index, which is turned back into the original key before Util_FillIn.initView receives it.
 */
package com.bradara.isite.module.install;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jj.tool.pop.JToast;
import com.solsalor.isite.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Fragment_Install extends Fragment{

	private TextView wait_TextView;
	/**
	 * 父布局
	 */
	public LinearLayout parentView_LinearLayout;
	private View view;

	private JSONArray jsonArray;
	/**
	 * Delay in milliseconds before the form views are built; the fragment's wait text stays
	 * visible until then.
	 */
	private long delayMillis;
	private List<FillinChlidBean> installChildBeans;
	private FillinBean installParentBean;
	private int page;
	private Activity_Install activity_Install;
	/**
	 * Distinct style keys in order of first appearance: a key's index is its view type, and the
	 * key itself is what initView receives. The list is shared across calls and never cleared.
	 */
	private List<Integer> list = new ArrayList<Integer>();

	public ScrollView scrollView;

	private boolean isEnable = true;

	/**
	 * 构造方法
	 */
	public Fragment_Install(Activity_Install activity_Install,JSONArray jsonArray, long delayMillis, List<FillinChlidBean> installChildBeans, FillinBean installParentBean,int page,boolean isEnable){
		this.activity_Install = activity_Install;
		this.jsonArray = jsonArray;
		this.delayMillis = delayMillis;
		this.installChildBeans = installChildBeans;
		this.installParentBean = installParentBean;
		this.page = page;
		this.isEnable = isEnable;
	}
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_install, null);
		wait_TextView = (TextView) view.findViewById(R.id.wait_TextView);
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		parentView_LinearLayout = (LinearLayout) view.findViewById(R.id.parentView_LinearLayout);

		// These stay disabled until the third page finishes building; see the count check below.
		activity_Install.isSaveToServer.setEnabled(false);
		activity_Install.save_Button.setEnabled(false);
		activity_Install.img_back.setEnabled(false);
		new Handler().postDelayed(new Runnable() {
			public void run() {

				for(int i = 0; i < jsonArray.length(); i++){
					try {
						// list.get(getItemViewType(i)) returns the key just registered for element
						// i: its itemStyle, -1 for an image element, or 0.
						View view = Util_FillIn.initView(i, jsonArray, inflater, installChildBeans, installParentBean, null,list.get(getItemViewType(i)), 2, page, isEnable);
						parentView_LinearLayout.addView(view);
					} catch (JSONException e) {
						// An element that throws JSONException is skipped with a toast, and the
						// rest are still added.
						e.printStackTrace();
						JToast.show(getActivity(), "服务器返回数据异常");
					}
				}

				wait_TextView.setVisibility(View.INVISIBLE);
				// The count lives on the activity instance, so the order in which pages finish
				// does not matter; only the third increment enables the controls.
				Activity_Install.instance.count++;
				System.out.println("Activity_Install.instance.count: "+Activity_Install.instance.count);
				if(Activity_Install.instance.count == 3){
					Activity_Install.instance.wait_TextView.setVisibility(View.GONE);
					Activity_Install.instance.pager.setVisibility(View.VISIBLE);
					activity_Install.isSaveToServer.setEnabled(true);
					activity_Install.save_Button.setEnabled(true);
					activity_Install.img_back.setEnabled(true);
				}

			}

		}, delayMillis);
		return view;
	}

	/**
	 * Registers the element's key on first sight and returns its index; styles 5, 3, 5 give list
	 * [5, 3] and types 0, 1, 0. Without itemStyle the key is -1 if imageName is present and
	 * otherwise 0, which shares an index with an itemStyle of 0. Returns 0 if the element cannot
	 * be read.
	 */
	public int getItemViewType(int position) {
		int type ;
		try {
			if(!jsonArray.getJSONObject(position).isNull("itemStyle")){
				if (!list.contains(new Integer(jsonArray.getJSONObject(position).getInt("itemStyle")))) {
					list.add(new Integer(jsonArray.getJSONObject(position).getInt("itemStyle")));
				}
				type = list
						.indexOf(new Integer(jsonArray.getJSONObject(position).getInt("itemStyle")));
			}else{
				if(!jsonArray.getJSONObject(position).isNull("imageName")){
					if (!list.contains(new Integer(-1))) {
						list.add(new Integer(-1));
					}
					type = list.indexOf(new Integer(-1));
				}else{
					if (!list.contains(new Integer(0))) {
						list.add(new Integer(0));
					}
					type = list.indexOf(new Integer(0));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			type = 0 ;
		}
		return type;
	}
}
