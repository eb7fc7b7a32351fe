package com.brinotia.listen.natives.util;

/**
 * Content categories for ListenContent.setCat. Each amax_value is the code that is sent, kept as a
 * string. Prefixes group the ranges: Book 1-40, Listen 41-61, News 62-88, Video 89-113.
 */
public enum ListenContentCatType {
	Book_Reasoning("1"),//推理悬念
	Book_Horror("2"),//恐怖惊悚
	Book_Romance("3"),//言情文学
	Book_History("4"),//历史小说
	Book_Career_Story("5"),//职场故事
	Book_Officialdom("6"),//官场小说
	Book_Military("7"),//军事小说
	Book_Fantasy("8"),//玄幻奇幻
	Book_Science_Fiction("9"),
	Book_Martial_Arts_Novels("10"),
	Book_Youth("11"),//纯美校园
	Book_Lesbian("12"),//同人动漫
	Book_Chinese_Classics("13"),//中国古典
	Book_World_Classics("14"),//世界名著
	Book_Life_Knowledge("15"),//生活百科
	Book_Social_Science("16"),//人文社科
	Book_Cartoon("17"),//童话寓言
	Book_Philosophy("18"),//哲学宗教
	Book_Marriage("19"),//婚恋 家庭
	/**
	 * No member uses "20"; the codes go from 19 to 21.
	 */
	Book_Financing("21"),//理财 创业
	Book_Psychology("22"),//心理 两性
	Book_Children_Education("23"),//孕婴幼教育
	Book_Parenting_Knowledge("24"),//儿童 青少年
	Book_Travel("25"),//旅游 地图
	Book_Cooking("26"),//烹饪美食
	Book_Health_Care("27"),//保健 养生
	
	/**
	 * No member uses "28"; the codes go from 27 to 29.
	 */
	Book_Home_Decoration("29"),//家居 设计
	Book_Examination("30"),//考试 教辅
	Book_Foreign_Language("31"),//外语 学习
	Book_Dictionary("32"),//字典 词典
	Book_Motivational_Book("33"),//励志 成功
	Book_Medical_Science("34"),//医学
	Book_Science("35"),//科学技术
	Book_Computer("36"),//计算机 网络
	Book_Art("37"),//艺术
	Book_Sports("38"),//体育
	Book_Entertainment("39"),//娱乐
	Book_Journal("40"),//期刊
	
	Listen_Current_Politics("41"),//时政 社会
	Listen_Audiobooks("42"),//有声 读物
	Listen_Literature("43"),//文学
	Listen_Chinese_Opera("44"),//戏剧 戏曲
	Listen_Pop_Music("45"),//流行 音乐
	Listen_Crosstalk("46"),//相声 小品
	Listen_Kid("47"),//少儿
	Listen_Foreign_Language("48"),//外语
	Listen_Entertainment("49"),//娱乐
	Listen_Humanities("50"),//人文 历史
	Listen_Commerce("51"),//经管
	Listen_IT("52"),//IT
	Listen_Professional_Skills("53"),//专业 技能
	Listen_Fanmusic("54"),//发烧 音乐
	Listen_Health_Care("55"),//保健 养生
	Listen_Fashion_Lifestyle("56"),//时尚 生活
	Listen_Emotional_Subject("57"),//情感 话题
	Listen_Radio_Play("58"),//广播 剧
	Listen_Radio_Programs("59"),//电台 节目
	Listen_Lecture_Room("60"),//讲座 讲堂
	Listen_Others("61"),//其他
	
	News_Current_Politics_And_Hotspot("62"),//时政焦点
	News_Finance("63"),//财经
	News_Military("64"),//军事
	News_History("65"),//历史
	News_Society("66"),//社会
	News_Science("67"),//科技
	News_Culture("68"),//文化
	News_Sports("69"),//体育
	News_Entertainment("70"),//娱乐
	/**
	 * "81" sits out of sequence among the News codes, so declaration order, and with it ordinal(),
	 * does not follow code order.
	 */
	News_Encyclopedia("81"),//百科
	News_Stocks("71"),//股票
	News_Automobile("72"),//汽车
	News_Real_Estate("73"),//房产
	News_Education("74"),//教育
	News_Digital_Products("75"),//数码
	News_Woman("76"),//女人
	News_Forum("77"),//论坛
	News_Video("78"),//视频
	News_Travel("79"),//旅游
	News_Home_Furnishings("80"),//装修
	News_Games("82"),//游戏
	News_Health("83"),//健康
	News_City("84"),//城市
	News_Charity("85"),//公益
	News_Constellation("86"),//星座
	News_Lottery("87"),//彩票
	News_Others("88"),//其他
	
	Video_Tv_Play("89"),//电视剧
	Video_Movie("90"),//电影
	Video_Variety_Show("91"),//综艺
	Video_Music("92"),//音乐
	Video_Documentary("93"),
	Video_Cartoon("94"),//动漫
	Video_Education("95"),//教育
	Video_Sports("96"),//体育
	Video_Finance("97"),//财经
	Video_Information("98"),//资讯
	Video_Entertainment("99"),//娱乐
	Video_Automobile("100"),//汽车
	Video_Science("101"),//科技
	Video_Life("102"),//生活
	Video_Games("103"),//游戏
	Video_Fashion("104"),//时尚
	Video_Travel("105"),//旅游
	Video_Parent_Child("106"),//亲子
	Video_Comedy("107"),//搞笑
	Video_Micro_Movie("108"),//微电影
	Video_Internet_Drama("109"),//网剧
	Video_Flickr("110"),//原创拍客
	Video_Initiative_Video("111"),
	Video_Advertisement("112"),//广告
	Video_Others("113");//其他
	/**
	 * Package-private and not final; ListenContent reads it directly, and nothing here stops it
	 * being reassigned.
	 */
	String amax_value = null;
	private ListenContentCatType(String value){
		amax_value = value;
	}
}
