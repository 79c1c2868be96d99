package com.solsalor.isite.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.view.View;
import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.jj.tool.pop.JToast;
import com.bradara.isite.cfg.Config;
import com.bradara.isite.domain.InstallInfoBean;
import com.bradara.isite.domain.IsHaveReport;
import com.bradara.isite.domain.OpenMindInfoBean;
import com.bradara.isite.domain.SingleValidateInfo;
import com.bradara.isite.module.install.Activity_Install;
import com.bradara.isite.module.install.Activity_OpenStation;
import com.bradara.isite.moudle.survey.Activity_SurveyReport_Main;
import com.bradara.isite.utils.HttpUtil;
import com.bradara.isite.utils.MyJsonResponseHandler;
import com.bradara.isite.utils.ProcessorHandler;
import com.solsalor.isite.R;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A map screen that listens for sensor events and clicks. initNetWork_check asks the server which
 * reports a station allows and routes the user to the matching report screen.
 */
@SuppressLint("NewApi")
public class LocActivity3 extends BaseActivity implements SensorEventListener,
		View.OnClickListener {

	private IsHaveReport isHaveReport;
	private String surveyConfig;
	private String stationID;
	private String stationName;
	private String stationType;
	/**
	 * This field starts as an empty string, not null. It is the value sent as siteID to the survey
	 * screen, while the request and the other screens use stationID.
	 */
	private String stationid = "";
	MapView mMapView = null;

	/**
	 * Requests the station report information from the server and, depending
	 * on the report type, opens the matching report screen or shows the reason
	 * it cannot be opened.
	 */
	public void initNetWork_check(int type) {
		// The stationType query parameter is always sent empty, and the station is identified by
		// stationID alone.
		String url = ProcessorHandler.HTTP
				+ "/iSite/phone3_8!getStationReportInfo.action?" + "key="
				+ Config.KEY + "&id=" + stationID + "&stationType=";
		// The handler is tied to this activity. All branches below run in the response callback
		// and call activity methods such as startActivity and ShowInfo.
		HttpUtil.get(url, new MyJsonResponseHandler(url, LocActivity3.this,
								"utf-8") {
					@Override
					public void onExecute(JSONObject response) {
						super.onExecute(response);
						try {
							// An empty data array gets the same toast as a malformed response. If
							// the "data" key is missing, getJSONArray throws and the catch block
							// shows that toast.
							if (response.getJSONArray("data").length() == 0) {
								JToast.show(getApplicationContext(),
										"服务器返回数据异常");
							} else {
								// All four report objects are read before the type is checked, so
								// a missing key for any of them raises JSONException and the whole
								// response is rejected with the toast. This happens even when the
								// requested type does not need that object.
								JSONObject kance = response
										.getJSONArray("data").getJSONObject(0)
										.getJSONObject("surveyInfo");
								JSONObject anzhuang = response
										.getJSONArray("data").getJSONObject(0)
										.getJSONObject("installInfo");
								JSONObject kaizhan = response
										.getJSONArray("data").getJSONObject(0)
										.getJSONObject("openMindInfo");
								JSONObject danyan = response
										.getJSONArray("data").getJSONObject(0)
										.getJSONObject("singleValidateInfo");
								// type selects which report to open: 1 survey, 2 install, 3 open
								// station, 8 single validation. Any other value parses the
								// response and does nothing.
								if (type == 1) {
									isHaveReport = new Gson().fromJson(
											kance.toString(),
											IsHaveReport.class);
									// The survey path checks only isCanCreate. Unlike the other
									// types, it never looks at a report state.
									if (isHaveReport.isCanCreate()) {
										Intent intent100 = new Intent(
												LocActivity3.this,
												Activity_SurveyReport_Main.class);
										intent100.putExtra("siteID", stationid);
										intent100.putExtra("siteName",
												stationName);
										intent100.putExtra("isHaveReport",
												isHaveReport.isHaveReport());
										// stationType is passed only when no survey report exists
										// yet. The survey screen receives it only for a new
										// report.
										if (!isHaveReport.isHaveReport()) {
											intent100.putExtra("stationType",
													stationType);
											System.out
													.println("发送stationType-----"
															+ stationType);
										}
										// surveyConfig must not be null here. An empty value falls
										// back to the "S111" default.
										if (surveyConfig.equals("")) {
											intent100.putExtra("surveyConfig",
													"S111");
										} else {
											intent100.putExtra("surveyConfig",
													surveyConfig);
										}
										intent100
												.putExtra("class", "LocActivity3");

										// mMapView must be assigned by this point, or a successful
										// type 1 response fails here before the survey screen
										// opens.
										mMapView.refresh();
										startActivity(intent100);
										overridePendingTransition(
												R.anim.push_left_in,
												R.anim.push_left_out);
										// On the survey path the popup is hidden only after the
										// survey screen has been started. When creation is
										// refused, it stays open behind the reason.
										hidePop();
									} else {
										ShowInfo(isHaveReport.getReason());
									}
								} else if (type == 2) {
									// Gson maps the installInfo object onto InstallInfoBean.
									// Fields missing from the JSON keep their Java defaults: false
									// for isCanCreate, 0 for the report state.
									final InstallInfoBean install = new Gson()
											.fromJson(anzhuang.toString(),
													InstallInfoBean.class);
									// When a report cannot be created, state 0 shows the server's
									// reason. States 1 to 3 offer the existing report read-only,
									// with openType "modify" and isEnable false. Any other state
									// does nothing.
									if (!install.isCanCreate()) {
										switch (install.getReportState()) {
										case 0:
											ShowInfo(install.getReason());
											break;
										case 1:
											selectInfo(
													"站点已有等待审核的安装报告，您现在只能进行查看操作，是否查看此安装报告？",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															// The dialog is dismissed before the next screen
															// starts. These paths start the activity without the
															// push-left transition used by the direct paths.
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_Install.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"openType",
																	"modify");
															intent.putExtra(
																	"stationName",
																	stationName);
															intent.putExtra(
																	"isEnable",
																	false);
															startActivity(intent);
														}
													});
											break;
										case 2:
											selectInfo(
													"站点已有被审核不通过的安装报告，但根据您最近的签到情况，您现在只能进行查看操作，是否查看此安装报告？",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_Install.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"openType",
																	"modify");
															intent.putExtra(
																	"stationName",
																	stationName);
															intent.putExtra(
																	"isEnable",
																	false);
															startActivity(intent);
														}
													});
											break;
										case 3:
											selectInfo(
													"站点已有通过审核的安装报告，您现在只能进行查看操作，是否查看此安装报告？",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_Install.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"openType",
																	"modify");
															intent.putExtra(
																	"stationName",
																	stationName);
															intent.putExtra(
																	"isEnable",
																	false);
															startActivity(intent);
														}
													});
											break;
										}
									} else {
										// When a report can be created, state 0 opens a blank form
										// at once. States 1 and 3 still only show the reason.
										// State 2 asks before opening a new form, without the
										// read-only extras. Any other state does nothing.
										switch (install.getReportState()) {
										case 0:
											Intent intent = new Intent(
													LocActivity3.this,
													Activity_Install.class);
											// stationID must be a decimal integer string, because
											// every install, open and single-validate screen
											// receives it as an int extra.
											intent.putExtra("stationID",
													Integer.parseInt(stationID));
											intent.putExtra("stationName",
													stationName);
											startActivity(intent);
											overridePendingTransition(
													R.anim.push_left_in,
													R.anim.push_left_out);
											break;
										case 1:
											ShowInfo(install.getReason());
											break;
										case 2:
											selectInfo(
													"站点已有被审核不通过的安装报告，但根据您最近的签到情况，您现在可新建安装报告，是否立即填写？（备注：若之前被审核不通过的报告是您填写的，您可去未通过报告界面修改报告.）",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_Install.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"stationName",
																	stationName);
															startActivity(intent);
														}
													});
											break;
										case 3:
											ShowInfo(install.getReason());
											break;
										}
										// The popup is hidden only on the create-allowed path. On
										// the read-only path it stays open while the dialog is
										// shown.
										hidePop();
									}
								} else if (type == 3) {
									// Same routing as the install branch, but it uses openMindInfo
									// and opens Activity_OpenStation.
									OpenMindInfoBean openMind = new Gson()
											.fromJson(kaizhan.toString(),
													OpenMindInfoBean.class);
									// Read-only states 1 to 3 send openType "modify" and isEnable
									// false, as in the install branch.
									if (!openMind.isCanCreate()) {
										switch (openMind.getReportState()) {
										case 0:
											ShowInfo(openMind.getReason());
											break;
										case 1:
											selectInfo(
													"站点已有等待审核的开通报告，您现在只能进行查看操作，是否查看此开通报告？",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_OpenStation.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"openType",
																	"modify");
															intent.putExtra(
																	"stationName",
																	stationName);
															intent.putExtra(
																	"isEnable",
																	false);
															startActivity(intent);
														}
													});
											break;
										case 2:
											selectInfo(
													"站点已有被审核不通过的开通报告，但根据您最近的签到情况，您现在只能进行查看操作，是否查看此开通报告？",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_OpenStation.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"openType",
																	"modify");
															intent.putExtra(
																	"stationName",
																	stationName);
															intent.putExtra(
																	"isEnable",
																	false);
															startActivity(intent);
														}
													});
											break;
										case 3:
											selectInfo(
													"站点已有通过审核的开通报告，您现在只能进行查看操作，是否查看此开通报告？",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_OpenStation.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"openType",
																	"modify");
															intent.putExtra(
																	"stationName",
																	stationName);
															intent.putExtra(
																	"isEnable",
																	false);
															startActivity(intent);
														}
													});
											break;
										}
									} else {
										switch (openMind.getReportState()) {
										case 0:
											Intent intent = new Intent(
													LocActivity3.this,
													Activity_OpenStation.class);
											intent.putExtra("stationID",
													Integer.parseInt(stationID));
											intent.putExtra("stationName",
													stationName);
											startActivity(intent);
											overridePendingTransition(
													R.anim.push_left_in,
													R.anim.push_left_out);
											break;
										case 1:
											ShowInfo(openMind.getReason());
											break;
										case 2:
											selectInfo(
													"站点已有被审核不通过的开通报告，但根据您最近的签到情况，您现在可新建开通报告，是否立即填写？（备注：若之前被审核不通过的报告是您填写的，您可去未通过报告界面修改报告.）",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_OpenStation.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"stationName",
																	stationName);
															startActivity(intent);
														}
													});
											break;
										case 3:
											ShowInfo(openMind.getReason());
											break;
										}
										hidePop();
									}
								} else if (type == 8) {
									// Type 8 opens the same screen as type 3, told apart only by
									// the extra "type" = 3. Every branch below passes it.
									final SingleValidateInfo single = new Gson()
											.fromJson(danyan.toString(),
													SingleValidateInfo.class);
									if (!single.isCanCreate()) {
										switch (single.getReportState()) {
										case 0:
											ShowInfo(single.getReason());
											break;
										case 1:
											selectInfo(
													"站点已有等待审核的单验报告，您现在只能进行查看操作，是否查看此单验报告？",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_OpenStation.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"type", 3);
															intent.putExtra(
																	"openType",
																	"modify");
															intent.putExtra(
																	"stationName",
																	stationName);
															intent.putExtra(
																	"isEnable",
																	false);
															startActivity(intent);
														}
													});
											break;
										case 2:
											selectInfo(
													"站点已有被审核不通过的单验报告，但根据您最近的签到情况，您现在只能进行查看操作，是否查看此单验报告？",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_OpenStation.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"openType",
																	"modify");
															intent.putExtra(
																	"type", 3);
															intent.putExtra(
																	"stationName",
																	stationName);
															intent.putExtra(
																	"isEnable",
																	false);
															startActivity(intent);
														}
													});
											break;
										case 3:
											selectInfo(
													"站点已有通过审核的单验报告，您现在只能进行查看操作，是否查看此单验报告？",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_OpenStation.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"type", 3);
															intent.putExtra(
																	"openType",
																	"modify");
															intent.putExtra(
																	"stationName",
																	stationName);
															intent.putExtra(
																	"isEnable",
																	false);
															startActivity(intent);
														}
													});
											break;
										}
									} else {
										switch (single.getReportState()) {
										case 0:
											Intent intent = new Intent(
													LocActivity3.this,
													Activity_OpenStation.class);
											intent.putExtra("stationID",
													Integer.parseInt(stationID));
											intent.putExtra("type", 3);
											intent.putExtra("stationName",
													stationName);
											startActivity(intent);
											overridePendingTransition(
													R.anim.push_left_in,
													R.anim.push_left_out);
											break;
										case 1:
											ShowInfo(single.getReason());
											break;
										case 2:
											selectInfo(
													"站点已有被审核不通过的单验报告，但根据您最近的签到情况，您现在可新建单验报告，是否立即填写？（备注：若之前被审核不通过的报告是您填写的，您可去未通过报告界面修改报告.）",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															arg0.dismiss();
															Intent intent = new Intent(
																	LocActivity3.this,
																	Activity_OpenStation.class);
															intent.putExtra(
																	"stationID",
																	Integer.parseInt(stationID));
															intent.putExtra(
																	"type", 3);
															intent.putExtra(
																	"stationName",
																	stationName);
															startActivity(intent);
														}
													});
											break;
										case 3:
											ShowInfo(single.getReason());
											break;
										}
										// As with install and open station, the popup is hidden
										// only when creation is allowed.
										hidePop();
									}
								}
							}
						} catch (JSONException e) {
							// Only JSONException is caught here. A stationID that Integer.parseInt
							// cannot read throws NumberFormatException from the immediate branches
							// or from the dialog callbacks, and it is not handled.
							e.printStackTrace();
							JToast.show(getApplicationContext(), "服务器返回数据异常");
						}
					}

				});
	}

}
