package cn.com.ralvazo.ecreate.theme.data;

/**
 * Theme settings shared by the local theme and the server theme; the image fields are URLs or
 * asset names, and the color fields are parsed ARGB ints.
 */
public interface ThemeData {
	// 应用主题
	public int getAppTheme();
	public float getFontSize();
	
	//返回应用名称
	public String getAppName();
	//返回应用描述
	public String getAppDesc();
	//返回应用版本号
	public int getVersion();
	//启动图
	public String getLauncherImage();
	//背景图
	public String getBaseBackground();
	//背景图
	public String getNavBackground();
	//背景图
	public String getSideBackground();
	//颜色配置
	public int getBaseColor();
	//导航栏字体颜色
	public int getNavFontcolor();
	//侧栏字体颜色
	public int getSideFontcolor();
	
	//返回应用已上线版本号
	public String getLastReleaseVersion();
	//版本说明
	public String getLastReleaseNote();
	//应用的编辑状态
	public int getAppState();
	//离线原因
	public String getOfflineNote();
	
	//用户设置-授权范围
	public int getUserScopeId();
	//用户设置-用户授权书URL
	public String getUserLicence();
	
	//评论
	public boolean getAllowComment();
	
	GuideVo getGuide();
	
	
	
}
