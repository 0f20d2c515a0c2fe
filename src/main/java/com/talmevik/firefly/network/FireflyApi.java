/*
 * Declares the app's HTTP calls for Retrofit: each method is a POST whose relative path is
 * resolved against the base URL the Retrofit instance was built with, while methods taking an @Url
 * argument get their address at call time. Request data travels either as a @Body map, serialised
 * by the configured converter, or as multipart parts from a @PartMap. Replies are decoded into
 * BaseEntity<T> with a typed payload, into BaseEmptyEntity when only the envelope matters, or, for
 * getAbxGe, straight into AbxData. Every method returns an RxJava Observable, so no request is
 * sent until something subscribes.
 */
package com.talmevik.firefly.network;

import com.talmevik.common.model.BaseEmptyEntity;
import com.talmevik.common.model.BaseEntity;
import com.talmevik.firefly.entity.AbxData;
import com.talmevik.firefly.entity.AddressData;
import com.talmevik.firefly.entity.ApkData;
import com.talmevik.firefly.entity.ArticleDetail;
import com.talmevik.firefly.entity.BankCard;
import com.talmevik.firefly.entity.BaseInfo;
import com.talmevik.firefly.entity.Bill;
import com.talmevik.firefly.entity.ChatData;
import com.talmevik.firefly.entity.ChatInfo;
import com.talmevik.firefly.entity.ChatMessage;
import com.talmevik.firefly.entity.CommunityData;
import com.talmevik.firefly.entity.CommunityList;
import com.talmevik.firefly.entity.ComplaintList;
import com.talmevik.firefly.entity.DataCenter01;
import com.talmevik.firefly.entity.DataCenter02;
import com.talmevik.firefly.entity.DataCenter03;
import com.talmevik.firefly.entity.DataCenter04;
import com.talmevik.firefly.entity.DataCenterHomePersonal;
import com.talmevik.firefly.entity.DataCenterHomePlatform;
import com.talmevik.firefly.entity.EquityData;
import com.talmevik.firefly.entity.ExamineStatus;
import com.talmevik.firefly.entity.FeedbackList;
import com.talmevik.firefly.entity.ForwardListData;
import com.talmevik.firefly.entity.GroupExamine;
import com.talmevik.firefly.entity.GroupExamineDetail;
import com.talmevik.firefly.entity.GroupInfo;
import com.talmevik.firefly.entity.GroupManage;
import com.talmevik.firefly.entity.GroupNotice;
import com.talmevik.firefly.entity.HomexData;
import com.talmevik.firefly.entity.HomexList;
import com.talmevik.firefly.entity.InviteData;
import com.talmevik.firefly.entity.MemberData;
import com.talmevik.firefly.entity.MessageChildData;
import com.talmevik.firefly.entity.MessageData;
import com.talmevik.firefly.entity.MineXData;
import com.talmevik.firefly.entity.MyGroup;
import com.talmevik.firefly.entity.MyTaskData;
import com.talmevik.firefly.entity.MyTaskDetail;
import com.talmevik.firefly.entity.MyUpgrade;
import com.talmevik.firefly.entity.OpenScreen;
import com.talmevik.firefly.entity.PhoneInfo;
import com.talmevik.firefly.entity.SearchChat;
import com.talmevik.firefly.entity.SearchGroupMember;
import com.talmevik.firefly.entity.ShopData;
import com.talmevik.firefly.entity.SignUpGlh;
import com.talmevik.firefly.entity.TaskCenterData;
import com.talmevik.firefly.entity.TaskCenterList;
import com.talmevik.firefly.entity.TaskCenterMore;
import com.talmevik.firefly.entity.TransferInfoX;
import com.talmevik.firefly.entity.TransferPlatform;
import com.talmevik.firefly.entity.UpgradeCenter;
import com.talmevik.firefly.entity.UpgradePay;
import com.talmevik.firefly.entity.UserInfo;
import com.talmevik.firefly.entity.VideoData;
import com.talmevik.firefly.entity.WalletData;
import com.talmevik.firefly.entity.WithdrawData;
import com.talmevik.firefly.entity.WithdrawDetail;
import com.talmevik.firefly.entity.WithdrawExamine;
import com.talmevik.firefly.entity.YhkData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface FireflyApi {

    /**
     * The body map is serialised by whatever converter the Retrofit instance has; the reply
     * carries only a String payload inside BaseEntity, the same shape that login and registerNew
     * return.
     */
    @POST("firefly/login/getwxcode")
    Observable<BaseEntity<String>> wxLogin(@Body Map<String, Object> params);

    /**
     * 登录
     */
    @POST("firefly/login/login")
    Observable<BaseEntity<String>> login(@Body Map<String, Object> params);

    /**
     * 注册
     */
    @POST("firefly/login/registrar")
    Observable<BaseEntity<String>> registerNew(@Body Map<String, Object> params);

    /*
     *重置密码
     */
    @POST("firefly/login/forgetpwd")
    Observable<BaseEmptyEntity> resetPasswordNew(@Body Map<String, Object> params);

    /**
     * 获取验证码
     */
    @POST("firefly/base/send_sms_aldy")
    Observable<BaseEmptyEntity> getYzm(@Body Map<String, Object> params);

    /**
     * Returns only the envelope, so whether the check passed can be read only from
     * BaseEmptyEntity's own fields, not from a payload.
     */
    @POST("firefly/login/reschecksms")
    Observable<BaseEmptyEntity> checkYzm(@Body Map<String, Object> params);

    /**
     * The map keys are whatever the caller puts in, since the interface fixes no parameter names.
     */
    @POST("firefly/login/getphoneres")
    Observable<BaseEmptyEntity> checkPhoneRegister(@Body Map<String, Object> params);


    /**
     * Unlike checkPhoneRegister, this reply carries a String payload inside BaseEntity.
     */
    @POST("firefly/login/bandphone")
    Observable<BaseEntity<String>> bindPhone(@Body Map<String, Object> params);

    @POST("firefly/person/userInfo")
    Observable<BaseEntity<UserInfo>> getUserInfo();

    /**
     * Only the entries the caller puts into the map are sent; nothing in this layer fills
     * defaults.
     */
    @POST("firefly/person/userInfoChange")
    Observable<BaseEmptyEntity> changeInfo(@Body Map<String, Object> params);

    /**
     * Sends the map as given, with no hashing or checks in this layer; the reply has no payload.
     */
    @POST("firefly/person/repassword")
    Observable<BaseEmptyEntity> changeLoginPassword(@Body Map<String, Object> params);

    /**
     * Shares the firefly/person prefix with changeLoginPassword but posts to its own path, so the
     * two passwords are changed through separate calls.
     */
    @POST("firefly/person/draw_password_app")
    Observable<BaseEmptyEntity> changeDealPassword(@Body Map<String, Object> params);

    /**
     * checkPhone and changePhone are separate requests, and nothing in this interface chains one
     * to the other.
     */
    @POST("firefly/person/checkPhone")
    Observable<BaseEmptyEntity> checkPhone(@Body Map<String, Object> params);

    @POST("firefly/person/changePhone")
    Observable<BaseEmptyEntity> changePhone(@Body Map<String, Object> params);

    /*
     *我的
     */
    @POST("firefly/person/getInfo")
    Observable<BaseEntity<MineXData>> getMineNew();

    /**
     * Posts the caller's map under firefly/person and gets back only the envelope.
     */
    @POST("firefly/person/feedback")
    Observable<BaseEmptyEntity> submitFeedback(@Body Map<String, Object> params);

    /*
     *权益中心
     */
    @POST("firefly/rights/index")
    Observable<BaseEntity<EquityData>> getEquityData();

    /*
    *联系客服信息
     */
    @POST("firefly/login/getspecial")
    Observable<BaseEntity<PhoneInfo>> getPhoneInfo(@Body Map<String, Object> params);

    /**
     * No body is sent; the payload is decoded into InviteData.
     */
    @POST("firefly/person/share_user_app")
    Observable<BaseEntity<InviteData>> invite();

    /**
     * The payload is decoded as a List<MessageData> rather than a single object.
     */
    @POST("firefly/message/message")
    Observable<BaseEntity<List<MessageData>>> getMessage();

    @POST("firefly/message/changeMessage")
    Observable<BaseEmptyEntity> messagesRead(@Body Map<String, Object> params);

    /**
     * Unlike getMessage, this takes a parameter map and decodes a single MessageChildData rather
     * than a list.
     */
    @POST("firefly/message/messageList")
    Observable<BaseEntity<MessageChildData>> getMessages(@Body Map<String, Object> params);

    /**
     * Sends an empty body; the unread state arrives as a String payload, so callers must interpret
     * or parse it themselves.
     */
    @POST("firefly/message/checkMessage")
    Observable<BaseEntity<String>> getUnreadMsg();

    /*
    *提现，申请记录，提现详情
     */
    @POST("firefly/draw/drawInfo")
    Observable<BaseEntity<WithdrawData>> getWithdrawInfoNew();

    /**
     * Retrofit's RxJava adapter issues a fresh request for each subscription, so subscribing twice
     * to the returned Observable submits the withdrawal twice.
     */
    @POST("firefly/draw/drawSubmit")
    Observable<BaseEntity<String>> withdraw(@Body Map<String, Object> params);

    /**
     * Sends an empty body; the payload is decoded into WithdrawExamine.
     */
    @POST("firefly/draw/drawLog")
    Observable<BaseEntity<WithdrawExamine>> getWithdrawExamineNew();

    /**
     * The caller's map selects the record; the payload is decoded into WithdrawDetail.
     */
    @POST("firefly/draw/getDraw")
    Observable<BaseEntity<WithdrawDetail>> withdrawDetail(@Body Map<String, Object> params);

    /*银行卡*/
    @POST("firefly/draw/getCard")
    Observable<BaseEntity<BankCard>> getBankCard();

    /**
     * The card map is posted as given; the stored card is read back as a BankCard through the
     * neighbouring firefly/draw/getCard path.
     */
    @POST("firefly/draw/setCard")
    Observable<BaseEmptyEntity> addBankCard(@Body Map<String, Object> params);

    /**
     * Lives under firefly/base rather than firefly/draw, but is still resolved against the same
     * base URL.
     */
    @POST("firefly/base/getuserwalletconfig")
    Observable<BaseEntity<BaseInfo>> getBaseInfo();

    /**
     * No parameters are sent; the payload is a List<TransferPlatform>.
     */
    @POST("firefly/draw/applist")
    Observable<BaseEntity<List<TransferPlatform>>> getTransferPlatform();

    /*
    *上传图片
     */
    @Multipart
    @POST("firefly/upload/uploadimg")
    Observable<BaseEntity<String>> uploadImageNew(@PartMap Map<String, RequestBody> requestBodyMap);

    /*
    *钱包
     */
    @POST("firefly/draw/wallet")
    Observable<BaseEntity<WalletData>> getWalletNew();

    /**
     * Each subscription sends a new request, so a second subscription to the same Observable
     * repeats the transfer.
     */
    @POST("firefly/draw/transfersubmit")
    Observable<BaseEmptyEntity> transferNew(@Body Map<String, Object> params);

    /**
     * The map is posted as given; the payload decodes into Bill.
     */
    @POST("firefly/draw/getmdlist")
    Observable<BaseEntity<Bill>> getBill(@Body Map<String, Object> params);

    /**
     * The payload fills a TransferInfoX with real_name, appid, userwallet, appname, phone_no and
     * head_img.
     */
    @POST("firefly/draw/gettransferuser")
    Observable<BaseEntity<TransferInfoX>> getTransferInfoNew(@Body Map<String, Object> params);

    //获取银行卡信息
    @POST("firefly/Identity/getcard")
    Observable<BaseEntity<YhkData>> getYhk(@Body Map<String, Object> params);

    //线下汇款信息
    @POST("firefly/Identity/xianxiasend")
    Observable<BaseEmptyEntity> payYhk(@Body Map<String, Object> params);

    /*
    *线下审核状态
     */
    @POST("firefly/Identity/shenghexianxia")
    Observable<BaseEntity<ExamineStatus>> examineStatus();

    /*
    *店铺权益
     */
    @POST("love/person/shopList")
    Observable<BaseEntity<ShopData>> getShopData(@Body Map<String, Object> params);

    /**
     * The path uses firefly/Identity with a capital I, while getUpgradePay uses firefly/identity;
     * Retrofit sends each path exactly as written and does not normalise case.
     */
    @POST("firefly/Identity/miaodouPay")
    Observable<BaseEntity<String>> upgradePay(@Body Map<String, Object> params);

    /*
    *图片上传
     */
    @Multipart
    @POST
    Observable<BaseEntity<String>> uploadImageIM(@Url String url, @PartMap Map<String, RequestBody> requestBodyMap);

    /*
     *随机头像
     */
    @POST
    @Multipart
    Observable<AbxData> getAbxGe(@Url String url, @PartMap Map<String, RequestBody> requestBodyMap);

    /*
     *热门视频
     */
    @POST("love/person/popular_video")
    Observable<BaseEntity<VideoData>> getVideoData(@Body Map<String, Object> params);

    /*
     *审核状态
     */
    @POST("love/base/anzhoushenghe")
    Observable<BaseEntity<String>> getUnderReview(@Body Map<String, Object> params);

    /**
     * The love/base paths share the base URL with the firefly paths, since both kinds are
     * relative.
     */
    @POST("love/base/downloadApp")
    Observable<BaseEntity<String>> getApkCode(@Body Map<String, Object> params);

    /**
     * Posts the caller's map and decodes the payload into ApkData.
     */
    @POST("love/base/version")
    Observable<BaseEntity<ApkData>> getUpdateApk(@Body Map<String, Object> params);

    /**
     * Empty-body POST whose payload is a list of UpgradeCenter entries.
     */
    @POST("firefly/rights/rightApply")
    Observable<BaseEntity<List<UpgradeCenter>>> getUpgradeCenter();

    /**
     * Lower-case identity in this path, so the server sees firefly/identity here and
     * firefly/Identity in the other Identity calls.
     */
    @POST("firefly/identity/upgradeData")
    Observable<BaseEntity<UpgradePay>> getUpgradePay(@Body Map<String, Object> params);

    @POST("firefly/rights/myRights")
    Observable<BaseEntity<MyUpgrade>> getMyUpgrade();

    /**
     * Unlike most list calls in this interface, this one takes a parameter map alongside its
     * List<ComplaintList> payload.
     */
    @POST("firefly/article/complaintategory")
    Observable<BaseEntity<List<ComplaintList>>> getComplaintList(@Body Map<String, Object> params);

    /**
     * Returns a String payload rather than an empty envelope.
     */
    @POST("firefly/article/complaint")
    Observable<BaseEntity<String>> submitComplaint(@Body Map<String, Object> params);

    /**
     * getHomeTop sends no body, while getHomeList below posts a map; both paths sit under
     * firefly/person.
     */
    @POST("firefly/person/top")
    Observable<BaseEntity<HomexData>> getHomeTop();

    /**
     * Decodes into HomexList, the same type getMyLike returns.
     */
    @POST("firefly/person/homePage")
    Observable<BaseEntity<HomexList>> getHomeList(@Body Map<String, Object> params);

    /**
     * dislike and articleLike post to sibling paths, and both return only the envelope.
     */
    @POST("firefly/article/dislike")
    Observable<BaseEmptyEntity> dislike(@Body Map<String, Object> params);

    @POST("firefly/article/like")
    Observable<BaseEmptyEntity> articleLike(@Body Map<String, Object> params);

    /**
     * The caller's map selects the article; the payload decodes into ArticleDetail.
     */
    @POST("firefly/article/articleDetail")
    Observable<BaseEntity<ArticleDetail>> getArticleDetail(@Body Map<String, Object> params);

    /**
     * Capital A in firefly/Article, while the other article calls use lower case; the path is sent
     * as written.
     */
    @POST("firefly/Article/getkaiping")
    Observable<BaseEntity<OpenScreen>> getOpenScreen();

    /**
     * Posts the caller's map and gets back only the envelope.
     */
    @POST("firefly/article/adClick")
    Observable<BaseEmptyEntity> advertClick(@Body Map<String, Object> params);

    /*
    *聊天列表
     */
    @POST
    Observable<BaseEntity<List<ChatData>>> getChatList(@Url String url);

    /*
     *会话信息
     */
    @POST
    Observable<BaseEntity<ChatInfo>> getChatInfo(@Url String url, @Body Map<String, Object> map);

    /*
     *删除消息
     */
    @POST
    Observable<BaseEmptyEntity> clearChatRecord(@Url String url, @Body Map<String, Object> map);

    /*
     *获取聊天信息
     */
    @POST
    Observable<BaseEntity<List<ChatMessage>>> getChatMsg(@Url String url, @Body Map<String, Object> params);

    /*
     *搜索聊天
     */
    @POST
    Observable<BaseEntity<SearchChat>> searchChat(@Url String url, @Body Map<String, Object> map);

    /*
     *清除未读
     */
    @POST
    Observable<BaseEmptyEntity> clearUnread(@Url String url, @Body Map<String, Object> map);

    /*
    *获取成员
     */
    @POST
    Observable<BaseEntity<MemberData>> getMember(@Url String url, @Body Map<String, Object> map);

    /*
     *获取群成员
     */
    @POST
    Observable<BaseEntity<MemberData>> getGroupMember(@Url String url, @Body Map<String, Object> map);

    /*
     *搜索群成员
     */
    @POST
    Observable<BaseEntity<SearchGroupMember>> searchGroupMember(@Url String url, @Body Map<String, Object> map);

    /*
     *发送消息
     */
    @POST
    Observable<BaseEmptyEntity> sendMsg(@Url String url, @Body Map<String, Object> map);

    /*
     *最近联系人
     */
    @POST
    Observable<BaseEntity<List<ForwardListData>>> getLatelyChat(@Url String url);

    /*
     *群资料
     */
    @POST
    Observable<BaseEntity<GroupInfo>> getGroupInfo(@Url String url, @Body Map<String, Object> map);

    /*
     *群管理
     */
    @POST
    Observable<BaseEntity<GroupManage>> getGroupManage(@Url String url, @Body Map<String, Object> map);

    /*
    *禁言解禁
     */
    @POST
    Observable<BaseEmptyEntity> memberForbidden(@Url String url, @Body Map<String, Object> map);

    /*
     *获取我的群聊
     */
    @POST
    Observable<BaseEntity<MyGroup>> getMyGroup(@Url String url);

    /*
     *获取群好友
     */
    @POST
    Observable<BaseEntity<MemberData>> getMyFriends(@Url String url);

    /*
     *群审核列表
     */
    @POST
    Observable<BaseEntity<List<GroupExamine>>> getGroupExamine(@Url String url, @Body Map<String, Object> map);

    /*
     *群审核详情
     */
    @POST
    Observable<BaseEntity<GroupExamineDetail>> getGroupExamineDetail(@Url String url, @Body Map<String, Object> map);

    @POST
    Observable<BaseEmptyEntity> inviteMember(@Url String url, @Body Map<String, Object> map);

    /*
     *改群名
     */
    @POST
    Observable<BaseEmptyEntity> updateGroupName(@Url String url, @Body Map<String, Object> map);

    /*
     *改公告
     */
    @POST
    Observable<BaseEmptyEntity> updateNotice(@Url String url, @Body Map<String, Object> map);

    /*
     *获取群公告
     */
    @POST
    Observable<BaseEntity<GroupNotice>> getGroupNotice(@Url String url, @Body Map<String, Object> map);

    /*
     *联合创始人服务站
     */
    @POST("firefly/identity/my_branch")
    Observable<BaseEntity<CommunityData>> getCommunityNew();

    /*
     *联合股东服务站
     */
    @POST("firefly/Identity/branchlist")
    Observable<BaseEntity<CommunityList>> getCommunityListNew(@Body Map<String, Object> params);

    /*
     *获取地区
     */
    @POST("firefly/person/getArea")
    Observable<BaseEntity<List<AddressData>>> getAddress(@Body Map<String, Object> params);

    /**
     * Empty-body POST returning a List<FeedbackList>.
     */
    @POST("firefly/person/feedbackCategory")
    Observable<BaseEntity<List<FeedbackList>>> getFeedbackList();

    /**
     * Capital T in firefly/Task, while getMyTaskDetail posts to firefly/task.
     */
    @POST("firefly/Task/taskList")
    Observable<BaseEntity<MyTaskData>> getMyTaskList(@Body Map<String, Object> params);

    @POST("firefly/task/taskDetail")
    Observable<BaseEntity<MyTaskDetail>> getMyTaskDetail(@Body Map<String, Object> params);

    /**
     * Posted under firefly/Mission rather than firefly/task like its neighbours; the reply is
     * envelope-only.
     */
    @POST("firefly/Mission/addAppeal")
    Observable<BaseEmptyEntity> submitMyTaskSs(@Body Map<String, Object> params);

    /**
     * Shares HomexList with getHomeList, so the same list handling can read both replies.
     */
    @POST("firefly/article/likeList")
    Observable<BaseEntity<HomexList>> getMyLike(@Body Map<String, Object> params);

    /**
     * No body is sent and only the envelope comes back.
     */
    @POST("firefly/login/loginOut")
    Observable<BaseEmptyEntity> loginOut();

    /**
     * The Mission calls without parameters, getTaskCenter, signIn and getTaskCenterList, all send
     * an empty body.
     */
    @POST("firefly/Mission/taskdata")
    Observable<BaseEntity<TaskCenterData>> getTaskCenter();

    /**
     * Each subscription posts a fresh sign-in request; the payload is a String.
     */
    @POST("firefly/Mission/setsign")
    Observable<BaseEntity<String>> signIn();

    @POST("firefly/Mission/getrenwulist")
    Observable<BaseEntity<List<TaskCenterList>>> getTaskCenterList();

    /**
     * The only firefly/Mission list call here that takes a map; it decodes into TaskCenterMore.
     */
    @POST("firefly/Mission/taskListAll")
    Observable<BaseEntity<TaskCenterMore>> getTaskCooperate(@Body Map<String, Object> params);

    @POST
    Observable<BaseEntity<SignUpGlh>> getManageNumber(@Url String url);


    /**
     * The six firefly/rights data calls each post the caller's map and decode into their own
     * DataCenter or DataCenterHome type, so a change to one reply shape touches only its own
     * entity.
     */
    @POST("firefly/rights/personData")
    Observable<BaseEntity<DataCenter01>> getDataCenter01(@Body Map<String, Object> params);

    @POST("firefly/rights/associationData")
    Observable<BaseEntity<DataCenter02>> getDataCenter02(@Body Map<String, Object> params);

    @POST("firefly/rights/contractData")
    Observable<BaseEntity<DataCenter03>> getDataCenter03(@Body Map<String, Object> params);

    @POST("firefly/rights/manageData")
    Observable<BaseEntity<DataCenter04>> getDataCenter04(@Body Map<String, Object> params);

    /**
     * homePerson and homePlatform are separate requests with separate payload types, so a screen
     * showing both needs two subscriptions.
     */
    @POST("firefly/rights/homePerson")
    Observable<BaseEntity<DataCenterHomePersonal>> getDataCenterHomePersonal(@Body Map<String, Object> params);

    @POST("firefly/rights/homePlatform")
    Observable<BaseEntity<DataCenterHomePlatform>> getDataCenterHomePlatform(@Body Map<String, Object> params);


}
