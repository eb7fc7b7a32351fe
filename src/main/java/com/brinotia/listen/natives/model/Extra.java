package com.brinotia.listen.natives.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告平台配置信息
 * 
 */
public class Extra {

	/**
	 * 仅限Admogo原生广告jsoup使用
	 */
	public String inbis;
	/**
	 * 仅限Admogo原生广告jsoup使用
	 */
	public int insc = 30;
	/**
	 * (int) 是否能够定位
	 */
	public int locationOn = 1;
	/**
	 * 背景色
	 */
	public String bgColor = "000000";
	/**
	 * 文字颜色
	 */
	public String textColor = "FFFFFF";
	/**
	 * 轮询时间
	 */
	public int cycleTime = 30;
	/**
	 * 动画效果
	 */
	public int transition = 6;
	/**
	 * 控制 次优先级之间的来回刷新  （0 为优先加载第一优先级 公比为1：1 ，1 为优先加载第一优先级 ，其次其他优先级，公比为0：1）
	 */
	public int improveClick = 1;
	/**
	 * 最后的时间戳
	 */
	public String timestamp = "";

	/**
	 * 版本号
	 */
	public int version = 0;
	/**
	 * 包名
	 */
	public String packageName = "";
	/**
	 * SDK版本号
	 */
	public int SDKversion = 0;
	/**
	 * 广告优先显示类型
	 */
	public int adFirst = 0;
	/**
	 * 关闭广告开关
	 */
	public int closeAdOn = 0;
	/**
	 * 百分比/100 显示广告的频率
	 */
	public String rate = "";
	public boolean cl = true;
	/**
	 * 触发三方广告几率
	 */
	public int ach = 0;
	/**
	 * 广告过渡动画（默认0不显示） 1红外扫描 2雪花 3金片 4向上移动 5向下移动 6左右反转 7缩小 8淡入淡出 9翻山倒海 （其中13几率较大）
	 */
	public int transitionResult = 0;
	/**
	 * 插屏开关（1:开  0：关）
	 */
	public int ib = 1;
	/**
	 * 广告间隔秒数
	 */
	public int bai = 1;
	/**
	 * admob 标红计数器
	 */
	public int adn = -1;
	/**
	 * 一次点击 允许创建webview的 个数
	 */
	public int cn = 1;
	/**
	 * 点击点测试
	 */
	public List<String> js_url = new ArrayList<String>();
	/**
	 * 广告刷新间隔
	 */
	public String br;
}
