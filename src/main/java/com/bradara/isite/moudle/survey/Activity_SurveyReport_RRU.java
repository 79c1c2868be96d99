/*
 * An Android screen for recording the RRU survey of one site, with one to three sector groups of
 * fields. onCreate reads the intent extras, and hasPower then picks the mode. When it is false,
 * the "json" extra is parsed and shown read-only with the save area hidden. When it is true, the
 * SurveyReportBean held by Activity_SurveyReport_Main is shown in editable fields. surveyConfig
 * decides which groups are revealed, filled, saved and checked: group 2 for "S11", "S111" and
 * "S1111", and group 3 for "S111" and "S1111". The three selector labels open a list dialog. Save
 * copies the fields back into the shared bean and returns a hasAdd flag to the caller before
 * finishing.
 */
package com.bradara.isite.moudle.survey;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jj.tool.pop.JToast;
import com.bradara.isite.module.domin.SurveyReportBean;
import com.bradara.isite.view.MyEdittext;
import com.solsalor.isite.R;
import com.solsalor.isite.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_SurveyReport_RRU extends BaseActivity implements View.OnClickListener{

    /**
     * Prefix for the System.out debug lines printed in onCreate and saveToBean.
     */
    private static String TAG="tester-----";
    /**
     * Result code that saveToBean passes to setResult together with the "hasAdd" extra, so the
     * launching screen can recognise this screen's reply.
     */
    private final int RESULT_CODE = 102;

    private String siteID;
    /**
     * True selects the edit mode backed by the shared bean; false, which is also the default when
     * the extra is missing, selects the read-only JSON view.
     */
    private boolean hasPower;
    /**
     * Compared with equals against "S11", "S111" and "S1111" in initVal, netWork_getSurveyReport,
     * saveToBean and invaldate, so it has to be a non-null string in either mode.
     */
    private String surveyConfig;
    /**
     * Same object reference as the bean field of Activity_SurveyReport_Main, so every setter
     * called in saveToBean changes that screen's data directly. It is only assigned in edit mode
     * when getInstance() returns an instance.
     */
    private SurveyReportBean bean;
    /**
     * Parsed from the "json" extra in view mode and handed to netWork_getSurveyReport by
     * initHandle.
     */
    private JSONObject jsonObject;

    /**
     * linear_save wraps the save button and is hidden in view mode; linear_back lives in the
     * custom action bar and closes the screen.
     */
    private LinearLayout linear_save,linear_back;



    /**
     * The suffixes _s1, _s2 and _s3 mark the sector group. Each group field has a matching linear_
     * row and, in most cases, a view_ separator, which setViewShow reveals together.
     */
    private MyEdittext edt_odfTobbuLength,edt_odfTobbuCableLength,
        edt_rruTobbu_s1,edt_rruToDc_s1, edt_rruToAerial_s1,edt_aerialHeight_s1,edt_aerialAzimuth_s1,edt_aerialPitch_s1,
        edt_rruTobbu_s2,edt_rruToDc_s2, edt_rruToAerial_s2,edt_aerialHeight_s2,edt_aerialAzimuth_s2,edt_aerialPitch_s2,
        edt_rruTobbu_s3,edt_rruToDc_s3, edt_rruToAerial_s3,edt_aerialHeight_s3,edt_aerialAzimuth_s3,edt_aerialPitch_s3,
        edt_otherData1,edt_otherData2,edt_otherData3,edt_otherData4,edt_remark;

    /**
     * Selector labels. Tapping one opens initDialog with its option list, and the pick is written
     * back into the label's text, which saveToBean later reads.
     */
    private TextView tv_installScene,tv_rruTobbuType,tv_rruInstallType;

    /**
     * Row containers for the per-sector fields. Only the _s2 and _s3 rows are ever made visible by
     * this class; the _s1 rows keep whatever visibility the layout gives them.
     */
    private LinearLayout linear_rruTobbu_s1,linear_rruToDc_s1, linear_rruToAerial_s1,linear_aerialHeight_s1,linear_aerialAzimuth_s1,linear_aerialPitch_s1,
        linear_rruTobbu_s2,linear_rruToDc_s2, linear_rruToAerial_s2,linear_aerialHeight_s2,linear_aerialAzimuth_s2,linear_aerialPitch_s2,
        linear_rruTobbu_s3,linear_rruToDc_s3, linear_rruToAerial_s3,linear_aerialHeight_s3,linear_aerialAzimuth_s3,linear_aerialPitch_s3;

    /**
     * Separator lines paired with the rows. Group 1 has only four of them and group 1 is never
     * passed to setViewShow, so its separators are never changed here.
     */
    private View view_rruTobbu_s1,view_rruToDc_s1,view_aerialHeight_s1,view_aerialAzimuth_s1,
        view_rruTobbu_s2,view_rruToDc_s2,view_rruToAerial_s2,view_aerialHeight_s2,view_aerialAzimuth_s2,view_aerialPitch_s2,
        view_rruTobbu_s3,view_rruToDc_s3,view_rruToAerial_s3,view_aerialHeight_s3,view_aerialAzimuth_s3,view_aerialPitch_s3;

    private Button btn_save;

    //Spinner初始化数据
    private List<String> list_installScene;//安装场景
    private List<String> list_rruTobbuType;//rru与bbu连接方式
    private List<String> list_rruInstallType;//rru安装方式
    private List<String> list_bbuInstallType;//bbu安装方式
    /**
     * rruTobbuType and rruInstallType are overwritten both by the data loaders and by saveToBean.
     * installScene changes only when a dialog pick is made.
     */
    private String installScene,rruTobbuType,rruInstallType;//安装场景，rru与bbu的连接方式，rru的安装

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView calls findViewById, otherwise every lookup
        // returns null.
        setContentView(R.layout.activity_surveyreport_rru);


        siteID = getIntent().getStringExtra("siteID");
        hasPower = getIntent().getBooleanExtra("hasPower", false);
        // surveyConfig is read here for both modes, because both loaders and the save path branch
        // on it.
        surveyConfig = getIntent().getStringExtra("surveyConfig");

        System.out.println(TAG + "siteID---" + siteID);
        System.out.println(TAG + "hasPower---" + hasPower);
        System.out.println(TAG + "surveyConfig---" + surveyConfig);

        // Mode switch. View mode needs only the JSON text from the intent, while edit mode takes
        // the bean from the main survey screen's static instance.
        if (!hasPower) {
            try {
                jsonObject = new JSONObject(getIntent().getStringExtra("json"));
                System.out.println(jsonObject);
            } catch (JSONException e) {
                // On a parse error only a toast is shown; onCreate carries on into initHandle
                // without returning.
                JToast.show(Activity_SurveyReport_RRU.this, "json格式错误");
            }
        }else{
            // The bean is only assigned when the main screen instance exists; otherwise the field
            // stays null.
            if(Activity_SurveyReport_Main.getInstance()!=null) {
                bean = Activity_SurveyReport_Main.getInstance().bean;
            }
        }




        // Order matters. initView must bind the widgets before initHandle fills or disables them,
        // and initList must build the option lists before any selector can be tapped.
        initActionBar();
        initView();
        initList();
        initHandle();
    }

    /**
     * Replaces the default action bar with an inflated custom layout. The whole layout and its
     * back area both report to onClick, which ignores any id it does not list, so only linear_back
     * has an effect.
     */
    private void initActionBar() {
        ActionBar actionBar=this.getActionBar();
        View actionBarLayout= getLayoutInflater().inflate(R.layout.actionbar_img, null);
        actionBarLayout.setOnClickListener(this);
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.blue_actionbar));
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setCustomView(actionBarLayout);
        actionBar.setDisplayShowCustomEnabled(true);
        linear_back = (LinearLayout)actionBarLayout.findViewById(R.id.linear_back);
        linear_back.setOnClickListener(this);
        TextView title_TextView=(TextView)actionBarLayout.findViewById(R.id.tv_actionbar_title);
        // functionType 0 (also the default) titles the screen as creating an RRU, 1 as modifying,
        // 2 as viewing and 3 as auditing. Any other value leaves the title text from the layout.
        switch(getIntent().getIntExtra("functionType",0)){
            case 0:
                title_TextView.setText("新建RRU");
                break;
            case 1:
                title_TextView.setText("修改RRU");
                break;
            case 2:
                title_TextView.setText("查看RRU");
                break;
            case 3:
                title_TextView.setText("审核RRU");
                break;
        }
    }






    /**
     * Binds every widget from activity_surveyreport_rru and registers this activity as the click
     * listener for the three selectors and the save button. No rows are shown or hidden here; that
     * happens once the data is loaded.
     */
    public void initView() {
        tv_installScene = (TextView)this.findViewById(R.id.tv_installScene);
        tv_rruTobbuType = (TextView)this.findViewById(R.id.tv_rruTobbuType);
        tv_rruInstallType = (TextView)this.findViewById(R.id.tv_rruInstallType);
        tv_installScene.setOnClickListener(this);
        tv_rruTobbuType.setOnClickListener(this);
        tv_rruInstallType.setOnClickListener(this);

        edt_odfTobbuLength = (MyEdittext)this.findViewById(R.id.edt_odfTobbuLength);
        edt_odfTobbuCableLength = (MyEdittext)this.findViewById(R.id.edt_odfTobbuCableLength);

        edt_rruTobbu_s1 = (MyEdittext)this.findViewById(R.id.edt_rruTobbu_s1);
        edt_rruToDc_s1 = (MyEdittext)this.findViewById(R.id.edt_rruToDc_s1);
        edt_rruToAerial_s1 = (MyEdittext)this.findViewById(R.id.edt_rruToAerial_s1);
        edt_aerialHeight_s1 = (MyEdittext)this.findViewById(R.id.edt_aerialHeight_s1);
        edt_aerialAzimuth_s1 = (MyEdittext)this.findViewById(R.id.edt_aerialAzimuth_s1);
        edt_aerialPitch_s1 = (MyEdittext)this.findViewById(R.id.edt_aerialPitch_s1);

        edt_rruTobbu_s2 = (MyEdittext)this.findViewById(R.id.edt_rruTobbu_s2);
        edt_rruToDc_s2 = (MyEdittext)this.findViewById(R.id.edt_rruToDc_s2);
        edt_rruToAerial_s2 = (MyEdittext)this.findViewById(R.id.edt_rruToAerial_s2);
        edt_aerialHeight_s2 = (MyEdittext)this.findViewById(R.id.edt_aerialHeight_s2);
        edt_aerialAzimuth_s2 = (MyEdittext)this.findViewById(R.id.edt_aerialAzimuth_s2);
        edt_aerialPitch_s2 = (MyEdittext)this.findViewById(R.id.edt_aerialPitch_s2);

        edt_rruTobbu_s3 = (MyEdittext)this.findViewById(R.id.edt_rruTobbu_s3);
        edt_rruToDc_s3 = (MyEdittext)this.findViewById(R.id.edt_rruToDc_s3);
        edt_rruToAerial_s3 = (MyEdittext)this.findViewById(R.id.edt_rruToAerial_s3);
        edt_aerialHeight_s3 = (MyEdittext)this.findViewById(R.id.edt_aerialHeight_s3);
        edt_aerialAzimuth_s3 = (MyEdittext)this.findViewById(R.id.edt_aerialAzimuth_s3);
        edt_aerialPitch_s3 = (MyEdittext)this.findViewById(R.id.edt_aerialPitch_s3);

        linear_rruTobbu_s1 = (LinearLayout)this.findViewById(R.id.linear_rruTobbu_s1);
        linear_rruToDc_s1 = (LinearLayout)this.findViewById(R.id.linear_rruToDc_s1);
        linear_rruToAerial_s1 = (LinearLayout)this.findViewById(R.id.linear_rruToAerial_s1);
        linear_aerialHeight_s1 = (LinearLayout)this.findViewById(R.id.linear_aerialHeight_s1);
        linear_aerialAzimuth_s1 = (LinearLayout)this.findViewById(R.id.linear_aerialAzimuth_s1);
        linear_aerialPitch_s1 = (LinearLayout)this.findViewById(R.id.linear_aerialPitch_s1);

        linear_rruTobbu_s2 = (LinearLayout)this.findViewById(R.id.linear_rruTobbu_s2);
        linear_rruToDc_s2 = (LinearLayout)this.findViewById(R.id.linear_rruToDc_s2);
        linear_rruToAerial_s2 = (LinearLayout)this.findViewById(R.id.linear_rruToAerial_s2);
        linear_aerialHeight_s2 = (LinearLayout)this.findViewById(R.id.linear_aerialHeight_s2);
        linear_aerialAzimuth_s2 = (LinearLayout)this.findViewById(R.id.linear_aerialAzimuth_s2);
        linear_aerialPitch_s2 = (LinearLayout)this.findViewById(R.id.linear_aerialPitch_s2);

        linear_rruTobbu_s3 = (LinearLayout)this.findViewById(R.id.linear_rruTobbu_s3);
        linear_rruToDc_s3 = (LinearLayout)this.findViewById(R.id.linear_rruToDc_s3);
        linear_rruToAerial_s3 = (LinearLayout)this.findViewById(R.id.linear_rruToAerial_s3);
        linear_aerialHeight_s3 = (LinearLayout)this.findViewById(R.id.linear_aerialHeight_s3);
        linear_aerialAzimuth_s3 = (LinearLayout)this.findViewById(R.id.linear_aerialAzimuth_s3);
        linear_aerialPitch_s3 = (LinearLayout)this.findViewById(R.id.linear_aerialPitch_s3);

        // The cast to View is a no-op. Only the separators that exist for group 1 are looked up.
        view_rruTobbu_s1 = (View)this.findViewById(R.id.view_rruTobbu_s1);
        view_rruToDc_s1 = (View)this.findViewById(R.id.view_rruToDc_s1);
        view_aerialHeight_s1 = (View)this.findViewById(R.id.view_aerialHeight_s1);
        view_aerialAzimuth_s1 = (View)this.findViewById(R.id.view_aerialAzimuth_s1);

        view_rruTobbu_s2 = (View)this.findViewById(R.id.view_rruTobbu_s2);
        view_rruToDc_s2 = (View)this.findViewById(R.id.view_rruToDc_s2);
        view_rruToAerial_s2 = (View)this.findViewById(R.id.view_rruToAerial_s2);
        view_aerialHeight_s2 = (View)this.findViewById(R.id.view_aerialHeight_s2);
        view_aerialAzimuth_s2 = (View)this.findViewById(R.id.view_aerialAzimuth_s2);
        view_aerialPitch_s2 = (View)this.findViewById(R.id.view_aerialPitch_s2);

        view_rruTobbu_s3 = (View)this.findViewById(R.id.view_rruTobbu_s3);
        view_rruToDc_s3 = (View)this.findViewById(R.id.view_rruToDc_s3);
        view_rruToAerial_s3 = (View)this.findViewById(R.id.view_rruToAerial_s3);
        view_aerialHeight_s3 = (View)this.findViewById(R.id.view_aerialHeight_s3);
        view_aerialAzimuth_s3 = (View)this.findViewById(R.id.view_aerialAzimuth_s3);
        view_aerialPitch_s3 = (View)this.findViewById(R.id.view_aerialPitch_s3);

        edt_otherData1 = (MyEdittext)this.findViewById(R.id.edt_otherData1);
        edt_otherData2 = (MyEdittext)this.findViewById(R.id.edt_otherData2);
        edt_otherData3 = (MyEdittext)this.findViewById(R.id.edt_otherData3);
        edt_otherData4 = (MyEdittext)this.findViewById(R.id.edt_otherData4);
        edt_remark = (MyEdittext)this.findViewById(R.id.edt_remark);

        // The save button is clickable in both modes, but in view mode its container linear_save
        // is set to GONE by initHandle.
        btn_save = (Button)this.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        linear_save = (LinearLayout)this.findViewById(R.id.linear_save);
    }
    /**初始化集合数据*/
    public void initList(){
        list_installScene = new ArrayList<String>();
        list_installScene.add("铁塔");
        list_installScene.add("管塔");
        list_installScene.add("增高架");
        list_installScene.add("楼顶");
        list_installScene.add("室内");

        list_rruTobbuType = new ArrayList<String>();
        list_rruTobbuType.add("直连");
        list_rruTobbuType.add("跳纤");

        list_rruInstallType = new ArrayList<String>();
        list_rruInstallType.add("对墙");
        list_rruInstallType.add("抱杆");
        list_rruInstallType.add("平台");

        list_bbuInstallType = new ArrayList<String>();
        list_bbuInstallType.add("对地");
        list_bbuInstallType.add("对墙");
        list_bbuInstallType.add("机架");
        list_bbuInstallType.add("抱杆");
    }
    /**初始化给控件赋值*/
    public void initHandle(){
        if(!hasPower){
            try{
                linear_save.setVisibility(View.GONE);
                // Must run after initView has registered the click listeners, because
                // setOnClickListener makes a view clickable again. Called in this order,
                // setClickable(false) is the last word for the selectors.
                setViewEnable(false);
                netWork_getSurveyReport(jsonObject);
            }catch(JSONException e){
                JToast.show(Activity_SurveyReport_RRU.this, "json格式错误");
            }
        }else{
            // Edit mode fills editable fields from the shared bean.
            initVal(siteID);
        }
    }
    /**
     * 实现联动逻辑
     * @param linearLayout
     * @param view
     */
    public void setViewShow(LinearLayout linearLayout,View view){
        linearLayout.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 给数据（Text 与 Spinner）控件赋值
     * @param siteId
     */
    public void initVal(String siteId){
        edt_rruTobbu_s1.setText(bean.getRruToBbuS1());
        edt_rruToDc_s1.setText(bean.getRruToDcS1());
        edt_rruToAerial_s1.setText(bean.getRruToAerialS1());
        edt_aerialHeight_s1.setText(bean.getAerialHeightS1());
        edt_aerialAzimuth_s1.setText(bean.getAerialAzimuthS1());
        edt_aerialPitch_s1.setText(bean.getAerialPitchS1());
        // Both blocks use independent ifs, so "S111" and "S1111" pass through the group 2 and the
        // group 3 blocks.
        if(surveyConfig.equals("S11")||surveyConfig.equals("S111")||surveyConfig.equals("S1111")){
            setViewShow(linear_rruTobbu_s2,view_rruTobbu_s2);
            setViewShow(linear_rruToDc_s2,view_rruToDc_s2);
            setViewShow(linear_rruToAerial_s2,view_rruToAerial_s2);
            setViewShow(linear_aerialHeight_s2,view_aerialHeight_s2);
            setViewShow(linear_aerialAzimuth_s2,view_aerialAzimuth_s2);
            setViewShow(linear_aerialPitch_s2,view_aerialPitch_s2);
            edt_rruTobbu_s2.setText(bean.getRruToBbuS2());
            edt_rruToDc_s2.setText(bean.getRruToDcS2());
            edt_rruToAerial_s2.setText(bean.getRruToAerialS2());
            edt_aerialHeight_s2.setText(bean.getAerialHeightS2());
            edt_aerialAzimuth_s2.setText(bean.getAerialAzimuthS2());
            edt_aerialPitch_s2.setText(bean.getAerialPitchS2());
        }
        if(surveyConfig.equals("S111")||surveyConfig.equals("S1111")){
            setViewShow(linear_rruTobbu_s3,view_rruTobbu_s3);
            setViewShow(linear_rruToDc_s3,view_rruToDc_s3);
            setViewShow(linear_rruToAerial_s3,view_rruToAerial_s3);
            setViewShow(linear_aerialHeight_s3,view_aerialHeight_s3);
            setViewShow(linear_aerialAzimuth_s3,view_aerialAzimuth_s3);
            setViewShow(linear_aerialPitch_s3,view_aerialPitch_s3);
            edt_rruTobbu_s3.setText(bean.getRruToBbuS3());
            edt_rruToDc_s3.setText(bean.getRruToDcS3());
            edt_rruToAerial_s3.setText(bean.getRruToAerialS3());
            edt_aerialHeight_s3.setText(bean.getAerialHeightS3());
            edt_aerialAzimuth_s3.setText(bean.getAerialAzimuthS3());
            edt_aerialPitch_s3.setText(bean.getAerialPitchS3());
        }

        edt_odfTobbuLength.setText(bean.getOdfTobbuLength());
        edt_odfTobbuCableLength.setText(bean.getOdfToRruCableLength());
        edt_otherData1.setText(bean.getOtherData1());
        edt_otherData2.setText(bean.getOtherData2());
        edt_otherData3.setText(bean.getOtherData3());
        edt_otherData4.setText(bean.getOtherData4());
        edt_remark.setText(bean.getRemark());

        // Only the label is set here; the installScene field is not touched. rruTobbuType and
        // rruInstallType below are copied into their fields as well as their labels.
        tv_installScene.setText(bean.getInstallScene());

        rruTobbuType = bean.getRruTobbuType();
        tv_rruTobbuType.setText(rruTobbuType);


        rruInstallType = bean.getRruInstallType();
        tv_rruInstallType.setText(rruInstallType);

    }

    /**
     * The view-mode counterpart of initVal, with the same group rules, reading fixed JSON keys.
     * RRUToBBUSn fills rruTobbu, RRUToDCSn fills rruToDc, RRUToTXSn fills rruToAerial, TXGGSn
     * fills aerialHeight, TXFWJSn fills aerialAzimuth and TXFYJSn fills aerialPitch, where n is
     * the group number. Any missing key throws and stops the filling at that point.
     */
    public void netWork_getSurveyReport(JSONObject jsonObject_rru) throws JSONException {
        edt_rruTobbu_s1.setText(jsonObject_rru.getString("RRUToBBUS1"));
        edt_rruToDc_s1.setText(jsonObject_rru.getString("RRUToDCS1"));
        edt_rruToAerial_s1.setText(jsonObject_rru.getString("RRUToTXS1"));
        edt_aerialHeight_s1.setText(jsonObject_rru.getString("TXGGS1"));
        edt_aerialAzimuth_s1.setText(jsonObject_rru.getString("TXFWJS1"));
        edt_aerialPitch_s1.setText(jsonObject_rru.getString("TXFYJS1"));
        // Group 2 keys are only read when the config includes a second group, so a JSON object
        // without the S2 keys is fine for other configs.
        if(surveyConfig.equals("S11")||surveyConfig.equals("S111")||surveyConfig.equals("S1111")){
            setViewShow(linear_rruTobbu_s2,view_rruTobbu_s2);
            setViewShow(linear_rruToDc_s2,view_rruToDc_s2);
            setViewShow(linear_rruToAerial_s2,view_rruToAerial_s2);
            setViewShow(linear_aerialHeight_s2,view_aerialHeight_s2);
            setViewShow(linear_aerialAzimuth_s2,view_aerialAzimuth_s2);
            setViewShow(linear_aerialPitch_s2,view_aerialPitch_s2);
            edt_rruTobbu_s2.setText(jsonObject_rru.getString("RRUToBBUS2"));
            edt_rruToDc_s2.setText(jsonObject_rru.getString("RRUToDCS2"));
            edt_rruToAerial_s2.setText(jsonObject_rru.getString("RRUToTXS2"));
            edt_aerialHeight_s2.setText(jsonObject_rru.getString("TXGGS2"));
            edt_aerialAzimuth_s2.setText(jsonObject_rru.getString("TXFWJS2"));
            edt_aerialPitch_s2.setText(jsonObject_rru.getString("TXFYJS2"));
        }
        if(surveyConfig.equals("S111")||surveyConfig.equals("S1111")){
            setViewShow(linear_rruTobbu_s3,view_rruTobbu_s3);
            setViewShow(linear_rruToDc_s3,view_rruToDc_s3);
            setViewShow(linear_rruToAerial_s3,view_rruToAerial_s3);
            setViewShow(linear_aerialHeight_s3,view_aerialHeight_s3);
            setViewShow(linear_aerialAzimuth_s3,view_aerialAzimuth_s3);
            setViewShow(linear_aerialPitch_s3,view_aerialPitch_s3);
            edt_rruTobbu_s3.setText(jsonObject_rru.getString("RRUToBBUS3"));
            edt_rruToDc_s3.setText(jsonObject_rru.getString("RRUToDCS3"));
            edt_rruToAerial_s3.setText(jsonObject_rru.getString("RRUToTXS3"));
            edt_aerialHeight_s3.setText(jsonObject_rru.getString("TXGGS3"));
            edt_aerialAzimuth_s3.setText(jsonObject_rru.getString("TXFWJS3"));
            edt_aerialPitch_s3.setText(jsonObject_rru.getString("TXFYJS3"));
        }

        // ODFToBBU fills edt_odfTobbuLength and ODFToRRU fills edt_odfTobbuCableLength; the
        // rruOtherInfo keys 1 to 4 fill the four other-data fields.
        edt_odfTobbuLength.setText(jsonObject_rru.getString("ODFToBBU"));
        edt_odfTobbuCableLength.setText(jsonObject_rru.getString("ODFToRRU"));
        edt_otherData1.setText(jsonObject_rru.getString("rruOtherInfo1"));
        edt_otherData2.setText(jsonObject_rru.getString("rruOtherInfo2"));
        edt_otherData3.setText(jsonObject_rru.getString("rruOtherInfo3"));
        edt_otherData4.setText(jsonObject_rru.getString("rruOtherInfo4"));
        edt_remark.setText(jsonObject_rru.getString("remark"));

        tv_installScene.setText(jsonObject_rru.getString("installScene"));

        rruTobbuType = jsonObject_rru.getString("RRUToBBUMode");
        tv_rruTobbuType.setText(rruTobbuType);


        rruInstallType = jsonObject_rru.getString("RRUInstallMode");
        tv_rruInstallType.setText(rruInstallType);
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and adding 0.5 before truncating
     * to int, which rounds non-negative results to the nearest pixel. For example, density 0.75
     * and 10dp give 7.5 + 0.5 = 8.0, so 8 px; density 2.0 and 320dp give 640.5, so 640 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 初始化Spinner控件数据
     * @param textView
     * @param title
     * @param nameItems
     * @param idItems
     */
    public void initDialog(final TextView textView,String title,final List<String> nameItems,List<String> idItems){
        View view = LayoutInflater.from(this).inflate(R.layout.to_station_record_listview,null);
        ListView listView=(ListView)view.findViewById(R.id.listview_shangzhanjilu);
        TextView tv_dialog_title=(TextView)view.findViewById(R.id.title_TextView);
        tv_dialog_title.setText(title);
        // The adapter wraps nameItems itself, so position i in the click handler indexes the same
        // list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_testcolor, nameItems);
        listView.setAdapter(adapter);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(view);
        listView.setCacheColorHint(Color.TRANSPARENT);
        Window dialogWindow = dialog.getWindow();
        // The window attributes are changed on the object returned by getAttributes and then
        // applied with setAttributes. With CENTER gravity, x = 0 and y = 10dp offset the dialog
        // from centre, and the width is fixed at 320dp.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        lp.x = 0; // 新位置X坐标
        lp.y = dip2px(this, 10); // 新位置Y坐标
        lp.width = dip2px(this, 320);// 宽度
        dialogWindow.setAttributes(lp);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The label is updated first, so it shows the pick whatever branch the switch
                // takes.
                textView.setText(nameItems.get(i));
                switch(textView.getId()){
                    case R.id.tv_installScene:
                        // Whether the old value is null, different or equal, the field ends up
                        // equal to the pick, so each case amounts to an assignment.
                        if(installScene==null||!installScene.equals(nameItems.get(i))){
                            installScene = nameItems.get(i);
                        }
                        break;
                    case R.id.tv_rruTobbuType:
                        if(rruTobbuType==null||!rruTobbuType.equals(nameItems.get(i))){
                            rruTobbuType = nameItems.get(i);
                        }
                        break;
                    case R.id.tv_rruInstallType:
                        if(rruInstallType==null||!rruInstallType.equals(nameItems.get(i))){
                            rruInstallType = nameItems.get(i);
                        }
                        break;
                    default:
                        break;
                }
                // Dismissing only here means a cancel by the back key or an outside touch leaves
                // both the label and the state fields unchanged.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //查看的时候不可编辑
    public void setViewEnable(boolean flag){

        edt_odfTobbuLength.setEnabled(flag);
        edt_odfTobbuCableLength.setEnabled(flag);
        edt_rruTobbu_s1.setEnabled(flag);
        edt_rruToDc_s1.setEnabled(flag);
        edt_rruToAerial_s1.setEnabled(flag);
        edt_aerialHeight_s1.setEnabled(flag);
        edt_aerialAzimuth_s1.setEnabled(flag);
        edt_aerialPitch_s1.setEnabled(flag);
        edt_rruTobbu_s2.setEnabled(flag);
        edt_rruToDc_s2.setEnabled(flag);
        edt_rruToAerial_s2.setEnabled(flag);
        edt_aerialHeight_s2.setEnabled(flag);
        edt_aerialAzimuth_s2.setEnabled(flag);
        edt_aerialPitch_s2.setEnabled(flag);
        edt_rruTobbu_s3.setEnabled(flag);
        edt_rruToDc_s3.setEnabled(flag);
        edt_rruToAerial_s3.setEnabled(flag);
        edt_aerialHeight_s3.setEnabled(flag);
        edt_aerialAzimuth_s3.setEnabled(flag);
        edt_aerialPitch_s3.setEnabled(flag);
        edt_otherData1.setEnabled(flag);
        edt_otherData2.setEnabled(flag);
        edt_otherData3.setEnabled(flag);
        edt_otherData4.setEnabled(flag);
        edt_remark.setEnabled(flag);
        tv_installScene.setClickable(flag);
        tv_rruTobbuType.setClickable(flag);
        tv_rruInstallType.setClickable(flag);

    }

    /**
     * Copies the inputs into the shared bean, reads group 2 and group 3 only when surveyConfig
     * includes them, derives hasAdd, and returns it to the caller with RESULT_CODE before
     * finishing. Group fields outside the config keep whatever the bean already held.
     */
    public void saveToBean(){
        bean.setRruToBbuS1(edt_rruTobbu_s1.getText().toString());
        bean.setRruToDcS1(edt_rruToDc_s1.getText().toString());
        bean.setRruToAerialS1(edt_rruToAerial_s1.getText().toString());
        bean.setAerialHeightS1(edt_aerialHeight_s1.getText().toString());
        bean.setAerialAzimuthS1(edt_aerialAzimuth_s1.getText().toString());
        bean.setAerialPitchS1(edt_aerialPitch_s1.getText().toString());
        if(surveyConfig.equals("S11")||surveyConfig.equals("S111")||surveyConfig.equals("S1111")){
            bean.setRruToBbuS2(edt_rruTobbu_s2.getText().toString());
            bean.setRruToDcS2(edt_rruToDc_s2.getText().toString());
            bean.setRruToAerialS2(edt_rruToAerial_s2.getText().toString());
            bean.setAerialHeightS2(edt_aerialHeight_s2.getText().toString());
            bean.setAerialAzimuthS2(edt_aerialAzimuth_s2.getText().toString());
            bean.setAerialPitchS2(edt_aerialPitch_s2.getText().toString());
        }
        if(surveyConfig.equals("S111")||surveyConfig.equals("S1111")){
            bean.setRruToBbuS3(edt_rruTobbu_s3.getText().toString());
            bean.setRruToDcS3(edt_rruToDc_s3.getText().toString());
            bean.setRruToAerialS3(edt_rruToAerial_s3.getText().toString());
            bean.setAerialHeightS3(edt_aerialHeight_s3.getText().toString());
            bean.setAerialAzimuthS3(edt_aerialAzimuth_s3.getText().toString());
            bean.setAerialPitchS3(edt_aerialPitch_s3.getText().toString());
        }

        bean.setOdfTobbuLength(edt_odfTobbuLength.getText().toString());
        bean.setOdfToRruCableLength(edt_odfTobbuCableLength.getText().toString());
        bean.setOtherData1(edt_otherData1.getText().toString());
        bean.setOtherData2(edt_otherData2.getText().toString());
        bean.setOtherData3(edt_otherData3.getText().toString());
        bean.setOtherData4(edt_otherData4.getText().toString());
        bean.setRemark(edt_remark.getText().toString());
        // The scene saved is the label text, not the installScene field, so it matches what the
        // user sees.
        bean.setInstallScene(tv_installScene.getText().toString());
        tv_installScene.setText(bean.getInstallScene());

        rruTobbuType = tv_rruTobbuType.getText().toString();
        bean.setRruTobbuType(rruTobbuType);

        rruInstallType = tv_rruInstallType.getText().toString();
        bean.setRruInstallType(rruInstallType);


        // invaldate is true when every checked field is empty, so hasAdd ends up as its negation.
        // A form left entirely blank gives hasAdd false, and any filled field gives true.
        boolean hasAdd = invaldate();
        if(hasAdd){
            hasAdd = false;
        }else{
            hasAdd = true;
        }
        // The flag is stored on the bean and also returned in the "hasAdd" extra, so both the
        // shared data and the caller see the same value.
        bean.setAddRru(hasAdd);
        System.out.println(TAG+"lte" + siteID + "保存成功");
        JToast.show(Activity_SurveyReport_RRU.this, "保存成功");
        // The result is set before finish so it is delivered to the launching activity when this
        // one closes.
        Intent intent = new Intent();
        intent.putExtra("hasAdd",hasAdd);
        setResult(RESULT_CODE,intent);
        finish();
    }

    //判断是否是新建的rru,当前填写数据之后一部分全部为空，则不是新建的。
    public boolean invaldate(){
        boolean flag = true;

        if(flag && bean.getRruToBbuS1().equals(""))flag = true;else flag = false;
        if(flag && bean.getRruToDcS1().equals(""))flag = true;else flag = false;
        if(flag && bean.getRruToAerialS1().equals(""))flag = true;else flag = false;
        if(flag && bean.getAerialHeightS1().equals(""))flag = true;else flag = false;
        if(flag && bean.getAerialAzimuthS1().equals(""))flag = true;else flag = false;
        if(flag && bean.getAerialPitchS1().equals(""))flag = true;else flag = false;

        if (surveyConfig.equals("S11") || surveyConfig.equals("S111") || surveyConfig.equals("S1111")) {
            if(flag && bean.getRruToBbuS2().equals(""))flag = true;else flag = false;
            if(flag && bean.getRruToDcS2().equals(""))flag = true;else flag = false;
            if(flag && bean.getRruToAerialS2().equals(""))flag = true;else flag = false;
            if(flag && bean.getAerialHeightS2().equals(""))flag = true;else flag = false;
            if(flag && bean.getAerialAzimuthS2().equals(""))flag = true;else flag = false;
            if(flag && bean.getAerialPitchS2().equals(""))flag = true;else flag = false;
        }
        if (surveyConfig.equals("S111") || surveyConfig.equals("S1111")) {
            if(flag && bean.getRruToBbuS3().equals(""))flag = true;else flag = false;
            if(flag && bean.getRruToDcS3().equals(""))flag = true;else flag = false;
            if(flag && bean.getRruToAerialS3().equals(""))flag = true;else flag = false;
            if(flag && bean.getAerialHeightS3().equals(""))flag = true;else flag = false;
            if(flag && bean.getAerialAzimuthS3().equals(""))flag = true;else flag = false;
            if(flag && bean.getAerialPitchS3().equals(""))flag = true;else flag = false;
        }

        // The non-group fields and the three selector values are checked for every config.
        if(flag && bean.getOdfTobbuLength().equals(""))flag = true;else flag = false;
        if(flag && bean.getOdfToRruCableLength().equals(""))flag = true;else flag = false;


        if(flag && bean.getOtherData1().equals(""))flag = true;else flag = false;
        if(flag && bean.getOtherData2().equals(""))flag = true;else flag = false;
        if(flag && bean.getOtherData3().equals(""))flag = true;else flag = false;
        if(flag && bean.getOtherData4().equals(""))flag = true;else flag = false;
        if(flag && bean.getRemark().equals(""))flag = true;else flag = false;
        if(flag && bean.getInstallScene().equals(""))flag = true;else flag = false;
        if(flag && bean.getRruTobbuType().equals(""))flag = true;else flag = false;
        if(flag && bean.getRruInstallType().equals(""))flag = true;else flag = false;
        return flag;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.linear_back:
                finish();
                break;
            case R.id.btn_save:
                saveToBean();
                break;
            case R.id.tv_installScene:
                // The label is passed in so the dialog's item handler can both write the pick into
                // it and use its id to choose the state field to update.
                initDialog(tv_installScene,"请选择安装场景",list_installScene,null);
                break;
            case R.id.tv_rruTobbuType:
                initDialog(tv_rruTobbuType,"请选择RRU至BBU连接方式",list_rruTobbuType,null);
                break;
            case R.id.tv_rruInstallType:
                initDialog(tv_rruInstallType,"请选择RRU安装方式",list_rruInstallType,null);
                break;
            default:
                break;
        }

    }
}
