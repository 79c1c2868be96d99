/*
 * Holds one set of RRU details as seven strings, each starting as an empty string, with a plain
 * getter and setter per field and a toString that prints all of them. Because every field starts
 * empty rather than null, a new bean returns "" from every getter, and toString shows blank values
 * instead of null.
 */
package com.bradara.isite.domain;

import java.io.Serializable;

/**
 * RRU信息对应的Bean实体类
 */
public class Style16Bean implements Serializable
{
    /**
     * The fixed serialVersionUID keeps older serialized beans readable after fields are added or
     * removed; a newly added field then reads back as null rather than "", because deserialization
     * does not run field initializers.
     */
    private static final long serialVersionUID = -3289355995089214121L;
    // RRU编号
    private String rruBianhao = "";
    // RRU数量
    private String rruShuLiang = "";
    // RRU型号
    private String rruXingHao = "";
    // RRU供电类型
    private String rruGongDianLeiXing = "";
    // 天线MIMO
    private String tianXianMiMo = "";
    // RRU安装位置
    private String rruAnZhuangWeiZhi = "";
    // 单通道功率
    private String danTongDao = "";

    public String getRruBianhao()
    {
        return rruBianhao;
    }

    /**
     * Setters accept null, which replaces the empty default, and the matching getter then returns
     * null.
     */
    public void setRruBianhao(String rruBianhao)
    {
        this.rruBianhao = rruBianhao;
    }

    public String getRruShuLiang()
    {
        return rruShuLiang;
    }

    public void setRruShuLiang(String rruShuLiang)
    {
        this.rruShuLiang = rruShuLiang;
    }

    public String getRruXingHao()
    {
        return rruXingHao;
    }

    public void setRruXingHao(String rruXingHao)
    {
        this.rruXingHao = rruXingHao;
    }

    public String getRruGongDianLeiXing()
    {
        return rruGongDianLeiXing;
    }

    public void setRruGongDianLeiXing(String rruGongDianLeiXing)
    {
        this.rruGongDianLeiXing = rruGongDianLeiXing;
    }

    public String getTianXianMiMo()
    {
        return tianXianMiMo;
    }

    public void setTianXianMiMo(String tianXianMiMo)
    {
        this.tianXianMiMo = tianXianMiMo;
    }

    public String getRruAnZhuangWeiZhi()
    {
        return rruAnZhuangWeiZhi;
    }

    public void setRruAnZhuangWeiZhi(String rruAnZhuangWeiZhi)
    {
        this.rruAnZhuangWeiZhi = rruAnZhuangWeiZhi;
    }

    public String getDanTongDao()
    {
        return danTongDao;
    }

    public void setDanTongDao(String danTongDao)
    {
        this.danTongDao = danTongDao;
    }

    @Override
    public String toString()
    {
        return "Style16Bean [rruBianhao=" + rruBianhao + ", rruShuLiang=" + rruShuLiang + ", rruXingHao=" + rruXingHao
                + ", rruGongDianLeiXing=" + rruGongDianLeiXing + ", tianXianMiMo=" + tianXianMiMo + ", rruAnZhuangWeiZhi="
                + rruAnZhuangWeiZhi + ", danTongDao=" + danTongDao + "]";
    }

}
