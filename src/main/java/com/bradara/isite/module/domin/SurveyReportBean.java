/*
 * Keeps one site survey record as a flat object that ORMLite maps to a single database table. The
 * record has a generated integer key, a required site identifier, many free-text survey values,
 * two numbered groups of image name, path and url strings, and several boolean flags. ORMLite
 * reads the annotations and persists or loads the fields by reflection. Other code uses the
 * getters and setters, which copy values in and out without checks, parsing or side effects. No
 * field depends on another, so any order of setter calls gives the same stored row, and toString
 * renders every value on one line for logging.
 */
package com.bradara.isite.module.domin;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "surveyreportbean")
public class SurveyReportBean implements Serializable {

    /**
     * Java serialization matches streams to this class by this number. While it stays 1L, a stream
     * written before a field was added still loads, and the missing field is left null or false
     * rather than getting its initializer, because a Serializable class is rebuilt without running
     * its own field initializers. Changing the number makes earlier streams fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * generatedId lets the database choose the key: ORMLite leaves it out of the insert and writes
     * the new key back into this field after create, so a bean that was never stored reports 0.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    // 站点编号
    @DatabaseField(canBeNull = false)
    private String siteID = "";
    // 站点名称
    @DatabaseField
    private String siteName = "";
    // 站点日期
    @DatabaseField
    private String siteDate = "";
    // 勘站配置
    @DatabaseField(defaultValue = "")
    private String surveyConfig = "";
    // BBU数量
    @DatabaseField(defaultValue = "")
    private String bbuNum = "";
    // RRU类型
    @DatabaseField(defaultValue = "")
    private String rruType = "";
    // RRU数量
    @DatabaseField(defaultValue = "")
    private String rruNum = "";
    // LTE-BBU安装方式
    @DatabaseField(defaultValue = "")
    private String lteBbuInstallType = "";
    // DCDU-16至DC方向
    @DatabaseField(defaultValue = "")
    private String dcduLength = "";
    // DCDU-16至BBU
    @DatabaseField(defaultValue = "")
    private String dcduTobbuLength = "";
    // BBU至feeviceHub
    @DatabaseField(defaultValue = "")
    private String bbuToFeviceLength = "";
    // PDU-6至接地排
    @DatabaseField(defaultValue = "")
    private String landing6Length = "";
    // PDU-16至接地排
    @DatabaseField(defaultValue = "")
    private String landing16Length = "";
    // F头转接数量
    @DatabaseField(defaultValue = "")
    private String fBbuLength = "";
    // 传输接口类型
    @DatabaseField(defaultValue = "")
    private String transferType = "";
    // 传输电气端口类型
    @DatabaseField(defaultValue = "")
    private String transferPortType = "";
    // BBU扩25T到50T
    @DatabaseField(defaultValue = "")
    private String upgradeBbu15T = "";
    // BBU扩5T到15T
    @DatabaseField(defaultValue = "")
    private String upgradeBbu5T = "";
    // BBU扩10T到15T
    @DatabaseField(defaultValue = "")
    private String upgradeBbu10T = "";
    // 其他1
    @DatabaseField(defaultValue = "")
    private String other1Data = "";
    // 其他2
    @DatabaseField(defaultValue = "")
    private String other2Data = "";
    // GPS安装在理
    @DatabaseField(defaultValue = "")
    private String gpsInstallType = "";
    // GPS安装位置
    @DatabaseField(defaultValue = "")
    private String gpsInstallLocation = "";
    // GPS现有布线
    @DatabaseField(defaultValue = "")
    private String gpsInstallLength = "";
    // 抱杆类型
    @DatabaseField(defaultValue = "")
    private String gpsInstallDerrick = "";
    // 安装场景
    @DatabaseField(defaultValue = "")
    private String installScene = "";
    // RRU到BBU的小区个数
    @DatabaseField(defaultValue = "")
    private String rruTobbuType = "";
    // RRU安装方式
    @DatabaseField(defaultValue = "")
    private String rruInstallType = "";
    // ODF至BBU
    @DatabaseField(defaultValue = "")
    private String odfTobbuLength = "";
    // Cable至RRU
    @DatabaseField(defaultValue = "")
    private String odfToRruCableLength = "";
    // RRU铜缆至BBU
    @DatabaseField(defaultValue = "")
    private String rruToBbuS1 = "";
    // RRU铜缆至BBU2
    @DatabaseField(defaultValue = "")
    private String rruToBbuS2 = "";
    // RRU铜缆至BBU3
    @DatabaseField(defaultValue = "")
    private String rruToBbuS3 = "";
    // RRU铜缆至DC
    @DatabaseField(defaultValue = "")
    private String rruToDcS1 = "";
    // RRU铜缆至DC2
    @DatabaseField(defaultValue = "")
    private String rruToDcS2 = "";
    // RRU铜缆至DC3
    @DatabaseField(defaultValue = "")
    private String rruToDcS3 = "";
    // RRU铜缆至天馈口
    @DatabaseField(defaultValue = "")
    private String rruToAerialS1 = "";
    // RRU铜缆至天馈口2
    @DatabaseField(defaultValue = "")
    private String rruToAerialS2 = "";
    // RRU铜缆至天馈口3
    @DatabaseField(defaultValue = "")
    private String rruToAerialS3 = "";
    // 天面高度
    @DatabaseField(defaultValue = "")
    private String aerialHeightS1 = "";
    // 天面高度2
    @DatabaseField(defaultValue = "")
    private String aerialHeightS2 = "";
    // 天面高度3
    @DatabaseField(defaultValue = "")
    private String aerialHeightS3 = "";
    // 天面方位角
    @DatabaseField(defaultValue = "")
    private String aerialAzimuthS1 = "";
    // 天面方位角2
    @DatabaseField(defaultValue = "")
    private String aerialAzimuthS2 = "";
    // 天面方位角3
    @DatabaseField(defaultValue = "")
    private String aerialAzimuthS3 = "";
    // 天面下倾角
    @DatabaseField(defaultValue = "")
    private String aerialPitchS1 = "";
    // 天面下倾角
    @DatabaseField(defaultValue = "")
    private String aerialPitchS2 = "";
    // 天面下倾角
    @DatabaseField(defaultValue = "")
    private String aerialPitchS3 = "";
    // 其他1
    @DatabaseField(defaultValue = "")
    private String otherData1 = "";
    // 其他2
    @DatabaseField(defaultValue = "")
    private String otherData2 = "";
    // 其他3
    @DatabaseField(defaultValue = "")
    private String otherData3 = "";
    // 其他4
    @DatabaseField(defaultValue = "")
    private String otherData4 = "";
    // 详细描述
    @DatabaseField(defaultValue = "")
    private String remark = "";
    // 室内类照片是否已包含
    @DatabaseField
    private boolean hasImageIn = false;
    // 蓄电池
    @DatabaseField(defaultValue = "")
    private String imageName1 = "";
    /**
     * Indoor image slot 1 is a triple of a name, a path and a url string, each its own text column
     * that starts empty. Nothing in this class links the three, so keeping them consistent is up
     * to the code that sets them.
     */
    @DatabaseField(defaultValue = "")
    private String imagePath1 = "";
    /**
     * Kept apart from imagePath1, so a slot can hold a path with an empty url or a url with an
     * empty path; neither setter touches the other field.
     */
    @DatabaseField(defaultValue = "")
    private String imageUrl1 = "";
    // DC电源接入
    @DatabaseField(defaultValue = "")
    private String imageName2 = "";
    /**
     * Slot 2 repeats the slot 1 layout; the shared digit in imageName2, imagePath2 and imageUrl2
     * is the only thing that groups them.
     */
    @DatabaseField(defaultValue = "")
    private String imagePath2 = "";
    @DatabaseField(defaultValue = "")
    private String imageUrl2 = "";
    // BBU
    @DatabaseField(defaultValue = "")
    private String imageName3 = "";
    /**
     * Slot 3 has the same three columns with the same empty defaults; a blank slot looks exactly
     * like a slot whose values were cleared with empty strings.
     */
    @DatabaseField(defaultValue = "")
    private String imagePath3 = "";
    @DatabaseField(defaultValue = "")
    private String imageUrl3 = "";
    // 传输线缆和经纬线
    @DatabaseField(defaultValue = "")
    private String imageName4 = "";
    @DatabaseField(defaultValue = "")
    private String imagePath4 = "";
    @DatabaseField(defaultValue = "")
    private String imageUrl4 = "";
    // DC电源分配单元机柜
    @DatabaseField(defaultValue = "")
    private String imageName5 = "";
    /**
     * Slots 1 through 8 all follow the same name, path, url order, and toString prints them in
     * that order too, so a new slot should keep it.
     */
    @DatabaseField(defaultValue = "")
    private String imagePath5 = "";
    @DatabaseField(defaultValue = "")
    private String imageUrl5 = "";
    // Sitpon
    @DatabaseField(defaultValue = "")
    private String imageName6 = "";
    @DatabaseField(defaultValue = "")
    private String imagePath6 = "";
    @DatabaseField(defaultValue = "")
    private String imageUrl6 = "";
    // LMT
    @DatabaseField(defaultValue = "")
    private String imageName7 = "";
    @DatabaseField(defaultValue = "")
    private String imagePath7 = "";
    @DatabaseField(defaultValue = "")
    private String imageUrl7 = "";
    // 段子和方舱建议图
    @DatabaseField(defaultValue = "")
    private String imageName8 = "";
    /**
     * Slot 8 is the last indoor slot; the next fields are hasImageOut and then slot 11.
     */
    @DatabaseField(defaultValue = "")
    private String imagePath8 = "";
    @DatabaseField(defaultValue = "")
    private String imageUrl8 = "";
    // 室外是否已包含
    @DatabaseField
    private boolean hasImageOut = false;
    // 平台全貌图
    @DatabaseField(defaultValue = "")
    private String imageName11 = "";
    /**
     * Outdoor numbering starts at 11, not 9. There are no image fields numbered 9 or 10, so code
     * that builds field or accessor names from a running index has to jump that gap.
     */
    @DatabaseField(defaultValue = "")
    private String imagePath11 = "";
    @DatabaseField(defaultValue = "")
    private String imageUrl11 = "";
    // 电梯口固定或抽出落侧
    @DatabaseField(defaultValue = "")
    private String imageName12 = "";
    @DatabaseField(defaultValue = "")
    private String imagePath12 = "";
    @DatabaseField(defaultValue = "")
    private String imageUrl12 = "";
    // 天线全貌图
    @DatabaseField(defaultValue = "")
    private String imageName13 = "";
    @DatabaseField(defaultValue = "")
    private String imagePath13 = "";
    /**
     * Slot 13 follows the pattern of every other outdoor slot: three independent strings, with no
     * field recording whether the slot is filled.
     */
    @DatabaseField(defaultValue = "")
    private String imageUrl13 = "";
    // RRU到BBU落侧
    @DatabaseField(defaultValue = "")
    private String imageName14 = "";
    @DatabaseField(defaultValue = "")
    private String imagePath14 = "";
    @DatabaseField(defaultValue = "")
    private String imageUrl14 = "";
    // RRU到DC落侧
    @DatabaseField(defaultValue = "")
    private String imageName15 = "";
    @DatabaseField(defaultValue = "")
    private String imagePath15 = "";
    /**
     * Like every image column, this one declares an empty-string default in the schema and an
     * empty-string initializer in Java. A new object and a row inserted without the column both
     * read as empty rather than null.
     */
    @DatabaseField(defaultValue = "")
    private String imageUrl15 = "";
    // RRU到天馈口落侧
    @DatabaseField(defaultValue = "")
    private String imageName16 = "";
    @DatabaseField(defaultValue = "")
    private String imagePath16 = "";
    @DatabaseField(defaultValue = "")
    private String imageUrl16 = "";
    // 天面安装位置
    @DatabaseField(defaultValue = "")
    private String imageName17 = "";
    @DatabaseField(defaultValue = "")
    private String imagePath17 = "";
    @DatabaseField(defaultValue = "")
    private String imageUrl17 = "";
    // 抠样天面角度 经纬度
    @DatabaseField(defaultValue = "")
    private String imageName18 = "";
    @DatabaseField(defaultValue = "")
    private String imagePath18 = "";
    /**
     * Slot 18 is the highest image slot; the eight outdoor slots 11 to 18 match the eight indoor
     * slots 1 to 8 in count.
     */
    @DatabaseField(defaultValue = "")
    private String imageUrl18 = "";

    /**
     * addLte and the three flags after it are persisted booleans that start false. Only their own
     * setters change them, and none is computed from the survey or image fields.
     */
    @DatabaseField
    private boolean addLte = false;
    @DatabaseField
    private boolean addRru = false;
    /**
     * addImageIn is a separate column from hasImageIn, and addImageOut is separate from
     * hasImageOut; setting one of a pair leaves the other untouched.
     */
    @DatabaseField
    private boolean addImageIn = false;
    @DatabaseField
    private boolean addImageOut = false;
    /**
     * siteHasAdd is the last persisted column. Its getter sits at the top of the accessor list and
     * its setter at the bottom, so a rename must cover both places and the two toString entries.
     */
    @DatabaseField
    private boolean siteHasAdd = false;

    /**
     * Returns the stored flag unchanged; toString prints it twice, once read from the field and
     * once through this getter.
     */
    public boolean isSiteHasAdd() {
        return siteHasAdd;
    }

    /**
     * Gives 0 before the bean is created in the database and the generated key afterwards;
     * ORMLite's update and delete of an object locate the row by this value.
     */
    public int getId() {
        return id;
    }

    /**
     * Changing the id redirects later update or delete calls made with this object. For example,
     * after setId(7) an update rewrites the row whose id is 7 with this bean's values.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Starts as the empty string, so a bean built with new does not return null here until
     * setSiteID(null) is called.
     */
    public String getSiteID() {
        return siteID;
    }

    /**
     * siteID is the one column declared canBeNull=false. A table created from these annotations
     * rejects a null siteID on insert or update, while the empty string passes; this setter itself
     * accepts null without complaint.
     */
    public void setSiteID(String siteID) {
        this.siteID = siteID;
    }

    /**
     * siteName and siteDate carry no defaultValue, unlike the survey and image text columns. A row
     * inserted without them by other means gets NULL from the schema instead of an empty string.
     */
    public String getSiteName() {
        return siteName;
    }

    /**
     * Stores the reference as given, with no trimming, so " A " and "A" are different names.
     */
    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteDate() {
        return siteDate;
    }

    /**
     * siteDate is plain text with no format enforced; sorting rows by this column compares
     * strings, so "9" sorts after "10".
     */
    public void setSiteDate(String siteDate) {
        this.siteDate = siteDate;
    }

    public String getSurveyConfig() {
        return surveyConfig;
    }

    /**
     * Any string is accepted; the value is not checked against a list of allowed configurations.
     */
    public void setSurveyConfig(String surveyConfig) {
        this.surveyConfig = surveyConfig;
    }

    /**
     * A count stored as text: "03" and "3" are different values here, and nothing in this class
     * parses the string or checks that it is a number.
     */
    public String getBbuNum() {
        return bbuNum;
    }

    public void setBbuNum(String bbuNum) {
        this.bbuNum = bbuNum;
    }

    public String getRruType() {
        return rruType;
    }

    public void setRruType(String rruType) {
        this.rruType = rruType;
    }

    public String getRruNum() {
        return rruNum;
    }

    /**
     * Like bbuNum, rruNum is text. A caller needing arithmetic must parse it and handle the
     * empty-string default, which Integer.parseInt rejects with a NumberFormatException.
     */
    public void setRruNum(String rruNum) {
        this.rruNum = rruNum;
    }

    public String getLteBbuInstallType() {
        return lteBbuInstallType;
    }

    public void setLteBbuInstallType(String lteBbuInstallType) {
        this.lteBbuInstallType = lteBbuInstallType;
    }

    /**
     * Length fields such as this one are saved exactly as given, with no unit, rounding or
     * conversion, so "12.5" and "12.50" are stored and compared as different strings.
     */
    public String getDcduLength() {
        return dcduLength;
    }

    public void setDcduLength(String dcduLength) {
        this.dcduLength = dcduLength;
    }

    public String getDcduTobbuLength() {
        return dcduTobbuLength;
    }

    public void setDcduTobbuLength(String dcduTobbuLength) {
        this.dcduTobbuLength = dcduTobbuLength;
    }

    public String getBbuToFeviceLength() {
        return bbuToFeviceLength;
    }

    public void setBbuToFeviceLength(String bbuToFeviceLength) {
        this.bbuToFeviceLength = bbuToFeviceLength;
    }

    /**
     * landing6Length and landing16Length are separate columns; setting one never changes the
     * other.
     */
    public String getLanding6Length() {
        return landing6Length;
    }

    public void setLanding6Length(String landing6Length) {
        this.landing6Length = landing6Length;
    }

    public String getLanding16Length() {
        return landing16Length;
    }

    public void setLanding16Length(String landing16Length) {
        this.landing16Length = landing16Length;
    }

    /**
     * The accessor pair keeps the field's lowercase f after get and set, so callers use
     * getfBbuLength and setfBbuLength exactly as written.
     */
    public String getfBbuLength() {
        return fBbuLength;
    }

    public void setfBbuLength(String fBbuLength) {
        this.fBbuLength = fBbuLength;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public String getTransferPortType() {
        return transferPortType;
    }

    public void setTransferPortType(String transferPortType) {
        this.transferPortType = transferPortType;
    }

    /**
     * upgradeBbu15T, upgradeBbu5T and upgradeBbu10T are three independent text columns. Nothing
     * here makes them exclusive, so all three can hold values at once.
     */
    public String getUpgradeBbu15T() {
        return upgradeBbu15T;
    }

    public void setUpgradeBbu15T(String upgradeBbu15T) {
        this.upgradeBbu15T = upgradeBbu15T;
    }

    public String getUpgradeBbu5T() {
        return upgradeBbu5T;
    }

    public void setUpgradeBbu5T(String upgradeBbu5T) {
        this.upgradeBbu5T = upgradeBbu5T;
    }

    public String getUpgradeBbu10T() {
        return upgradeBbu10T;
    }

    public void setUpgradeBbu10T(String upgradeBbu10T) {
        this.upgradeBbu10T = upgradeBbu10T;
    }

    /**
     * other1Data and other2Data are different columns from otherData1 through otherData4 further
     * down. Only the digit position in the name tells them apart, so check which one a caller
     * means.
     */
    public String getOther1Data() {
        return other1Data;
    }

    public void setOther1Data(String other1Data) {
        this.other1Data = other1Data;
    }

    public String getOther2Data() {
        return other2Data;
    }

    public void setOther2Data(String other2Data) {
        this.other2Data = other2Data;
    }

    /**
     * The four gps fields are independent text columns, each starting empty; none has to be set
     * before another.
     */
    public String getGpsInstallType() {
        return gpsInstallType;
    }

    public void setGpsInstallType(String gpsInstallType) {
        this.gpsInstallType = gpsInstallType;
    }

    public String getGpsInstallLocation() {
        return gpsInstallLocation;
    }

    public void setGpsInstallLocation(String gpsInstallLocation) {
        this.gpsInstallLocation = gpsInstallLocation;
    }

    public String getGpsInstallLength() {
        return gpsInstallLength;
    }

    public void setGpsInstallLength(String gpsInstallLength) {
        this.gpsInstallLength = gpsInstallLength;
    }

    public String getGpsInstallDerrick() {
        return gpsInstallDerrick;
    }

    public void setGpsInstallDerrick(String gpsInstallDerrick) {
        this.gpsInstallDerrick = gpsInstallDerrick;
    }

    public String getInstallScene() {
        return installScene;
    }

    public void setInstallScene(String installScene) {
        this.installScene = installScene;
    }

    public String getRruTobbuType() {
        return rruTobbuType;
    }

    public void setRruTobbuType(String rruTobbuType) {
        this.rruTobbuType = rruTobbuType;
    }

    public String getRruInstallType() {
        return rruInstallType;
    }

    public void setRruInstallType(String rruInstallType) {
        this.rruInstallType = rruInstallType;
    }

    public String getOdfTobbuLength() {
        return odfTobbuLength;
    }

    public void setOdfTobbuLength(String odfTobbuLength) {
        this.odfTobbuLength = odfTobbuLength;
    }

    public String getOdfToRruCableLength() {
        return odfToRruCableLength;
    }

    public void setOdfToRruCableLength(String odfToRruCableLength) {
        this.odfToRruCableLength = odfToRruCableLength;
    }

    /**
     * The S1, S2 and S3 suffixes form three parallel sets across rruToBbu, rruToDc, rruToAerial,
     * aerialHeight, aerialAzimuth and aerialPitch. Each member is its own column, and nothing here
     * requires a set to be filled as a whole.
     */
    public String getRruToBbuS1() {
        return rruToBbuS1;
    }

    public void setRruToBbuS1(String rruToBbuS1) {
        this.rruToBbuS1 = rruToBbuS1;
    }

    /**
     * Returns the S2 field only; reading S2 never falls back to S1 when S2 is empty.
     */
    public String getRruToBbuS2() {
        return rruToBbuS2;
    }

    public void setRruToBbuS2(String rruToBbuS2) {
        this.rruToBbuS2 = rruToBbuS2;
    }

    public String getRruToBbuS3() {
        return rruToBbuS3;
    }

    public void setRruToBbuS3(String rruToBbuS3) {
        this.rruToBbuS3 = rruToBbuS3;
    }

    public String getRruToDcS1() {
        return rruToDcS1;
    }

    public void setRruToDcS1(String rruToDcS1) {
        this.rruToDcS1 = rruToDcS1;
    }

    public String getRruToDcS2() {
        return rruToDcS2;
    }

    public void setRruToDcS2(String rruToDcS2) {
        this.rruToDcS2 = rruToDcS2;
    }

    public String getRruToDcS3() {
        return rruToDcS3;
    }

    public void setRruToDcS3(String rruToDcS3) {
        this.rruToDcS3 = rruToDcS3;
    }

    public String getRruToAerialS1() {
        return rruToAerialS1;
    }

    public void setRruToAerialS1(String rruToAerialS1) {
        this.rruToAerialS1 = rruToAerialS1;
    }

    public String getRruToAerialS2() {
        return rruToAerialS2;
    }

    public void setRruToAerialS2(String rruToAerialS2) {
        this.rruToAerialS2 = rruToAerialS2;
    }

    public String getRruToAerialS3() {
        return rruToAerialS3;
    }

    public void setRruToAerialS3(String rruToAerialS3) {
        this.rruToAerialS3 = rruToAerialS3;
    }

    /**
     * Heights are text like every other survey value; a blank height reads as the empty string,
     * not 0.
     */
    public String getAerialHeightS1() {
        return aerialHeightS1;
    }

    public void setAerialHeightS1(String aerialHeightS1) {
        this.aerialHeightS1 = aerialHeightS1;
    }

    public String getAerialHeightS2() {
        return aerialHeightS2;
    }

    public void setAerialHeightS2(String aerialHeightS2) {
        this.aerialHeightS2 = aerialHeightS2;
    }

    public String getAerialHeightS3() {
        return aerialHeightS3;
    }

    public void setAerialHeightS3(String aerialHeightS3) {
        this.aerialHeightS3 = aerialHeightS3;
    }

    /**
     * Angles are kept as text, so a value such as "400" or "-5" is stored unchanged; any range
     * check is left to callers.
     */
    public String getAerialAzimuthS1() {
        return aerialAzimuthS1;
    }

    public void setAerialAzimuthS1(String aerialAzimuthS1) {
        this.aerialAzimuthS1 = aerialAzimuthS1;
    }

    public String getAerialAzimuthS2() {
        return aerialAzimuthS2;
    }

    public void setAerialAzimuthS2(String aerialAzimuthS2) {
        this.aerialAzimuthS2 = aerialAzimuthS2;
    }

    public String getAerialAzimuthS3() {
        return aerialAzimuthS3;
    }

    public void setAerialAzimuthS3(String aerialAzimuthS3) {
        this.aerialAzimuthS3 = aerialAzimuthS3;
    }

    /**
     * The three pitch fields, S1 to S3, follow the same pattern as the azimuth fields just above.
     */
    public String getAerialPitchS1() {
        return aerialPitchS1;
    }

    public void setAerialPitchS1(String aerialPitchS1) {
        this.aerialPitchS1 = aerialPitchS1;
    }

    public String getAerialPitchS2() {
        return aerialPitchS2;
    }

    public void setAerialPitchS2(String aerialPitchS2) {
        this.aerialPitchS2 = aerialPitchS2;
    }

    public String getAerialPitchS3() {
        return aerialPitchS3;
    }

    public void setAerialPitchS3(String aerialPitchS3) {
        this.aerialPitchS3 = aerialPitchS3;
    }

    /**
     * Four extra text columns that start empty, separate from other1Data and other2Data.
     */
    public String getOtherData1() {
        return otherData1;
    }

    public void setOtherData1(String otherData1) {
        this.otherData1 = otherData1;
    }

    public String getOtherData2() {
        return otherData2;
    }

    public void setOtherData2(String otherData2) {
        this.otherData2 = otherData2;
    }

    public String getOtherData3() {
        return otherData3;
    }

    public void setOtherData3(String otherData3) {
        this.otherData3 = otherData3;
    }

    public String getOtherData4() {
        return otherData4;
    }

    public void setOtherData4(String otherData4) {
        this.otherData4 = otherData4;
    }

    /**
     * Free-form remark that starts empty; no length limit or trimming is applied here.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Only returns the stored flag. It is not derived from whether imageName1 to imageName8 hold
     * values, so filling or clearing those slots leaves it as it was.
     */
    public boolean isHasImageIn() {
        return hasImageIn;
    }

    public void setHasImageIn(boolean hasImageIn) {
        this.hasImageIn = hasImageIn;
    }

    /**
     * Each indoor image getter returns its field and each setter overwrites it, with no
     * cross-check against the path or url of the same slot.
     */
    public String getImageName1() {
        return imageName1;
    }

    public void setImageName1(String imageName1) {
        this.imageName1 = imageName1;
    }

    public String getImagePath1() {
        return imagePath1;
    }

    /**
     * Replacing the path does not clear imageUrl1 or imageName1; to empty a slot, all three
     * setters must be called.
     */
    public void setImagePath1(String imagePath1) {
        this.imagePath1 = imagePath1;
    }

    public String getImageUrl1() {
        return imageUrl1;
    }

    public void setImageUrl1(String imageUrl1) {
        this.imageUrl1 = imageUrl1;
    }

    public String getImageName2() {
        return imageName2;
    }

    public void setImageName2(String imageName2) {
        this.imageName2 = imageName2;
    }

    public String getImagePath2() {
        return imagePath2;
    }

    public void setImagePath2(String imagePath2) {
        this.imagePath2 = imagePath2;
    }

    public String getImageUrl2() {
        return imageUrl2;
    }

    public void setImageUrl2(String imageUrl2) {
        this.imageUrl2 = imageUrl2;
    }

    public String getImageName3() {
        return imageName3;
    }

    public void setImageName3(String imageName3) {
        this.imageName3 = imageName3;
    }

    public String getImagePath3() {
        return imagePath3;
    }

    public void setImagePath3(String imagePath3) {
        this.imagePath3 = imagePath3;
    }

    public String getImageUrl3() {
        return imageUrl3;
    }

    public void setImageUrl3(String imageUrl3) {
        this.imageUrl3 = imageUrl3;
    }

    public String getImageName4() {
        return imageName4;
    }

    public void setImageName4(String imageName4) {
        this.imageName4 = imageName4;
    }

    public String getImagePath4() {
        return imagePath4;
    }

    public void setImagePath4(String imagePath4) {
        this.imagePath4 = imagePath4;
    }

    public String getImageUrl4() {
        return imageUrl4;
    }

    public void setImageUrl4(String imageUrl4) {
        this.imageUrl4 = imageUrl4;
    }

    public String getImageName5() {
        return imageName5;
    }

    public void setImageName5(String imageName5) {
        this.imageName5 = imageName5;
    }

    public String getImagePath5() {
        return imagePath5;
    }

    public void setImagePath5(String imagePath5) {
        this.imagePath5 = imagePath5;
    }

    public String getImageUrl5() {
        return imageUrl5;
    }

    public void setImageUrl5(String imageUrl5) {
        this.imageUrl5 = imageUrl5;
    }

    public String getImageName6() {
        return imageName6;
    }

    public void setImageName6(String imageName6) {
        this.imageName6 = imageName6;
    }

    public String getImagePath6() {
        return imagePath6;
    }

    public void setImagePath6(String imagePath6) {
        this.imagePath6 = imagePath6;
    }

    public String getImageUrl6() {
        return imageUrl6;
    }

    public void setImageUrl6(String imageUrl6) {
        this.imageUrl6 = imageUrl6;
    }

    public String getImageName7() {
        return imageName7;
    }

    public void setImageName7(String imageName7) {
        this.imageName7 = imageName7;
    }

    public String getImagePath7() {
        return imagePath7;
    }

    public void setImagePath7(String imagePath7) {
        this.imagePath7 = imagePath7;
    }

    public String getImageUrl7() {
        return imageUrl7;
    }

    public void setImageUrl7(String imageUrl7) {
        this.imageUrl7 = imageUrl7;
    }

    public String getImageName8() {
        return imageName8;
    }

    public void setImageName8(String imageName8) {
        this.imageName8 = imageName8;
    }

    public String getImagePath8() {
        return imagePath8;
    }

    public void setImagePath8(String imagePath8) {
        this.imagePath8 = imagePath8;
    }

    public String getImageUrl8() {
        return imageUrl8;
    }

    public void setImageUrl8(String imageUrl8) {
        this.imageUrl8 = imageUrl8;
    }

    /**
     * Same rule as hasImageIn but for slots 11 to 18: the flag is stored on its own and never
     * computed from those slots.
     */
    public boolean isHasImageOut() {
        return hasImageOut;
    }

    public void setHasImageOut(boolean hasImageOut) {
        this.hasImageOut = hasImageOut;
    }

    /**
     * First outdoor getter; the numbering jumps from 8 to 11 here, with no accessors for 9 or 10.
     */
    public String getImageName11() {
        return imageName11;
    }

    public void setImageName11(String imageName11) {
        this.imageName11 = imageName11;
    }

    public String getImagePath11() {
        return imagePath11;
    }

    public void setImagePath11(String imagePath11) {
        this.imagePath11 = imagePath11;
    }

    public String getImageUrl11() {
        return imageUrl11;
    }

    public void setImageUrl11(String imageUrl11) {
        this.imageUrl11 = imageUrl11;
    }

    public String getImageName12() {
        return imageName12;
    }

    public void setImageName12(String imageName12) {
        this.imageName12 = imageName12;
    }

    public String getImagePath12() {
        return imagePath12;
    }

    public void setImagePath12(String imagePath12) {
        this.imagePath12 = imagePath12;
    }

    public String getImageUrl12() {
        return imageUrl12;
    }

    public void setImageUrl12(String imageUrl12) {
        this.imageUrl12 = imageUrl12;
    }

    public String getImageName13() {
        return imageName13;
    }

    public void setImageName13(String imageName13) {
        this.imageName13 = imageName13;
    }

    public String getImagePath13() {
        return imagePath13;
    }

    public void setImagePath13(String imagePath13) {
        this.imagePath13 = imagePath13;
    }

    public String getImageUrl13() {
        return imageUrl13;
    }

    public void setImageUrl13(String imageUrl13) {
        this.imageUrl13 = imageUrl13;
    }

    public String getImageName14() {
        return imageName14;
    }

    public void setImageName14(String imageName14) {
        this.imageName14 = imageName14;
    }

    public String getImagePath14() {
        return imagePath14;
    }

    public void setImagePath14(String imagePath14) {
        this.imagePath14 = imagePath14;
    }

    public String getImageUrl14() {
        return imageUrl14;
    }

    public void setImageUrl14(String imageUrl14) {
        this.imageUrl14 = imageUrl14;
    }

    public String getImageName15() {
        return imageName15;
    }

    public void setImageName15(String imageName15) {
        this.imageName15 = imageName15;
    }

    public String getImagePath15() {
        return imagePath15;
    }

    public void setImagePath15(String imagePath15) {
        this.imagePath15 = imagePath15;
    }

    public String getImageUrl15() {
        return imageUrl15;
    }

    public void setImageUrl15(String imageUrl15) {
        this.imageUrl15 = imageUrl15;
    }

    public String getImageName16() {
        return imageName16;
    }

    public void setImageName16(String imageName16) {
        this.imageName16 = imageName16;
    }

    public String getImagePath16() {
        return imagePath16;
    }

    public void setImagePath16(String imagePath16) {
        this.imagePath16 = imagePath16;
    }

    public String getImageUrl16() {
        return imageUrl16;
    }

    public void setImageUrl16(String imageUrl16) {
        this.imageUrl16 = imageUrl16;
    }

    public String getImageName17() {
        return imageName17;
    }

    public void setImageName17(String imageName17) {
        this.imageName17 = imageName17;
    }

    public String getImagePath17() {
        return imagePath17;
    }

    public void setImagePath17(String imagePath17) {
        this.imagePath17 = imagePath17;
    }

    public String getImageUrl17() {
        return imageUrl17;
    }

    public void setImageUrl17(String imageUrl17) {
        this.imageUrl17 = imageUrl17;
    }

    public String getImageName18() {
        return imageName18;
    }

    public void setImageName18(String imageName18) {
        this.imageName18 = imageName18;
    }

    public String getImagePath18() {
        return imagePath18;
    }

    public void setImagePath18(String imagePath18) {
        this.imagePath18 = imagePath18;
    }

    public String getImageUrl18() {
        return imageUrl18;
    }

    public void setImageUrl18(String imageUrl18) {
        this.imageUrl18 = imageUrl18;
    }

    /**
     * Returns the flag as last set by setAddLte, which is false for a new bean.
     */
    public boolean isAddLte() {
        return addLte;
    }

    public void setAddLte(boolean addLte) {
        this.addLte = addLte;
    }

    public boolean isAddRru() {
        return addRru;
    }

    public void setAddRru(boolean addRru) {
        this.addRru = addRru;
    }

    public boolean isAddImageIn() {
        return addImageIn;
    }

    public void setAddImageIn(boolean addImageIn) {
        this.addImageIn = addImageIn;
    }

    public boolean isAddImageOut() {
        return addImageOut;
    }

    public void setAddImageOut(boolean addImageOut) {
        this.addImageOut = addImageOut;
    }

    /**
     * Setter for the flag whose getter, isSiteHasAdd, sits near the top of the class.
     */
    public void setSiteHasAdd(boolean siteHasAdd) {
        this.siteHasAdd = siteHasAdd;
    }

    /**
     * Builds one line in two halves. The first lists each field as name=value in declaration
     * order; the second lists each value again through its getter under a label such as getId()=.
     * Every getter here returns its field unchanged, so the two halves show the same values.
     */
    @Override
    public String toString() {
        // One StringBuilder collects all the appends, so no intermediate String is built per
        // field.
        StringBuilder builder = new StringBuilder();
        // For a new bean with only siteID set to "A1", the text begins SurveyReportBean [id=0,
        // siteID=A1, siteName=, siteDate=, because text fields start empty and the id is 0 until
        // stored.
        builder.append("SurveyReportBean [id=");
        builder.append(id);
        // StringBuilder.append(String) writes the word null for a null reference, so a field set
        // to null prints as siteID=null instead of throwing.
        builder.append(", siteID=");
        builder.append(siteID);
        builder.append(", siteName=");
        builder.append(siteName);
        builder.append(", siteDate=");
        builder.append(siteDate);
        builder.append(", surveyConfig=");
        builder.append(surveyConfig);
        builder.append(", bbuNum=");
        builder.append(bbuNum);
        builder.append(", rruType=");
        builder.append(rruType);
        builder.append(", rruNum=");
        builder.append(rruNum);
        builder.append(", lteBbuInstallType=");
        builder.append(lteBbuInstallType);
        builder.append(", dcduLength=");
        builder.append(dcduLength);
        builder.append(", dcduTobbuLength=");
        builder.append(dcduTobbuLength);
        builder.append(", bbuToFeviceLength=");
        builder.append(bbuToFeviceLength);
        builder.append(", landing6Length=");
        builder.append(landing6Length);
        builder.append(", landing16Length=");
        builder.append(landing16Length);
        builder.append(", fBbuLength=");
        builder.append(fBbuLength);
        builder.append(", transferType=");
        builder.append(transferType);
        builder.append(", transferPortType=");
        builder.append(transferPortType);
        builder.append(", upgradeBbu15T=");
        builder.append(upgradeBbu15T);
        builder.append(", upgradeBbu5T=");
        builder.append(upgradeBbu5T);
        builder.append(", upgradeBbu10T=");
        builder.append(upgradeBbu10T);
        builder.append(", other1Data=");
        builder.append(other1Data);
        builder.append(", other2Data=");
        builder.append(other2Data);
        builder.append(", gpsInstallType=");
        builder.append(gpsInstallType);
        builder.append(", gpsInstallLocation=");
        builder.append(gpsInstallLocation);
        builder.append(", gpsInstallLength=");
        builder.append(gpsInstallLength);
        builder.append(", gpsInstallDerrick=");
        builder.append(gpsInstallDerrick);
        builder.append(", installScene=");
        builder.append(installScene);
        builder.append(", rruTobbuType=");
        builder.append(rruTobbuType);
        builder.append(", rruInstallType=");
        builder.append(rruInstallType);
        builder.append(", odfTobbuLength=");
        builder.append(odfTobbuLength);
        builder.append(", odfToRruCableLength=");
        builder.append(odfToRruCableLength);
        builder.append(", rruToBbuS1=");
        builder.append(rruToBbuS1);
        builder.append(", rruToBbuS2=");
        builder.append(rruToBbuS2);
        builder.append(", rruToBbuS3=");
        builder.append(rruToBbuS3);
        builder.append(", rruToDcS1=");
        builder.append(rruToDcS1);
        builder.append(", rruToDcS2=");
        builder.append(rruToDcS2);
        builder.append(", rruToDcS3=");
        builder.append(rruToDcS3);
        builder.append(", rruToAerialS1=");
        builder.append(rruToAerialS1);
        builder.append(", rruToAerialS2=");
        builder.append(rruToAerialS2);
        builder.append(", rruToAerialS3=");
        builder.append(rruToAerialS3);
        builder.append(", aerialHeightS1=");
        builder.append(aerialHeightS1);
        builder.append(", aerialHeightS2=");
        builder.append(aerialHeightS2);
        builder.append(", aerialHeightS3=");
        builder.append(aerialHeightS3);
        builder.append(", aerialAzimuthS1=");
        builder.append(aerialAzimuthS1);
        builder.append(", aerialAzimuthS2=");
        builder.append(aerialAzimuthS2);
        builder.append(", aerialAzimuthS3=");
        builder.append(aerialAzimuthS3);
        builder.append(", aerialPitchS1=");
        builder.append(aerialPitchS1);
        builder.append(", aerialPitchS2=");
        builder.append(aerialPitchS2);
        builder.append(", aerialPitchS3=");
        builder.append(aerialPitchS3);
        builder.append(", otherData1=");
        builder.append(otherData1);
        builder.append(", otherData2=");
        builder.append(otherData2);
        builder.append(", otherData3=");
        builder.append(otherData3);
        builder.append(", otherData4=");
        builder.append(otherData4);
        builder.append(", remark=");
        builder.append(remark);
        // A boolean appends as true or false.
        builder.append(", hasImageIn=");
        builder.append(hasImageIn);
        builder.append(", imageName1=");
        builder.append(imageName1);
        builder.append(", imagePath1=");
        builder.append(imagePath1);
        builder.append(", imageUrl1=");
        builder.append(imageUrl1);
        builder.append(", imageName2=");
        builder.append(imageName2);
        builder.append(", imagePath2=");
        builder.append(imagePath2);
        builder.append(", imageUrl2=");
        builder.append(imageUrl2);
        builder.append(", imageName3=");
        builder.append(imageName3);
        builder.append(", imagePath3=");
        builder.append(imagePath3);
        builder.append(", imageUrl3=");
        builder.append(imageUrl3);
        builder.append(", imageName4=");
        builder.append(imageName4);
        builder.append(", imagePath4=");
        builder.append(imagePath4);
        builder.append(", imageUrl4=");
        builder.append(imageUrl4);
        builder.append(", imageName5=");
        builder.append(imageName5);
        builder.append(", imagePath5=");
        builder.append(imagePath5);
        builder.append(", imageUrl5=");
        builder.append(imageUrl5);
        builder.append(", imageName6=");
        builder.append(imageName6);
        builder.append(", imagePath6=");
        builder.append(imagePath6);
        builder.append(", imageUrl6=");
        builder.append(imageUrl6);
        builder.append(", imageName7=");
        builder.append(imageName7);
        builder.append(", imagePath7=");
        builder.append(imagePath7);
        builder.append(", imageUrl7=");
        builder.append(imageUrl7);
        builder.append(", imageName8=");
        builder.append(imageName8);
        builder.append(", imagePath8=");
        builder.append(imagePath8);
        builder.append(", imageUrl8=");
        builder.append(imageUrl8);
        // hasImageOut sits between the indoor entries for slots 1 to 8 and the outdoor entries for
        // slots 11 to 18, matching the field order.
        builder.append(", hasImageOut=");
        builder.append(hasImageOut);
        builder.append(", imageName11=");
        builder.append(imageName11);
        builder.append(", imagePath11=");
        builder.append(imagePath11);
        builder.append(", imageUrl11=");
        builder.append(imageUrl11);
        builder.append(", imageName12=");
        builder.append(imageName12);
        builder.append(", imagePath12=");
        builder.append(imagePath12);
        builder.append(", imageUrl12=");
        builder.append(imageUrl12);
        builder.append(", imageName13=");
        builder.append(imageName13);
        builder.append(", imagePath13=");
        builder.append(imagePath13);
        builder.append(", imageUrl13=");
        builder.append(imageUrl13);
        builder.append(", imageName14=");
        builder.append(imageName14);
        builder.append(", imagePath14=");
        builder.append(imagePath14);
        builder.append(", imageUrl14=");
        builder.append(imageUrl14);
        builder.append(", imageName15=");
        builder.append(imageName15);
        builder.append(", imagePath15=");
        builder.append(imagePath15);
        builder.append(", imageUrl15=");
        builder.append(imageUrl15);
        builder.append(", imageName16=");
        builder.append(imageName16);
        builder.append(", imagePath16=");
        builder.append(imagePath16);
        builder.append(", imageUrl16=");
        builder.append(imageUrl16);
        builder.append(", imageName17=");
        builder.append(imageName17);
        builder.append(", imagePath17=");
        builder.append(imagePath17);
        builder.append(", imageUrl17=");
        builder.append(imageUrl17);
        builder.append(", imageName18=");
        builder.append(imageName18);
        builder.append(", imagePath18=");
        builder.append(imagePath18);
        builder.append(", imageUrl18=");
        builder.append(imageUrl18);
        builder.append(", addLte=");
        builder.append(addLte);
        builder.append(", addRru=");
        builder.append(addRru);
        builder.append(", addImageIn=");
        builder.append(addImageIn);
        builder.append(", addImageOut=");
        builder.append(addImageOut);
        // Last entry of the field half. The getter half begins right after with isSiteHasAdd,
        // which mirrors where that getter sits in the class.
        builder.append(", siteHasAdd=");
        builder.append(siteHasAdd);
        // From here each value is read through its getter. A new field should get an entry in both
        // halves to keep them parallel.
        builder.append(", isSiteHasAdd()=");
        builder.append(isSiteHasAdd());
        // The id is printed again here; before the bean is stored, both id entries show 0.
        builder.append(", getId()=");
        builder.append(getId());
        builder.append(", getSiteID()=");
        builder.append(getSiteID());
        builder.append(", getSiteName()=");
        builder.append(getSiteName());
        builder.append(", getSiteDate()=");
        builder.append(getSiteDate());
        builder.append(", getSurveyConfig()=");
        builder.append(getSurveyConfig());
        builder.append(", getBbuNum()=");
        builder.append(getBbuNum());
        builder.append(", getRruType()=");
        builder.append(getRruType());
        builder.append(", getRruNum()=");
        builder.append(getRruNum());
        builder.append(", getLteBbuInstallType()=");
        builder.append(getLteBbuInstallType());
        builder.append(", getDcduLength()=");
        builder.append(getDcduLength());
        builder.append(", getDcduTobbuLength()=");
        builder.append(getDcduTobbuLength());
        builder.append(", getBbuToFeviceLength()=");
        builder.append(getBbuToFeviceLength());
        builder.append(", getLanding6Length()=");
        builder.append(getLanding6Length());
        builder.append(", getLanding16Length()=");
        builder.append(getLanding16Length());
        builder.append(", getfBbuLength()=");
        builder.append(getfBbuLength());
        builder.append(", getTransferType()=");
        builder.append(getTransferType());
        builder.append(", getTransferPortType()=");
        builder.append(getTransferPortType());
        builder.append(", getUpgradeBbu15T()=");
        builder.append(getUpgradeBbu15T());
        builder.append(", getUpgradeBbu5T()=");
        builder.append(getUpgradeBbu5T());
        builder.append(", getUpgradeBbu10T()=");
        builder.append(getUpgradeBbu10T());
        builder.append(", getOther1Data()=");
        builder.append(getOther1Data());
        builder.append(", getOther2Data()=");
        builder.append(getOther2Data());
        builder.append(", getGpsInstallType()=");
        builder.append(getGpsInstallType());
        builder.append(", getGpsInstallLocation()=");
        builder.append(getGpsInstallLocation());
        builder.append(", getGpsInstallLength()=");
        builder.append(getGpsInstallLength());
        builder.append(", getGpsInstallDerrick()=");
        builder.append(getGpsInstallDerrick());
        builder.append(", getInstallScene()=");
        builder.append(getInstallScene());
        builder.append(", getRruTobbuType()=");
        builder.append(getRruTobbuType());
        builder.append(", getRruInstallType()=");
        builder.append(getRruInstallType());
        builder.append(", getOdfTobbuLength()=");
        builder.append(getOdfTobbuLength());
        builder.append(", getOdfToRruCableLength()=");
        builder.append(getOdfToRruCableLength());
        builder.append(", getRruToBbuS1()=");
        builder.append(getRruToBbuS1());
        builder.append(", getRruToBbuS2()=");
        builder.append(getRruToBbuS2());
        builder.append(", getRruToBbuS3()=");
        builder.append(getRruToBbuS3());
        builder.append(", getRruToDcS1()=");
        builder.append(getRruToDcS1());
        builder.append(", getRruToDcS2()=");
        builder.append(getRruToDcS2());
        builder.append(", getRruToDcS3()=");
        builder.append(getRruToDcS3());
        builder.append(", getRruToAerialS1()=");
        builder.append(getRruToAerialS1());
        builder.append(", getRruToAerialS2()=");
        builder.append(getRruToAerialS2());
        builder.append(", getRruToAerialS3()=");
        builder.append(getRruToAerialS3());
        builder.append(", getAerialHeightS1()=");
        builder.append(getAerialHeightS1());
        builder.append(", getAerialHeightS2()=");
        builder.append(getAerialHeightS2());
        builder.append(", getAerialHeightS3()=");
        builder.append(getAerialHeightS3());
        builder.append(", getAerialAzimuthS1()=");
        builder.append(getAerialAzimuthS1());
        builder.append(", getAerialAzimuthS2()=");
        builder.append(getAerialAzimuthS2());
        builder.append(", getAerialAzimuthS3()=");
        builder.append(getAerialAzimuthS3());
        builder.append(", getAerialPitchS1()=");
        builder.append(getAerialPitchS1());
        builder.append(", getAerialPitchS2()=");
        builder.append(getAerialPitchS2());
        builder.append(", getAerialPitchS3()=");
        builder.append(getAerialPitchS3());
        builder.append(", getOtherData1()=");
        builder.append(getOtherData1());
        builder.append(", getOtherData2()=");
        builder.append(getOtherData2());
        builder.append(", getOtherData3()=");
        builder.append(getOtherData3());
        builder.append(", getOtherData4()=");
        builder.append(getOtherData4());
        builder.append(", getRemark()=");
        builder.append(getRemark());
        // The indoor image getter entries follow isHasImageIn in the same order as in the field
        // half.
        builder.append(", isHasImageIn()=");
        builder.append(isHasImageIn());
        builder.append(", getImageName1()=");
        builder.append(getImageName1());
        builder.append(", getImagePath1()=");
        builder.append(getImagePath1());
        builder.append(", getImageUrl1()=");
        builder.append(getImageUrl1());
        builder.append(", getImageName2()=");
        builder.append(getImageName2());
        builder.append(", getImagePath2()=");
        builder.append(getImagePath2());
        builder.append(", getImageUrl2()=");
        builder.append(getImageUrl2());
        builder.append(", getImageName3()=");
        builder.append(getImageName3());
        builder.append(", getImagePath3()=");
        builder.append(getImagePath3());
        builder.append(", getImageUrl3()=");
        builder.append(getImageUrl3());
        builder.append(", getImageName4()=");
        builder.append(getImageName4());
        builder.append(", getImagePath4()=");
        builder.append(getImagePath4());
        builder.append(", getImageUrl4()=");
        builder.append(getImageUrl4());
        builder.append(", getImageName5()=");
        builder.append(getImageName5());
        builder.append(", getImagePath5()=");
        builder.append(getImagePath5());
        builder.append(", getImageUrl5()=");
        builder.append(getImageUrl5());
        builder.append(", getImageName6()=");
        builder.append(getImageName6());
        builder.append(", getImagePath6()=");
        builder.append(getImagePath6());
        builder.append(", getImageUrl6()=");
        builder.append(getImageUrl6());
        builder.append(", getImageName7()=");
        builder.append(getImageName7());
        builder.append(", getImagePath7()=");
        builder.append(getImagePath7());
        builder.append(", getImageUrl7()=");
        builder.append(getImageUrl7());
        builder.append(", getImageName8()=");
        builder.append(getImageName8());
        builder.append(", getImagePath8()=");
        builder.append(getImagePath8());
        builder.append(", getImageUrl8()=");
        builder.append(getImageUrl8());
        builder.append(", isHasImageOut()=");
        builder.append(isHasImageOut());
        builder.append(", getImageName11()=");
        builder.append(getImageName11());
        builder.append(", getImagePath11()=");
        builder.append(getImagePath11());
        builder.append(", getImageUrl11()=");
        builder.append(getImageUrl11());
        builder.append(", getImageName12()=");
        builder.append(getImageName12());
        builder.append(", getImagePath12()=");
        builder.append(getImagePath12());
        builder.append(", getImageUrl12()=");
        builder.append(getImageUrl12());
        builder.append(", getImageName13()=");
        builder.append(getImageName13());
        builder.append(", getImagePath13()=");
        builder.append(getImagePath13());
        builder.append(", getImageUrl13()=");
        builder.append(getImageUrl13());
        builder.append(", getImageName14()=");
        builder.append(getImageName14());
        builder.append(", getImagePath14()=");
        builder.append(getImagePath14());
        builder.append(", getImageUrl14()=");
        builder.append(getImageUrl14());
        builder.append(", getImageName15()=");
        builder.append(getImageName15());
        builder.append(", getImagePath15()=");
        builder.append(getImagePath15());
        builder.append(", getImageUrl15()=");
        builder.append(getImageUrl15());
        builder.append(", getImageName16()=");
        builder.append(getImageName16());
        builder.append(", getImagePath16()=");
        builder.append(getImagePath16());
        builder.append(", getImageUrl16()=");
        builder.append(getImageUrl16());
        builder.append(", getImageName17()=");
        builder.append(getImageName17());
        builder.append(", getImagePath17()=");
        builder.append(getImagePath17());
        builder.append(", getImageUrl17()=");
        builder.append(getImageUrl17());
        builder.append(", getImageName18()=");
        builder.append(getImageName18());
        builder.append(", getImagePath18()=");
        builder.append(getImagePath18());
        builder.append(", getImageUrl18()=");
        builder.append(getImageUrl18());
        // The four add flags come last in the getter half, because isSiteHasAdd was already
        // printed at its start.
        builder.append(", isAddLte()=");
        builder.append(isAddLte());
        builder.append(", isAddRru()=");
        builder.append(isAddRru());
        builder.append(", isAddImageIn()=");
        builder.append(isAddImageIn());
        builder.append(", isAddImageOut()=");
        builder.append(isAddImageOut());
        // The closing bracket ends the text. This method adds no line breaks, so the result is one
        // line unless a field value itself contains one.
        builder.append("]");
        // The text is built anew on each call and nothing is cached, so it reflects the fields at
        // the moment of the call.
        return builder.toString();
    }

}
