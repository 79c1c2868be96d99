/*
 * Holds four text values for one image upload, set either through setters after the empty
 * constructor or all at once through the four-argument constructor; unlike the other beans here,
 * it is not Serializable.
 */
package com.bradara.isite.domain;

/**
 * 上传图片所需要的实体类
 *
 */
public class UploadImage
{
    private String index;
    private String station_name;
    private String url;
    private String angel;

    public UploadImage()
    {
    }

    /**
     * The parameter order is station_name, index, url, angel, which differs from the field order,
     * so passing index first still compiles but swaps the two values.
     */
    public UploadImage(String station_name, String index, String url, String angel)
    {
        super();
        this.index = index;
        this.station_name = station_name;
        this.url = url;
        this.angel = angel;
    }

    public String getIndex()
    {
        return index;
    }

    public void setIndex(String index)
    {
        this.index = index;
    }

    public String getStation_name()
    {
        return station_name;
    }

    public void setStation_name(String station_name)
    {
        this.station_name = station_name;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getAngel()
    {
        return angel;
    }

    public void setAngel(String angel)
    {
        this.angel = angel;
    }

    @Override
    public String toString()
    {
        return "UploadImage [index=" + index + ", station_name=" + station_name + ", url=" + url + ", angel=" + angel + "]";
    }

}
