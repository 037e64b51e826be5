/*
 * Holds the app's endpoint addresses as interface constants, which Java makes public, static and
 * final. Most are built by joining a base host or prefix with a path, so editing baseIP, AppIP or
 * FiveAddress changes every address derived from it. Because these are compile-time constant
 * strings, classes that use them get the values inlined and must be recompiled after an edit.
 */
package com.brivotra.app;

public interface URLApiInfo {


           String baseIP = "www.forum-site.example";//不带http的连接

           String huaiShangWang = "http://www.news-portal.example/";

           String ServerAddress_Base = "http://"+baseIP+"/portal";//自己服务+地址的连接
           /**
            * ServerAddress_Base plus the 2.2 path segment; most forum endpoints below append an
            * index.php query to it.
            */
           String ServerAddress = "http://"+baseIP+"/portal/2.2";//自己服务+地址的连接

           /**
            * Endpoints built on this prefix append only an action name after its trailing act/
            * segment.
            */
           String AppIP = "http://www.app-platform.example/api_index/index/device/android/version/2.0/mod/app/act/";//这个是server的后台地址
           String GetPinLin_URL =AppIP+"GetAppCommentList";//应用后台服务器，获取评论的信息
           String GetPinLin_Send_URL =AppIP+"AddAppComment";//应用后台服务器，发表评论接口
           String GetAppDetial_URL = AppIP+"GetAppInfo";//应用后台服务器，对于应用详情信息
           String NewArrivals_URL =AppIP+"GetAppList";//应用的最新介绍列表内容
           String GameFenLei_URL =AppIP+"GetAppCategoryList";//应用的分类列表
           String GameIndex_URL =AppIP+"GetIndexList";//游戏的首页的内容
           String GetZHuanTiList =AppIP+"GetAppTopicList";//应用的专题列表内容
           String GetZHuanTiInfo =AppIP+"GetAppTopicInfo";

           //微信登陆（接入自己的服务器）
           String weixin_Login_Url =ServerAddress+"/index.php?mod=wechatcheck";//微信登陆地址
           //微信注册登陆（接入自己的服务器）
           String weixin_Zhuce_Url =ServerAddress+"/index.php?mod=wechatlogin";//微信登陆地址
           //QQ登陆方式
           String qq_Login_Url =ServerAddress+"/index.php?mod=member_internet";//QQ登陆地址
           /**
            * Spells out the http, baseIP and portal/2.2 prefix directly, so it gives the same
            * prefix as ServerAddress but will not follow a change made only to ServerAddress; the
            * same holds for the next line and for forum_thread.
            */
           String haodaibao ="http://"+baseIP+"/portal/2.2/index.php?mod=haodaibao&action=login";
           String qqWebClient ="http://"+baseIP+"/portal/2.2/index.php?mod=connect&op=qq_redirect";

           /**
            * Page size of 20 items.
            */
           int perPage = 20;//每页的显示内容(备用)

           String forum_thread ="http://"+baseIP+"/portal/2.2/index.php?mod=forum_thread";
           /**
            * Ends with areacode=, so callers append the area code.
            */
           String weatherget ="http://www.app-platform.example/weather/index?areacode=";//天气信息获取

           /**
            * Ends with mod=, so the caller must append the module name to get a full address.
            */
           String reply =ServerAddress+"/index.php?mod=";//帖子回复地址

           String praisethread =ServerAddress+"/index.php?mod=praisethread";//帖子点赞使用地址


           String sendPost =ServerAddress+"/index.php?mod=post";//发表帖子或者评论的地址

           String push_message =ServerAddress+"/index.php?mod=push_message";//消息列表获取
           String getnewscat = ServerAddress+"/index.php?mod=getnewscat";//获取资讯分类
           String getsharecat = ServerAddress+"/index.php?mod=getsharecat";//获取分享分类
           String official_huodong = "http://www.app-platform.example/activity_api/get_activity_list";//获取官方活动列表
           String checkReg =ServerAddress+"/index.php?mod=checkreg";//检查注册人名是否可用接口地址
           String newthread =ServerAddress+"/index.php?mod=newthread";
           String qiandao_sign =ServerAddress+"/index.php?mod=qiandao_sign&ishtml=1";//签到获取签到信息接口
           String jifenPresent =ServerAddress+"/plugin.php?id=portal_app_exchange:goods&act=list";//积分兑换
           String sendFang ="http://house.city-portal.example/article/portal/index.php?m=api&a=getarticlelist";
           String near_getFriend_Url = ServerAddress+"/index.php?mod=space";//获取详细信息地址
           /**
            * This, updateLocation and nearPerson all resolve to the same string.
            */
           String near_ibs_gotye = ServerAddress+"/index.php?mod=lbs_gotye";//获取附近的人
           String near_wshinfo = ServerAddress+"/index.php?mod=spacecp";
           String near_black_Url = ServerAddress+"/index.php?mod=blacklist";
           String near_beblack_Url = ServerAddress+"/index.php?mod=blackfriend";
           String updateLocation = ServerAddress+"/index.php?mod=lbs_gotye";//位置更新之后接口
           String nearPerson = ServerAddress+"/index.php?mod=lbs_gotye";//获取附近的人


           /**
            * Built from its own literal rather than AppIP, with an ios device segment and version
            * 1.0.
            */
           String hotHuoDongUrl ="http://www.app-platform.example/portal_api/index/device/ios/version/1.0/mod/activity/act/GetActivityList";//热点活动

           //五折卡接口的集合
           String FiveAddress = "https://www.forum-site.example/portal/card/index.php?";
           /**
            * Each address in this group is FiveAddress with a path appended, so a change to
            * FiveAddress moves all of them together.
            */
           String FiveMainInfo_URL = FiveAddress+"/api/index";//首页信息获取
           String FiveListInfo_URL = FiveAddress+"/api/shop/detail";//首页列表信息获取
           String Five_LOGIN = FiveAddress+"/shopadmin/index/login";//商家文章登陆
           String SHOP_INFO = FiveAddress+"/shopadmin/index/info";//商家信息
           String SHOP_PRAISE = FiveAddress+"/api/shop/praise";//商家文章点赞
           String SHOP_EDPWD = FiveAddress+"/shopadmin/index/password";//修改登陆密码
           String SHOP_ACTCODE = FiveAddress+"/api/user/code";
           String SHOP_RECORD = FiveAddress+"/shopadmin/index/record";
           String SHOP_PAY = FiveAddress+"/api/user/pay";//付款接口
           String SHOP_GETORDER = FiveAddress+"/api/user/createOrder";//兑换接口
           String SHOP_CASTINFO = FiveAddress+"/shopadmin/index/orderlist";
           String Five_GETLIST = FiveAddress+"/api/shop/get_list";
           String Five_CARDINFO = FiveAddress+"/api/card/info";
           String CARD_BUYCARD = FiveAddress+"/api/user/card_record";
           String CARD_BUY = FiveAddress+"/api/user/buy_record";
           String Five_OPEN = FiveAddress+"/api/user/cardcreate";
           String Five_HLEVEL = FiveAddress+"/api/shop/get_level2_list";
}
