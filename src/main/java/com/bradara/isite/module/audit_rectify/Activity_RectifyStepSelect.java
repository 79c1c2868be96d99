/*
 * Shows one rectification record's steps and items from the parent bean's JSON in an expandable
 * list, colours each item title by which photo paths its local ORMLite row holds, and opens the
 * item detail screen on tap. The save button checks the child rows of this parent, marks the
 * parent saved, and then either closes or uploads the collected photos one at a time. Each
 * upload's success callback starts the next one, and the count field is the cursor shared by
 * toUpLoadImage, its response handler and the retry dialog. After the last photo is sent, the
 * matching parent and child rows are deleted. onCreate builds the HTTP client and DAO before the
 * views, and onStart builds the adapter once, then only refreshes it.
 */
package com.bradara.isite.module.audit_rectify;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.jj.tool.pop.JToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.module.audit.UploadAuditImageBean;
import com.bradara.isite.utils.DemoApplication;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the toggle and save buttons, and its own touch
 * listener for the return area.
 */
public class Activity_RectifyStepSelect extends BaseActivity implements View.OnClickListener, View.OnTouchListener
{
	private ExpandableListView listView;
	private Button start_Button, isSubmit_Button;
	/**
	 * Comes from the "bean" intent extra. Its id selects child rows through the "parentID" column,
	 * and its JSON string defines the list.
	 */
	private RectifyParentBean auditParentBean;
	private Adapter_Contents adapter;

	/**
	 * DAO for the per-item child rows. It stays null if the lookup in onCreate throws
	 * SQLException.
	 */
	private Dao<RectifyChildbean, Integer> dao;
	private List<RectifyChildbean> list;

	/**
	 * Set only by the adapter constructor, then read by the adapter, both click paths and the
	 * detail intent, which gets the whole array as a string.
	 */
	public JSONArray jsonArray;

	private ProgressBar progressBar;
	private TextView progress_TextView;

	private LinearLayout return_LinearLayout;
	private TextView return_TextView;
	private ImageView return_ImageView;
	/**
	 * X positions of the press and the last move on the return area, used to tell a tap from a
	 * swipe.
	 */
	private float startx;
	private float endx;

	/**
	 * When true, the save button uploads after saving. When false, it only saves locally and
	 * closes.
	 */
	private boolean isSubmit = true;

	/**
	 * Makes onStart build the adapter on the first start only.
	 */
	private boolean isFirst = true;

	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	private AsyncHttpClient httpClient;

	/**
	 * Upload queue rebuilt on each save click, with one entry per non-empty URL3 or URL4 path.
	 */
	private ArrayList<UploadAuditImageBean> uploadAuditImageBeans;

	/**
	 * Index of the next queue entry to upload. It is only ever incremented, on a success response,
	 * so a retry re-sends the same entry.
	 */
	int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		initHttpClientConfig();
		try
		{
			dao = DemoApplication.getInstance().dataHelper_Rectify.getDao(RectifyChildbean.class);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			JToast.show(getApplicationContext(), "数据库初始化异常");
		}
		// Requesting the no-title feature has to happen before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		auditParentBean = (RectifyParentBean) getIntent().getSerializableExtra("bean");
		// The "type" extra defaults to 1, so an intent without it shows the first toast.
		if (getIntent().getIntExtra("type", 1) == 1)
		{
			JToast.show(getApplicationContext(), "系统已为您自动加载本地未提交整改反馈数据");
		}
		else if (getIntent().getIntExtra("type", 1) == 2)
		{
			JToast.show(getApplicationContext(), "恢复整改反馈数据成功");
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rectify_step_select);
		initViews();
	}

	/**
	 * Parses the parent's JSON string into the step array. On a parse error it shows a toast and
	 * returns null.
	 */
	private JSONArray initJson()
	{
		JSONArray jsonArray = null;
		try
		{
			jsonArray = new JSONArray(auditParentBean.getJson());
			System.out.println(jsonArray);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			JToast.show(getApplicationContext(), "JSOn数据异常");
		}
		return jsonArray;
	}

	private void initViews()
	{
		isSubmit_Button = (Button) findViewById(R.id.isSubmit_Button);
		isSubmit_Button.setOnClickListener(this);
		listView = (ExpandableListView) findViewById(R.id.listView);
		start_Button = (Button) findViewById(R.id.start_Button);
		start_Button.setOnClickListener(this);
		return_ImageView = (ImageView) findViewById(R.id.return_ImageView);
		return_LinearLayout = (LinearLayout) findViewById(R.id.return_LinearLayout);
		return_TextView = (TextView) findViewById(R.id.return_TextView);
		return_LinearLayout.setOnTouchListener(this);

		// Opens the detail screen for the tapped item, passing its JSON object, the parent id, the
		// whole array and both positions.
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				JSONObject jsonObject = null;
				try
				{
					jsonObject = jsonArray.getJSONObject(groupPosition).getJSONArray("item").getJSONObject(childPosition);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				Intent intent = new Intent(Activity_RectifyStepSelect.this, Activity_RectifyItemDetail.class);
				intent.putExtra("json", jsonObject.toString());
				intent.putExtra("parentID", auditParentBean.getId());
				intent.putExtra("jsonArray", jsonArray.toString());
				intent.putExtra("groupPosition", groupPosition);
				intent.putExtra("childPosition", childPosition);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				// Returning true marks the child click as handled.
				return true;
			}
		});
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// On the first start, the JSON is parsed and the adapter built. On later starts, for
		// example returning from the detail screen, only notifyDataSetChanged runs, which rebuilds
		// the rows and recolours titles from the database.
		if (isFirst)
		{
			isFirst = false;
			adapter = new Adapter_Contents(initJson());
			listView.setAdapter(adapter);
			// The first step is expanded, with animation, only when there is at least one step.
			if (adapter.getGroupCount() > 0)
			{
				listView.expandGroup(0, true);
			}
		}
		else
		{
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Groups are the step objects, which carry "stepName" and an "item" array. Children are the
	 * item objects, which carry "describe" and "itemID". getGroup and getChild return plain
	 * positions.
	 */
	class Adapter_Contents extends BaseExpandableListAdapter
	{

		private Adapter_Contents adapter_Contents;

		public Adapter_Contents(JSONArray jsonArray)
		{
			// Writing the outer field here is what makes the parsed array visible to the rest of
			// the activity.
			Activity_RectifyStepSelect.this.jsonArray = jsonArray;
			adapter_Contents = this;
		}

		@Override
		public int getGroupCount()
		{
			return jsonArray.length();
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			JSONArray jsonArray = null;
			try
			{
				// A step without an "item" array shows a toast and counts as zero children.
				jsonArray = Activity_RectifyStepSelect.this.jsonArray.getJSONObject(groupPosition).getJSONArray("item");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			}
			return jsonArray == null ? 0 : jsonArray.length();
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return groupPosition;
		}

		@Override
		public boolean hasStableIds()
		{
			return false;
		}

		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded, View view, ViewGroup parent)
		{

			// A fresh row is inflated on every call, and the recycled view argument is not used.
			View view1 = LayoutInflater.from(Activity_RectifyStepSelect.this).inflate(R.layout.item_parent_audit, null);
			TextView title_TextView = (TextView) view1.findViewById(R.id.title_TextView);
			try
			{
				// Arithmetic runs left to right before the string join. For example, group 0 with
				// stepName "Pump" gives 0+1 = 1, then "1.Pump".
				title_TextView.setText(groupPosition + 1 + "." + jsonArray.getJSONObject(groupPosition).getString("stepName"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			}
			final ImageView expand_ImageView = (ImageView) view1.findViewById(R.id.expand_ImageView);
			// isExpanded is the state at the time this row was bound, so the arrow shows up when
			// expanded and down when collapsed.
			if (isExpanded)
			{
				expand_ImageView.setImageResource(R.drawable.jiantou_up);
			}
			else
			{
				expand_ImageView.setImageResource(R.drawable.jiantou_down);
			}
			expand_ImageView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					listView.expandGroup(groupPosition, true);
					if (isExpanded)
					{
						listView.collapseGroup(groupPosition);
						expand_ImageView.setImageResource(R.drawable.jiantou_down);
					}
					else
					{
						listView.expandGroup(groupPosition, true);
						expand_ImageView.setImageResource(R.drawable.jiantou_up);
					}
				}
			});
			return view1;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent)
		{
			View view1 = LayoutInflater.from(Activity_RectifyStepSelect.this).inflate(R.layout.item_child_audit, null);
			TextView title_TextView = (TextView) view1.findViewById(R.id.title_TextView);
			try
			{
				JSONObject jsonObject = jsonArray.getJSONObject(groupPosition).getJSONArray("item").getJSONObject(childPosition);
				// No separator follows the child number. For example, group 1, child 2 with
				// describe "Crack" gives "2.3Crack".
				String title = (groupPosition + 1) + "." + (childPosition + 1) + jsonObject.getString("describe");
				// Every child row render runs a database query for all child rows of this parent.
				List<RectifyChildbean> list = dao.queryBuilder().where().eq("parentID", auditParentBean.getId()).query();
				// Colour the title green when the rectify photo is present, red when it is still missing
				for (int i = 0; i < list.size(); i++)
				{
					// A child row matches this item when its stepID equals the item's itemID.
					if (list.get(i).getStepID() == jsonObject.getInt("itemID"))
					{
						// An empty string means no photo. URL is paired with URL3 and URL2 with
						// URL4. An item with neither URL nor URL2 set keeps an uncoloured title.
						// If URL and URL3 are set and URL2 is empty, the title gets a single green
						// wrapper.
						if (!list.get(i).getImageURL().equals(""))
						{
							if (!list.get(i).getImageURL3().equals(""))
							{
								title = "<font color='#15b300'>" + title + "</font>";
							}
							else
							{
								title = "<font color='#ff0000'>" + title + "</font>";
							}
						}
						if (!list.get(i).getImageURL2().equals(""))
						{
							if (!list.get(i).getImageURL4().equals(""))
							{
								title = "<font color='#15b300'>" + title + "</font>";
								if (!list.get(i).getImageURL().equals(""))
								{
									if (!list.get(i).getImageURL3().equals(""))
									{
										title = "<font color='#15b300'>" + title + "</font>";
									}
									else
									{
										title = "<font color='#ff0000'>" + title + "</font>";
									}
								}
							}
							else
							{
								title = "<font color='#ff0000'>" + title + "</font>";
							}
						}
					}
				}
				// Html.fromHtml turns the font tags into coloured spans.
				title_TextView.setText(Html.fromHtml(title));
				final JSONObject json = jsonObject;
				// The row's own click listener sends the same extras as the list's child click
				// listener.
				view1.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(Activity_RectifyStepSelect.this, Activity_RectifyItemDetail.class);
						intent.putExtra("json", json.toString());
						intent.putExtra("parentID", auditParentBean.getId());
						intent.putExtra("jsonArray", jsonArray.toString());
						intent.putExtra("groupPosition", groupPosition);
						intent.putExtra("childPosition", childPosition);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				});
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				JToast.show(getApplicationContext(), "服务器返回数据异常");
			}
			catch (SQLException e)
			{
				e.printStackTrace();
				JToast.show(getApplicationContext(), "数据库初始化异常");
			}
			return view1;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.isSubmit_Button:
			// Flips the upload toggle and swaps the button image to show the new state.
			if (isSubmit)
			{
				isSubmit = false;
				isSubmit_Button.setBackgroundResource(R.drawable.close);
			}
			else
			{
				isSubmit = true;
				isSubmit_Button.setBackgroundResource(R.drawable.open);
			}
			break;
		case R.id.start_Button:
			try
			{
				// The local variable shadows the child DAO field, which is why the child query
				// below uses this.dao.
				Dao<RectifyParentBean, Integer> dao = DemoApplication.getInstance().dataHelper_Rectify.getDao(RectifyParentBean.class);
				List<RectifyChildbean> list = this.dao.queryBuilder().where().eq("parentID", auditParentBean.getId()).query();
				uploadAuditImageBeans = new ArrayList<UploadAuditImageBean>();
				// Example: row A has URL3 and URL4, and row B has only URL4. The queue is then A
				// type 3, A type 4, B type 4, with each entry keeping the row id, remark, uploadID
				// and auditID.
				for (int i = 0; i < list.size(); i++)
				{
					if (!list.get(i).getImageURL3().equals(""))
					{
						UploadAuditImageBean bean = new UploadAuditImageBean();
						bean.setId(list.get(i).getId());
						bean.setImageURL(list.get(i).getImageURL3());
						bean.setRemark(list.get(i).getRemark3());
						bean.setType(3);
						bean.setUploadID(list.get(i).getUploadID());
						bean.setAuditID(list.get(i).getAuditID());
						uploadAuditImageBeans.add(bean);
					}
					if (!list.get(i).getImageURL4().equals(""))
					{
						UploadAuditImageBean bean = new UploadAuditImageBean();
						bean.setId(list.get(i).getId());
						bean.setImageURL(list.get(i).getImageURL4());
						bean.setRemark(list.get(i).getRemark4());
						bean.setType(4);
						bean.setUploadID(list.get(i).getUploadID());
						bean.setAuditID(list.get(i).getAuditID());
						uploadAuditImageBeans.add(bean);
					}
				}
				// Saving is refused with a dialog when no rectify photo was entered at all.
				if (uploadAuditImageBeans.size() == 0)
				{
					initDialog("您没有填写任何整改反馈,不能保存整改反馈");
					return;
				}
				for (int i = 0; i < list.size(); i++)
				{
					String url1 = list.get(i).getImageURL();
					String url2 = list.get(i).getImageURL2();
					String url3 = list.get(i).getImageURL3();
					String url4 = list.get(i).getImageURL4();
					// Only items with both URL and URL2 are checked. Because && binds tighter than
					// ||, the test is true when exactly one of URL3 and URL4 is set. For example,
					// URL3 set and URL4 empty is rejected.
					if (!url1.equals("") && !url2.equals(""))
					{
						if (url3.equals("") && !url4.equals("") || !url3.equals("") && url4.equals(""))
						{
							initDialog("您有检查子项只整改了一半,不能保存整改反馈");
							return;
						}
					}
				}
				// The upload path persists both the upload and save flags on the parent before the
				// first request is sent.
				if (isSubmit)
				{
					auditParentBean.setUpload(true);
					auditParentBean.setSave(true);
					dao.update(auditParentBean);
					toUpLoadImage();
				}
				else
				{
					auditParentBean.setSave(true);
					dao.update(auditParentBean);
					JToast.show(getApplicationContext(), "整改反馈保存本地成功");
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
			catch (SQLException e)
			{
				e.printStackTrace();
				JToast.show(getApplicationContext(), "数据库初始化异常");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Uploads the queue entry at count. The success handler advances count and calls this method
	 * again until the queue is done. The progress dialog is created only while count is 0 and no
	 * dialog is showing, so retries after later entries reuse the same dialog views.
	 */
	protected void toUpLoadImage()
	{
		System.out.println("共要上传"+uploadAuditImageBeans.size());
		try
		{
			if (uploadAuditImageBeans.size() == 0)
			{
				finish();
				JToast.show(getApplicationContext(), "提交整改反馈成功");
			}
			if (count == 0 && (dialog == null || !dialog.isShowing()))
			{
				builder = new AlertDialog.Builder(Activity_RectifyStepSelect.this);
				builder.setTitle("正在上传整改反馈");
				builder.setCancelable(false);
				View view = LayoutInflater.from(Activity_RectifyStepSelect.this).inflate(R.layout.progress_dialog, null);
				progressBar = (ProgressBar) view.findViewById(R.id.childProgressBar);
				progress_TextView = (TextView) view.findViewById(R.id.progress_TextView);

				progressBar.setMax(uploadAuditImageBeans.size());

				builder.setView(view);
				// Cancels every request tied to this activity and closes the screen, leaving the
				// rows that were already marked as uploaded.
				builder.setPositiveButton("取消上传", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						httpClient.cancelRequests(Activity_RectifyStepSelect.this, true);
						JToast.show(getApplicationContext(), "上传已取消，可在未提交整改反馈界面中进行断点续传。", 1);
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				});
				dialog = builder.create();
				dialog.show();
			}
			// Guards against count running past the last entry.
			if(count <= uploadAuditImageBeans.size()-1){
				// The shown position is 1-based. For example, count 0 with 3 entries shows "1/3"
				// and sets the bar to 1 of max 3.
				progress_TextView.setText((count + 1) + "/" + uploadAuditImageBeans.size());
				progressBar.setProgress(count + 1);
				// The remark is encoded with Uri.encode because it goes into the query string. The
				// type is 3 or 4, depending on which photo slot the entry came from.
				String url = ProcessorHandler.HTTP + "/iSite/SubmitRectifyImage3_75.do?key=" + Config.KEY + "&AuditID=" + uploadAuditImageBeans.get(count).getAuditID() + "&itemID=" + uploadAuditImageBeans.get(count).getUploadID()
						+ "&remark=" + Uri.encode(uploadAuditImageBeans.get(count).getRemark()) + "&type=" + uploadAuditImageBeans.get(count).getType();
				RequestParams params = new RequestParams();
				// If the stored path no longer exists, params.put throws FileNotFoundException,
				// which is caught at the end of this method.
				params.put("file", new File(uploadAuditImageBeans.get(count).getImageURL()));
				
				// Uses the overload that takes a timeout in seconds, here 60.
				post(Activity_RectifyStepSelect.this, url, params, new MyJsonResponseHandler(url, Activity_RectifyStepSelect.this, "utf-8", false)
				{

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3)
					{
						super.onFailure(arg0, arg1, arg2, arg3);
						httpClient.cancelRequests(Activity_RectifyStepSelect.this, true);
						initDialog_Reply();
					}

					@Override
					public void onHeadData(int int1, String string)
					{
						// A head code of 1 counts as success. Any other code leaves count
						// unchanged, and no further upload is started from here.
						if (int1 == 1)
						{
							RectifyChildbean bean = null;
							try
							{
								// Sets the per-slot upload flag on the matching child row, so
								// progress is saved to the database photo by photo.
								bean = dao.queryBuilder().where().eq("id", uploadAuditImageBeans.get(count).getId()).query().get(0);
								if (uploadAuditImageBeans.get(count).getType() == 3)
								{
									bean.setUpload3(true);
								}
								else if (uploadAuditImageBeans.get(count).getType() == 4)
								{
									bean.setUpload4(true);
								}
								dao.update(bean);
							}
							catch (SQLException e)
							{
								e.printStackTrace();
								JToast.show(getApplicationContext(), "数据库初始化异常");
							}
							System.out.println("图片成功");
							// count advances only after the flag update, so the next call uploads
							// the following entry.
							count++;
							// After the last entry, the parent rows with this child's parentID and
							// all child rows sharing its auditID are deleted, then the screen
							// closes.
							if (count == uploadAuditImageBeans.size())
							{
								JToast.show(getApplicationContext(), "整改反馈上传成功");
								dialog.dismiss();
								try
								{
									Dao<RectifyParentBean, Integer> dao_p = DemoApplication.getInstance().dataHelper_Rectify.getDao(RectifyParentBean.class);
									List<RectifyParentBean> parentBeans = dao_p.queryBuilder().where().eq("id", bean.getParentID()).query();
									dao_p.delete(parentBeans);
									List<RectifyChildbean> beans = dao.queryBuilder().where().eq("auditID", bean.getAuditID()).query();
									dao.delete(beans);
								}
								catch (SQLException e)
								{
									e.printStackTrace();
									JToast.show(getApplicationContext(), "数据库初始化异常");
								}
								finish();
								overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
							}
							else
							{
								toUpLoadImage();
							}
						}
					}
				}, 60);
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			JToast.show(getApplicationContext(), "要上传的照片未能找到，是否您清除了SD卡上的照片？");
		}
	}

	/**
	 * Asks whether to retry the failed entry. The message uses count+1, so a failure on the first
	 * photo reports 1. Yes re-sends the same entry, and No cancels requests and closes.
	 */
	protected void initDialog_Reply()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(Activity_RectifyStepSelect.this);
		builder.setTitle("温馨提示");
		builder.setMessage("第" + (count + 1) + "张图片上传失败，是否现在重试？");
		builder.setNegativeButton("否", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				httpClient.cancelRequests(Activity_RectifyStepSelect.this, true);
				dialog.dismiss();
				JToast.show(getApplicationContext(), "上传已取消，可在未提交整改反馈界面中进行断点续传。", 1);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		builder.setPositiveButton("是", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				toUpLoadImage();
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Joins the stepIDs of this parent's child rows with commas and caches the rows in the list
	 * field. For example, stepIDs 5 and 7 build ",5,7", and the leading comma is stripped to give
	 * "5,7". With no rows it returns "".
	 */
	private String getItemIDs() throws SQLException
	{
		list = dao.queryBuilder().where().eq("parentID", auditParentBean.getId()).query();
		if (list.size() != 0)
		{
			String IDs = "";
			for (int i = 0; i < list.size(); i++)
			{
				IDs = IDs + "," + list.get(i).getStepID();
			}
			if (IDs.startsWith(","))
			{
				IDs = IDs.substring(1);
			}
			return IDs;
		}
		else
		{
			return "";
		}
	}

	/**
	 * Shows a non-cancellable message dialog whose single button only dismisses it.
	 */
	private void initDialog(String string)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(Activity_RectifyStepSelect.this);
		builder.setTitle("温馨提示");
		builder.setMessage(string);
		builder.setCancelable(false);
		builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	/**
	 * Press highlights the return area, release restores it and closes the screen when the gesture
	 * was a tap, and cancel or outside only restore it. Returning true consumes every event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (v.getId() == R.id.return_LinearLayout)
		{
			if (v.getId() == R.id.return_LinearLayout)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					startx = event.getX();
					// Setting endx to startx makes a release with no move count as a tap, because
					// the distance is 0.
					endx = startx;
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui2));
					return_TextView.setTextColor(getResources().getColor(R.color.blue_text_fanhui));
				}
				else if (event.getAction() == MotionEvent.ACTION_MOVE)
				{
					endx = event.getX();
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(R.color.white));
					// A release counts as a tap only if the horizontal distance from the press is
					// under 100 px. For example, 50 to 120 is 70 and closes the screen, while 50
					// to 200 is 150 and does not. endx starts at startx and keeps the last MOVE
					// position.
					if (startx - endx < 100 && endx - startx < 100)
					{
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(R.color.white));
				}
				else if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					return_ImageView.setImageDrawable(getResources().getDrawable(R.drawable.fanhui1));
					return_TextView.setTextColor(getResources().getColor(R.color.white));
				}
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;

		default:
			return super.onKeyDown(keyCode, event);
		}
		// Returning true consumes the back key.
		return true;
	}

	/**
	 * Builds the single client used for all requests here. It registers https on 443 and http on
	 * 80, allows 4 connections, sends browser-like headers and uses a 10 second default timeout.
	 */
	private void initHttpClientConfig()
	{
		SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
		final SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("https", sf, 443));
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		httpClient = new AsyncHttpClient(schReg);
		httpClient.setTimeout(10 * 1000);
		httpClient.setMaxConnections(4);
		httpClient.setSSLSocketFactory(sf);
		httpClient.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
		httpClient.addHeader("Accept", "application/x-ms-application, image/jpeg, application/xaml+xml, image/gif, image/pjpeg, application/x-ms-xbap, */*");
		httpClient.addHeader("Accept-Language", "zh-CN");
		httpClient.addHeader("Accept-Encoding", "gzip, deflate");
		httpClient.setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.122 Safari/537.36");
		httpClient.addHeader("x-requested-with", "XMLHttpRequest");
	}

	/**
	 * The client is shared, so the timeout set by each get or post stays in effect for later
	 * requests until another call changes it.
	 */
	@Override
	public void get(String url, ResponseHandlerInterface json)
	{
		httpClient.setTimeout(10 * 1000);
		httpClient.get(Activity_RectifyStepSelect.this, url, json);
	}

	@Override
	public void post(String url, RequestParams params, ResponseHandlerInterface json)
	{
		// Plain posts use 30 seconds (3 × 10 × 1000 ms).
		httpClient.setTimeout(3 * 10 * 1000);
		httpClient.post(Activity_RectifyStepSelect.this, url, params, json);
	}

	@Override
	public void post(Context context, String url, RequestParams params, JsonHttpResponseHandler json, int timeOut)
	{
		// timeOut is in seconds. The upload passes 60, which becomes 60000 ms.
		httpClient.setTimeout(timeOut * 1000);
		httpClient.post(context, url, params, json);
	}

	@Override
	public void finish()
	{
		// Cancelling before closing stops any in-flight upload sent with this activity as its
		// context whenever the screen closes.
		httpClient.cancelRequests(Activity_RectifyStepSelect.this, true);
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
