/*
 * Holds six antenna-related text values, each starting as an empty string, with one plain getter
 * and setter per value and a toString that prints all six as name=value.
 */
package com.bradara.isite.domain;

import java.io.Serializable;

/**
 * No angle or height is parsed or range-checked: a value such as "abc" or "-400" is stored and
 * returned as given, so numeric checks are left to the caller.
 */
public class Style8Bean implements Serializable
{
    /**
     * Keeping this serialVersionUID fixed lets earlier serialized copies load after field changes;
     * fields missing from the stream come back null, not "".
     */
    private static final long serialVersionUID = 6362350023430035861L;
    // 天线厂家
    private String tianxianchangjia = "";
    // 方向角
    private String fangxiangjiao = "";
    // 俯仰角
    private String fuyangjiao = "";
    // 电子下倾角
    private String dianzixiaqingjiao = "";
    // 机械下倾角
    private String jixiexiaqingjiao = "";
    // 天线挂高
    private String tianxianguagao = "";

    public String getTianxianchangjia()
    {
        return tianxianchangjia;
    }

    public void setTianxianchangjia(String tianxianchangjia)
    {
        this.tianxianchangjia = tianxianchangjia;
    }

    public String getFangxiangjiao()
    {
        return fangxiangjiao;
    }

    public void setFangxiangjiao(String fangxiangjiao)
    {
        this.fangxiangjiao = fangxiangjiao;
    }

    public String getFuyangjiao()
    {
        return fuyangjiao;
    }

    public void setFuyangjiao(String fuyangjiao)
    {
        this.fuyangjiao = fuyangjiao;
    }

    public String getDianzixiaqingjiao()
    {
        return dianzixiaqingjiao;
    }

    public void setDianzixiaqingjiao(String dianzixiaqingjiao)
    {
        this.dianzixiaqingjiao = dianzixiaqingjiao;
    }

    public String getJixiexiaqingjiao()
    {
        return jixiexiaqingjiao;
    }

    public void setJixiexiaqingjiao(String jixiexiaqingjiao)
    {
        this.jixiexiaqingjiao = jixiexiaqingjiao;
    }

    public String getTianxianguagao()
    {
        return tianxianguagao;
    }

    public void setTianxianguagao(String tianxianguagao)
    {
        this.tianxianguagao = tianxianguagao;
    }

    @Override
    public String toString()
    {
        // An empty field prints with nothing after its equals sign, for example "fuyangjiao=, ".
        return "Style8Bean [tianxianchangjia=" + tianxianchangjia + ", fangxiangjiao=" + fangxiangjiao + ", fuyangjiao=" + fuyangjiao
                + ", dianzixiaqingjiao=" + dianzixiaqingjiao + ", jixiexiaqingjiao=" + jixiexiaqingjiao + ", tianxianguagao="
                + tianxianguagao + "]";
    }

}
