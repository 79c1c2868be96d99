/*
 * Carries one base-station record as plain fields with getters and setters and no validation:
 * identity and location strings, twenty numbered image/path pairs and a group of station
 * configuration strings. Its field names match the columns of the basebean table that MyDBHelper
 * creates, apart from date, which has no column there. The two argument constructors set only _id,
 * the station fields through pname and the pairs they take, so every other field starts null until
 * its setter is called.
 */
package com.bradara.isite.domain;

/**
 * ClassName: BaseBean 
 * Function: base_station 
 */
public class BaseBean {
    /**
     * Integer rather than int, so a record with no database row yet can carry null; it corresponds
     * to the autoincrement _id column.
     */
    private Integer _id;

    /**
     * No constructor assigns this; it is filled only through setProjectid, so objects built by any
     * constructor start with it null.
     */
    private String projectid;
    
    private String station_name;

    /**
     * Coordinates are kept as text, as in the table; callers that need numbers must parse them and
     * handle null or non-numeric values.
     */
    private String longitude;

    private String latitude;

    private String address;

    private String remark;

    private String station_num;

    /**
     * A separate field from date further down; both argument constructors set datetime, and only
     * setDate sets date.
     */
    private String datetime;

    private String operators;
    
    /**
     * Free text; nothing here restricts which values type or pid may take.
     */
    private String type;

    private String pid;

    private String pname;

    /**
     * Images come as twenty numbered pairs, imgN with pathN; the pairs are tied together only by
     * their number, so keeping each pair consistent is up to the caller.
     */
    private String img1;
    
    private String path1;

    private String img2;
    
    private String path2;

    private String img3;
    
    private String path3;

    private String img4;
    
    private String path4;

    private String img5;
    
    private String path5;

    private String img6;
    
    private String path6;

    private String img7;
    
    private String path7;

    private String img8;
    
    private String path8;

    private String img9;
    
    private String path9;

    private String img10;
    
    private String path10;
    
    private String img11;
    
    private String path11;

    private String img12;
    
    private String path12;
    
    /**
     * Pairs 13 to 20 are set only by the twenty-pair constructor or by their setters; the
     * twelve-pair constructor leaves them null.
     */
    private String img13;
    
    private String path13;

    private String img14;
    
    private String path14;

    private String img15;
    
    private String path15;

    private String img16;
    
    private String path16;

    private String img17;
    
    private String path17;

    private String img18;
    
    private String path18;

    private String img19;
    
    private String path19;

    private String img20;
    
    private String path20;
    
    
    /**
     * These configuration fields and date are left null by every constructor and change only
     * through their setters.
     */
    private String selectStationType;
    private String station_config;
    private String rruType;
    private String project_name;
    private String station_address_info;
    /**
     * Counts are kept as String, like their varchar columns, so arithmetic needs parsing first and
     * must handle null.
     */
    private String bbuCount;
    private String rruCount;
    /**
     * date has no column in basebean, which stores datetime instead.
     */
    private String date;
	
	/**
	 * Returns null unless setProjectid has been called.
	 */
	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}

	/**
	 * Concatenates every field, including all twenty pairs; a null field prints as the text null,
	 * so the output shows which slots are empty.
	 */
	@Override
	public String toString() {
		return "BaseBean [_id=" + _id + ", projectid=" + projectid
				+ ", station_name=" + station_name + ", longitude=" + longitude
				+ ", latitude=" + latitude + ", address=" + address
				+ ", remark=" + remark + ", station_num=" + station_num
				+ ", datetime=" + datetime + ", operators=" + operators
				+ ", type=" + type + ", pid=" + pid + ", pname=" + pname
				+ ", img1=" + img1 + ", path1=" + path1 + ", img2=" + img2
				+ ", path2=" + path2 + ", img3=" + img3 + ", path3=" + path3
				+ ", img4=" + img4 + ", path4=" + path4 + ", img5=" + img5
				+ ", path5=" + path5 + ", img6=" + img6 + ", path6=" + path6
				+ ", img7=" + img7 + ", path7=" + path7 + ", img8=" + img8
				+ ", path8=" + path8 + ", img9=" + img9 + ", path9=" + path9
				+ ", img10=" + img10 + ", path10=" + path10 + ", img11="
				+ img11 + ", path11=" + path11 + ", img12=" + img12
				+ ", path12=" + path12 + ", img13=" + img13 + ", path13="
				+ path13 + ", img14=" + img14 + ", path14=" + path14
				+ ", img15=" + img15 + ", path15=" + path15 + ", img16="
				+ img16 + ", path16=" + path16 + ", img17=" + img17
				+ ", path17=" + path17 + ", img18=" + img18 + ", path18="
				+ path18 + ", img19=" + img19 + ", path19=" + path19
				+ ", img20=" + img20 + ", path20=" + path20
				+ ", selectStationType=" + selectStationType
				+ ", station_config=" + station_config + ", rruType=" + rruType
				+ ", project_name=" + project_name
				+ ", station_address_info=" + station_address_info
				+ ", bbuCount=" + bbuCount + ", rruCount=" + rruCount
				+ ", date=" + date + "]";
	}

	/**
	 * Fills _id, the eleven station fields and all twenty pairs in the order given, 52 parameters
	 * in all. Every parameter but _id is a String, so arguments passed in the wrong order, such as
	 * path1 before img1, still compile and land in the wrong fields.
	 */
	public BaseBean(Integer _id, String station_name,
			String longitude, String latitude, String address, String remark,
			String station_num, String datetime,String operators,String type,String pid,String pname,
			String img1, String path1,String img2, String path2,
			String img3, String path3,String img4, String path4,
			String img5, String path5,String img6, String path6,
			String img7, String path7,String img8, String path8,
			String img9, String path9,String img10, String path10,
			String img11, String path11,String img12, String path12,
			String img13, String path13,String img14, String path14,
			String img15, String path15,String img16, String path16,
			String img17, String path17,String img18, String path18,
			String img19, String path19,String img20, String path20) {
    	
		this._id = _id;
		this.station_name = station_name;
		this.longitude = longitude;
		this.latitude = latitude;
		this.address = address;
		this.remark = remark;
		this.station_num = station_num;
		this.datetime = datetime;
		this.operators = operators;
		this.type = type;
		this.pid = pid;
		this.pname = pname;
		
		this.img1 = img1;
		this.path1 = path1;
		
		this.img2 = img2;
		this.path2 = path2;
		
		this.img3 = img3;
		this.path3 = path3;
		
		this.img4 = img4;
		this.path4 = path4;
		
		this.img5 = img5;
		this.path5 = path5;
		
		this.img6 = img6;
		this.path6 = path6;
		
		this.img7 = img7;
		this.path7 = path7;
		
		this.img8 = img8;
		this.path8 = path8;
		
		this.img9 = img9;
		this.path9 = path9;
		
		this.img10 = img10;
		this.path10 = path10;
		
		this.img11 = img11;
		this.path11 = path11;
		
		this.img12 = img12;
		this.path12 = path12;
		
		this.img13 = img13;
		this.path13 = path13;
		
		this.img14 = img14;
		this.path14 = path14;
		
		this.img15 = img15;
		this.path15 = path15;
		
		this.img16 = img16;
		this.path16 = path16;
		
		this.img17 = img17;
		this.path17 = path17;
		
		this.img18 = img18;
		this.path18 = path18;
		
		this.img19 = img19;
		this.path19 = path19;
		
		this.img20 = img20;
		this.path20 = path20;
	}
	
	/**
	 * Takes the same leading parameters as the full constructor but only pairs 1 to 12, 36
	 * parameters in all. The compiler picks between the two constructors by argument count, and
	 * img13 through path20 stay null.
	 */
	public BaseBean( Integer _id, String station_name, String longitude,
			String latitude, String address, String remark, String station_num,
			String datetime,String operators,String type,String pid,String pname,
			String img1, String path1, String img2, String path2, String img3,
			String path3, String img4, String path4, String img5, String path5,
			String img6, String path6, String img7, String path7, String img8,
			String path8, String img9, String path9, String img10, String path10,
			String img11, String path11, String img12, String path12) {
		this._id = _id;
		
		this.station_name = station_name;
		this.longitude = longitude;
		this.latitude = latitude;
		this.address = address;
		this.remark = remark;
		this.station_num = station_num;
		this.datetime = datetime;
		this.operators = operators;
		this.type = type;
		this.pid = pid;
		this.pname = pname;
		
		this.img1 = img1;
		this.path1 = path1;
		
		this.img2 = img2;
		this.path2 = path2;
		
		this.img3 = img3;
		this.path3 = path3;
		
		this.img4 = img4;
		this.path4 = path4;
		
		this.img5 = img5;
		this.path5 = path5;
		
		this.img6 = img6;
		this.path6 = path6;
		
		this.img7 = img7;
		this.path7 = path7;
		
		this.img8 = img8;
		this.path8 = path8;
		
		this.img9 = img9;
		this.path9 = path9;
		
		this.img10 = img10;
		this.path10 = path10;
		
		this.img11 = img11;
		this.path11 = path11;
		
		this.img12 = img12;
		this.path12 = path12;
	}

	/**
	 * Each accessor from here on only reads or replaces one field; none checks or converts its
	 * value.
	 */
	public String getImg13() {
		return img13;
	}

	public void setImg13(String img13) {
		this.img13 = img13;
	}

	public String getPath13() {
		return path13;
	}

	public void setPath13(String path13) {
		this.path13 = path13;
	}

	public String getImg14() {
		return img14;
	}

	public void setImg14(String img14) {
		this.img14 = img14;
	}

	public String getPath14() {
		return path14;
	}

	public void setPath14(String path14) {
		this.path14 = path14;
	}

	public String getImg15() {
		return img15;
	}

	public void setImg15(String img15) {
		this.img15 = img15;
	}

	public String getPath15() {
		return path15;
	}

	public void setPath15(String path15) {
		this.path15 = path15;
	}

	public String getImg16() {
		return img16;
	}

	public void setImg16(String img16) {
		this.img16 = img16;
	}

	public String getPath16() {
		return path16;
	}

	public void setPath16(String path16) {
		this.path16 = path16;
	}

	public String getImg17() {
		return img17;
	}

	public void setImg17(String img17) {
		this.img17 = img17;
	}

	public String getPath17() {
		return path17;
	}

	public void setPath17(String path17) {
		this.path17 = path17;
	}

	public String getImg18() {
		return img18;
	}

	public void setImg18(String img18) {
		this.img18 = img18;
	}

	public String getPath18() {
		return path18;
	}

	public void setPath18(String path18) {
		this.path18 = path18;
	}

	public String getImg19() {
		return img19;
	}

	public void setImg19(String img19) {
		this.img19 = img19;
	}

	public String getPath19() {
		return path19;
	}

	public void setPath19(String path19) {
		this.path19 = path19;
	}

	public String getImg20() {
		return img20;
	}

	public void setImg20(String img20) {
		this.img20 = img20;
	}

	public String getPath20() {
		return path20;
	}

	public void setPath20(String path20) {
		this.path20 = path20;
	}

	/**
	 * These setters are the only way to fill the configuration fields, since no constructor takes
	 * them.
	 */
	public String getSelectStationType() {
		return selectStationType;
	}

	public void setSelectStationType(String selectStationType) {
		this.selectStationType = selectStationType;
	}

	public String getStation_config() {
		return station_config;
	}

	public void setStation_config(String station_config) {
		this.station_config = station_config;
	}

	public String getRruType() {
		return rruType;
	}

	public void setRruType(String rruType) {
		this.rruType = rruType;
	}

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public String getStation_address_info() {
		return station_address_info;
	}

	public void setStation_address_info(String station_address_info) {
		this.station_address_info = station_address_info;
	}

	public String getBbuCount() {
		return bbuCount;
	}

	public void setBbuCount(String bbuCount) {
		this.bbuCount = bbuCount;
	}

	public String getRruCount() {
		return rruCount;
	}

	public void setRruCount(String rruCount) {
		this.rruCount = rruCount;
	}

	/**
	 * Returns null unless setDate was called, as no constructor sets this field.
	 */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Returns null for a record built by the no-argument constructor until set_id is called; the
	 * argument constructors take it as their first parameter, which may itself be null.
	 */
	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getStation_name() {
		return station_name;
	}

	/**
	 * Changes this object only; nothing here writes the new name back to a table.
	 */
	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStation_num() {
		return station_num;
	}

	public void setStation_num(String station_num) {
		this.station_num = station_num;
	}

	/**
	 * Set by both argument constructors from their eighth parameter; independent of getDate.
	 */
	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getOperators() {
		return operators;
	}

	public void setOperators(String operators) {
		this.operators = operators;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	/**
	 * Pairs 1 to 12 are filled by both argument constructors, so these may already hold values
	 * when the object comes from either.
	 */
	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getPath1() {
		return path1;
	}

	public void setPath1(String path1) {
		this.path1 = path1;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public String getPath2() {
		return path2;
	}

	public void setPath2(String path2) {
		this.path2 = path2;
	}

	public String getImg3() {
		return img3;
	}

	public void setImg3(String img3) {
		this.img3 = img3;
	}

	public String getPath3() {
		return path3;
	}

	public void setPath3(String path3) {
		this.path3 = path3;
	}

	public String getImg4() {
		return img4;
	}

	public void setImg4(String img4) {
		this.img4 = img4;
	}

	public String getPath4() {
		return path4;
	}

	public void setPath4(String path4) {
		this.path4 = path4;
	}

	public String getImg5() {
		return img5;
	}

	public void setImg5(String img5) {
		this.img5 = img5;
	}

	public String getPath5() {
		return path5;
	}

	public void setPath5(String path5) {
		this.path5 = path5;
	}

	public String getImg6() {
		return img6;
	}

	public void setImg6(String img6) {
		this.img6 = img6;
	}

	public String getPath6() {
		return path6;
	}

	public void setPath6(String path6) {
		this.path6 = path6;
	}

	public String getImg7() {
		return img7;
	}

	public void setImg7(String img7) {
		this.img7 = img7;
	}

	public String getPath7() {
		return path7;
	}

	public void setPath7(String path7) {
		this.path7 = path7;
	}

	public String getImg8() {
		return img8;
	}

	public void setImg8(String img8) {
		this.img8 = img8;
	}

	public String getPath8() {
		return path8;
	}

	public void setPath8(String path8) {
		this.path8 = path8;
	}

	public String getImg9() {
		return img9;
	}

	public void setImg9(String img9) {
		this.img9 = img9;
	}

	public String getPath9() {
		return path9;
	}

	public void setPath9(String path9) {
		this.path9 = path9;
	}

	public String getImg10() {
		return img10;
	}

	public void setImg10(String img10) {
		this.img10 = img10;
	}

	public String getPath10() {
		return path10;
	}

	public void setPath10(String path10) {
		this.path10 = path10;
	}

	public String getImg11() {
		return img11;
	}

	public void setImg11(String img11) {
		this.img11 = img11;
	}

	public String getPath11() {
		return path11;
	}

	public void setPath11(String path11) {
		this.path11 = path11;
	}

	/**
	 * Pair 12 is the last pair the twelve-pair constructor fills; pairs 13 to 20 are reached
	 * through the accessors near the top of this list.
	 */
	public String getImg12() {
		return img12;
	}

	public void setImg12(String img12) {
		this.img12 = img12;
	}

	public String getPath12() {
		return path12;
	}

	public void setPath12(String path12) {
		this.path12 = path12;
	}

	/**
	 * Leaves every field null; the object is then filled field by field through setters.
	 */
	public BaseBean() {
    }
    
}
