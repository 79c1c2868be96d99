/*
 * Serializable ORMLite record for one check, with user, station and time columns and a json column
 * that holds a JSON array describing each item. Its in-memory childBeans list is not a column, and
 * item i of the list pairs with element i of that array. Build the list with setSize or
 * setChildBeans before calling addChildBean, removeChildBean or validate, because until then
 * childBeans is null. validate walks the list and reports the first required item that is
 * incomplete.
 */
package com.bradara.isite.domain;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ZiJianParentBean implements Serializable{

	private static final long serialVersionUID = -5631392498198931209L;
	@DatabaseField(generatedId=true,columnName="id")
	private int id;
	private int size;//子项个数
	@DatabaseField
	private String json;//自检项目
	@DatabaseField
	private String userID;//用户id
	@DatabaseField
	private String stationID;
	@DatabaseField
	private String stationName;
	@DatabaseField
	private String time;
	/**
	 * Not persisted, so a bean loaded from the database starts with null here.
	 */
	private List<ZiJianChildBean>  childBeans;

	public List<ZiJianChildBean> getChildBeans() {
		return childBeans;
	}

	/**
	 * Throws away any existing list and fills a new one with size empty children. A size of 0 or
	 * less gives an empty list because the loop never runs.
	 */
	public void  setSize(int size) {
		this.size = size;
		childBeans = new ArrayList<ZiJianChildBean>();
		for(int i=0;i < size ;i++){
			ZiJianChildBean ziJianChildBean = new ZiJianChildBean();
			childBeans.add(ziJianChildBean);
		}
	}
	
	public void addChildBean(ZiJianChildBean ziJianChildBean){
		childBeans.add(ziJianChildBean);
	}
	/**
	 * ZiJianChildBean does not override equals, so this removes the first element that is the same
	 * object.
	 */
	public void removeChildBean(ZiJianChildBean ziJianChildBean){
		childBeans.remove(ziJianChildBean);
	}
	public void setChildBeans(List<ZiJianChildBean> childBeans) {
		this.childBeans = childBeans;
	}
	
	public String getJson() {
		return json;
	}
	
    public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getStationID() {
		return stationID;
	}

	public void setStationID(String stationID) {
		this.stationID = stationID;
	}

	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		return "ZiJianBean [id=" + id + ", json=" + json + ", userID="
				+ userID + ", stationID=" + stationID + "]";
	}
	
	/**
	 * Returns a 1-based index plus a message, or null when every item passes. Only items whose
	 * JSON element has stepstate 1 are checked, in the order image, remark, score. For example, if
	 * the third item has stepstate 1 and no image, the result is "3:请上传图片". A malformed json
	 * string, an array shorter than the list, or a missing stepstate throws JSONException.
	 */
	public String validate() throws JSONException{
		for(int i=0;i<childBeans.size();i++){
			/**
			 * 附件是否是必填项
			 */
			JSONArray array = new JSONArray(json);
			if(array.getJSONObject(i).getInt("stepstate") == 1){
				if(childBeans.get(i).getImageURL() == null || childBeans.get(i).getImageURL().trim().equals("")){
					return (i+1)+":"+"请上传图片";
				}
				if(childBeans.get(i).getBeizhu() == null || childBeans.get(i).getBeizhu().trim().equals("")){
					return (i+1)+":"+"请填写备注";
				}
				// A score of "0" counts as missing, and " 5 " passes after trimming. Text that is
				// not a number makes parseInt throw NumberFormatException.
				if(childBeans.get(i).getFenshu() == null || childBeans.get(i).getFenshu().trim().equals("") || Integer.parseInt(childBeans.get(i).getFenshu().trim()) ==0){
					return (i+1)+":"+"请自我评分";
				}
			}
			
		}
		return null;
	}
    

}
