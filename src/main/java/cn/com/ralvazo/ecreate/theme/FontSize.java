package cn.com.ralvazo.ecreate.theme;

public enum FontSize {

	XS("特小号",0.72f),S("小号",0.85f),M("中号",1.00f),L("大号",1.15f),XL("特大号",1.28f);
	
	String fontSize;
	float size;
	
	private FontSize(String fontSize, float size) {
		this.fontSize = fontSize;
		this.size = size;
	}
	
	public String getFontSize() {
		return fontSize;
	}
	
	public float getSize() {
		return size;
	}
	
	/**
	 * Returns the first size at least as large as the input: 1.0 gives M. Inputs of 1.28 and
	 * above give XL.
	 */
	public static FontSize valueOfSize(float size){
		
		for(FontSize e:FontSize.values()){
			
			if(size <= e.size)
				return e;
		}
		
		return FontSize.values()[FontSize.values().length-1];
	}
}
