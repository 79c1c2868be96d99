/*
 * Serializable holder for six groups of three table strings, set and read through plain accessors
 * and printed in full by toString.
 */
package com.bradara.isite.module.install;

import java.io.Serializable;

public class TableValuesBean implements Serializable {

	/**
	 * Keeps serialized instances readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 8531104758255763871L;
	// ------添加表格数据(需要序列化)
		String tianxianchangjia1,tianxianchangjia2,tianxianchangjia3;
		/**
		 * Fields have no access modifier, so classes in this package can read and write them
		 * without the accessors.
		 */
		String fangxiangjiao1,fangxiangjiao2,fangxiangjiao3;
		String fuyangjiao1,fuyangjiao2,fuyangjiao3;
		String dianzixiaqingjiao1,dianzixiaqingjiao2,dianzixiaqingjiao3;
		String jixiexiaqingjiao1,jixiexiaqingjiao2,jixiexiaqingjiao3;
		/**
		 * Each group has slots 1, 2 and 3, and every field is null until its setter is called.
		 */
		String tianxianguagao1,tianxianguagao2,tianxianguagao3;
		
		/**
		 * The getters and setters below only read and assign; they do no validation, trimming or
		 * null checks.
		 */
		public String getTianxianchangjia1() {
			return tianxianchangjia1;
		}
		/**
		 * Setters accept null, which returns a slot to its unset state.
		 */
		public void setTianxianchangjia1(String tianxianchangjia1) {
			this.tianxianchangjia1 = tianxianchangjia1;
		}
		public String getTianxianchangjia2() {
			return tianxianchangjia2;
		}
		public void setTianxianchangjia2(String tianxianchangjia2) {
			this.tianxianchangjia2 = tianxianchangjia2;
		}
		public String getTianxianchangjia3() {
			return tianxianchangjia3;
		}
		public void setTianxianchangjia3(String tianxianchangjia3) {
			this.tianxianchangjia3 = tianxianchangjia3;
		}
		public String getFangxiangjiao1() {
			return fangxiangjiao1;
		}
		public void setFangxiangjiao1(String fangxiangjiao1) {
			this.fangxiangjiao1 = fangxiangjiao1;
		}
		public String getFangxiangjiao2() {
			return fangxiangjiao2;
		}
		public void setFangxiangjiao2(String fangxiangjiao2) {
			this.fangxiangjiao2 = fangxiangjiao2;
		}
		public String getFangxiangjiao3() {
			return fangxiangjiao3;
		}
		public void setFangxiangjiao3(String fangxiangjiao3) {
			this.fangxiangjiao3 = fangxiangjiao3;
		}
		public String getFuyangjiao1() {
			return fuyangjiao1;
		}
		public void setFuyangjiao1(String fuyangjiao1) {
			this.fuyangjiao1 = fuyangjiao1;
		}
		public String getFuyangjiao2() {
			return fuyangjiao2;
		}
		public void setFuyangjiao2(String fuyangjiao2) {
			this.fuyangjiao2 = fuyangjiao2;
		}
		public String getFuyangjiao3() {
			return fuyangjiao3;
		}
		public void setFuyangjiao3(String fuyangjiao3) {
			this.fuyangjiao3 = fuyangjiao3;
		}
		public String getDianzixiaqingjiao1() {
			return dianzixiaqingjiao1;
		}
		public void setDianzixiaqingjiao1(String dianzixiaqingjiao1) {
			this.dianzixiaqingjiao1 = dianzixiaqingjiao1;
		}
		public String getDianzixiaqingjiao2() {
			return dianzixiaqingjiao2;
		}
		public void setDianzixiaqingjiao2(String dianzixiaqingjiao2) {
			this.dianzixiaqingjiao2 = dianzixiaqingjiao2;
		}
		public String getDianzixiaqingjiao3() {
			return dianzixiaqingjiao3;
		}
		public void setDianzixiaqingjiao3(String dianzixiaqingjiao3) {
			this.dianzixiaqingjiao3 = dianzixiaqingjiao3;
		}
		public String getJixiexiaqingjiao1() {
			return jixiexiaqingjiao1;
		}
		public void setJixiexiaqingjiao1(String jixiexiaqingjiao1) {
			this.jixiexiaqingjiao1 = jixiexiaqingjiao1;
		}
		public String getJixiexiaqingjiao2() {
			return jixiexiaqingjiao2;
		}
		public void setJixiexiaqingjiao2(String jixiexiaqingjiao2) {
			this.jixiexiaqingjiao2 = jixiexiaqingjiao2;
		}
		public String getJixiexiaqingjiao3() {
			return jixiexiaqingjiao3;
		}
		public void setJixiexiaqingjiao3(String jixiexiaqingjiao3) {
			this.jixiexiaqingjiao3 = jixiexiaqingjiao3;
		}
		public String getTianxianguagao1() {
			return tianxianguagao1;
		}
		public void setTianxianguagao1(String tianxianguagao1) {
			this.tianxianguagao1 = tianxianguagao1;
		}
		public String getTianxianguagao2() {
			return tianxianguagao2;
		}
		public void setTianxianguagao2(String tianxianguagao2) {
			this.tianxianguagao2 = tianxianguagao2;
		}
		public String getTianxianguagao3() {
			return tianxianguagao3;
		}
		public void setTianxianguagao3(String tianxianguagao3) {
			this.tianxianguagao3 = tianxianguagao3;
		}
		
		@Override
		public String toString() {
			// Unset fields appear as the text null, because string concatenation turns a null
			// reference into that word.
			return "TableValuesBean [tianxianchangjia1=" + tianxianchangjia1 + ", tianxianchangjia2="
					+ tianxianchangjia2 + ", tianxianchangjia3=" + tianxianchangjia3 + ", fangxiangjiao1="
					+ fangxiangjiao1 + ", fangxiangjiao2=" + fangxiangjiao2 + ", fangxiangjiao3=" + fangxiangjiao3
					+ ", fuyangjiao1=" + fuyangjiao1 + ", fuyangjiao2=" + fuyangjiao2 + ", fuyangjiao3=" + fuyangjiao3
					+ ", dianzixiaqingjiao1=" + dianzixiaqingjiao1 + ", dianzixiaqingjiao2=" + dianzixiaqingjiao2
					+ ", dianzixiaqingjiao3=" + dianzixiaqingjiao3 + ", jixiexiaqingjiao1=" + jixiexiaqingjiao1
					+ ", jixiexiaqingjiao2=" + jixiexiaqingjiao2 + ", jixiexiaqingjiao3=" + jixiexiaqingjiao3
					+ ", tianxianguagao1=" + tianxianguagao1 + ", tianxianguagao2=" + tianxianguagao2 + ", tianxianguagao3="
					+ tianxianguagao3 + "]";
		}

		
	
}
