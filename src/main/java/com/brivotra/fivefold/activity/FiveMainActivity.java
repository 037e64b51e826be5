/*
 * Runs the 五折卡 home screen: a header card that shows the member's state, four entry icons, and a
 * shop list loaded ten items per page. Loading is a chain. queryDate fetches one page on a worker
 * thread, and its callback on the UI thread stores the user info, appends the shops and calls
 * initCard, which starts queryCard to fetch the card's name and color. Both fetches share the
 * inherited lock and bRunning flag, so only one request runs at a time. The static isopen and
 * needRe flags, together with islogin, decide which header controls queryImg shows and when
 * onResume reloads.
 */
package com.brivotra.fivefold.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.iappa.app.AppApplication;
import com.iapps.convinient.util.DialogUtil;
import com.iapps.usecenter.acty.View_info_login;
import com.iapps.usecenter.item.UserItem;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.adapter.FiveMainAdapter;
import com.brivotra.fivefold.entity.CardInfo;
import com.brivotra.fivefold.entity.FiveMainShopInfo;
import com.brivotra.fivefold.entity.FiveUserInfo;
import com.brivotra.fivefold.info.FivecardInfo;
import com.brivotra.fivefold.info.FivemainInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.PullToRefreshView_SX;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:五折卡首页
 */
public class FiveMainActivity extends BaseActivity implements PullToRefreshView_SX.OnHeaderRefreshListener, PullToRefreshView_SX.OnFooterRefreshListener {
    private PullToRefreshView_SX pull;
    private ListView myListView;
    private View HeadView;
    private LinearLayout fiveIcon, jdIcon, funIcon, allIcon, five_name_ly;
    private TextView nomsg, card_name, code_username, code_grage;
    private TextView five_cardname, five_name, five_main_open,five_main_login;
    private ImageView five_code_bg, code_img;
    private ImageView five_card_n, five_card_h;
    private RelativeLayout card_bg,card_name_ly;
    private FrameLayout five_card;
    private FiveMainAdapter adapter;
    /**
     * Request object for the current page; it is written on the worker thread and read back in the
     * posted callback.
     */
    private FivemainInfo info;
    /**
     * Card request; it is built on the worker thread in queryCard and read in that method's posted
     * callback.
     */
    private FivecardInfo fivecardInfo;
    /**
     * Shops from all loaded pages. The adapter holds this same list, so it is cleared and appended
     * in place, never replaced.
     */
    private List<FiveMainShopInfo> ShopInfos;
    /**
     * Replaced on every page response, possibly with null.
     */
    private FiveUserInfo UserInfo;
    /**
     * Card name and color, with the user's level and end times merged in by queryCard; it is null
     * until that request returns.
     */
    private CardInfo cardInfo;
    /**
     * Shared by initPop and initPop1. Each reassigns it before show, so the dismiss listeners act
     * on the dialog currently shown.
     */
    private NiftyDialogBuilder dialogBuilder;
    /**
     * Static, so it outlives this screen. It becomes true when a page response carries a non-empty
     * code image and is reset only in onDestroy.
     */
    public static boolean isopen = false;
    /**
     * Whether the user counts as logged in; it drives queryImg, initCard and the card tap.
     */
    private boolean islogin = false;
    /**
     * Code image URL taken from the user info; it stays empty until a response carries one.
     */
    private String codeUrl = "";
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * worker threads run their UI updates there.
     */
    private Handler myHandler = new Handler();
    /**
     * 1-based page number sent by queryDate; a needRe reload resets it to 1.
     */
    private int page = 1;
    /**
     * True only when the last page came back with exactly ten shops.
     */
    private boolean hasNext = false;

    /**
     * Static. When true, the next onResume clears the list and reloads from page 1; it is cleared
     * there and in onDestroy.
     */
    public static boolean needRe = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.five_main);
        DialogUtil.getInstance().getDialog(this);
        initAll();
    }

    /**
     * Icon1 opens the preferential screen, and icons 2, 3 and 4 open the shop list with type 1, 2
     * and 0. Each passes the current cardInfo as ibean, which is still null if queryCard has not
     * answered.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle b;
        switch (v.getId()) {
            case R.id.icon1:
                intent = new Intent(this, FivePreferentialActivity.class);
                b = new Bundle();
                b.putSerializable("ibean", cardInfo);
                intent.putExtras(b);
                startActivity(intent);
                break;
            case R.id.icon2:
                intent = new Intent(this, FiveshopListActivity.class);
                b = new Bundle();
                b.putSerializable("ibean", cardInfo);
                intent.putExtras(b);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.icon3:
                intent = new Intent(this, FiveshopListActivity.class);
                b = new Bundle();
                b.putSerializable("ibean", cardInfo);
                intent.putExtras(b);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.icon4:
                intent = new Intent(this, FiveshopListActivity.class);
                b = new Bundle();
                b.putSerializable("ibean", cardInfo);
                intent.putExtras(b);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A reload here treats the user as logged in without rechecking auth, and clears the list
        // first so page data is not appended twice. Like a pull-down, it starts again at page 1
        // with load-more back on.
        if(needRe){
            needRe = false;
            islogin = true;
            ShopInfos.clear();
            page = 1;
            pull.setFooterViewVisable(true);
            pull.setEnablePullLoadMoreDataStatus(true);
            queryDate();
        }
        // Runs on every resume, including the first, so the header controls follow the static
        // isopen value even when no reload happens.
        queryImg();
    }

    /**
     * Builds and shows the member code dialog: the user name, a rights label chosen by level, the
     * card name on a header colored from cardInfo, and the code image loaded from codeUrl. A tap
     * inside the view dismisses it; a tap outside does not.
     */
    private void initPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.five_code_pop, null);
        card_name = (TextView) view.findViewById(R.id.card_name);
        card_name_ly = (RelativeLayout) view.findViewById(R.id.card_name_ly);
        code_username = (TextView) view.findViewById(R.id.code_username);
        code_grage = (TextView) view.findViewById(R.id.code_grage);
        code_img = (ImageView) view.findViewById(R.id.code_img);
        if (UserInfo != null) {
            code_username.setText(UserInfo.getUsername());
            // Level "1" gets the ordinary-rights label, and any other value gets the advanced
            // label.
            if(UserInfo.getLevel().equals("1")){
                code_grage.setText("普通权益");
            }else{
                code_grage.setText("高级权益");
            }
        }
        if (cardInfo != null) {
            card_name.setText(cardInfo.getName());
            // Color.parseColor throws IllegalArgumentException when the card color string is not
            // in a form it accepts.
            card_name_ly.setBackgroundColor(Color.parseColor(cardInfo.getColor()));
            int strokeWidth = 1;
            int roundRadius = 15;
            int strokeColor = Color.parseColor("#BBBBBB");
            int fillColor = Color.parseColor(cardInfo.getColor());
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(fillColor);
            // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
            // bottom-left corners. The first four therefore round only the top two corners by 15
            // px and leave the bottom square.
            gd.setCornerRadii(new float[]{roundRadius, roundRadius, roundRadius, roundRadius, 0, 0, 0, 0});
            gd.setStroke(strokeWidth, strokeColor);
            card_name_ly.setBackgroundDrawable(gd);
        }
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The field is read at tap time, after the assignment below has run, so this
                // dismisses the dialog being built here.
                dialogBuilder.dismiss();
            }
        });

        ImageLoader.getInstance().displayImage(codeUrl, code_img);
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder.setCustomView(view, this, R.drawable.fangchan_dia_bg).isCancelableOnTouchOutside(false).show();
    }

    /**
     * Shows a prompt dialog with a fixed activation-success message; its sure button dismisses the
     * shared dialogBuilder.
     */
    private void initPop1() {
        View view = LayoutInflater.from(this).inflate(R.layout.five_diag_bg, null);
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogBuilder.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.poptitle)).setText("提示");
        ((TextView) view.findViewById(R.id.msg)).setText("激活成功");
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder.setCustomView(view, this, R.drawable.fangchan_dia_bg).isCancelableOnTouchOutside(false).show();
    }

    @Override
    public void initView() {
        // HeadView is only inflated here and is attached to the list in initData, which must
        // therefore run after this method.
        myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar_msg);
        myTopBar.top_title.setText("五折卡");
        myTopBar.tv_submit.setText("商家入口");
        myTopBar.tv_submit.setVisibility(View.VISIBLE);
        myTopBar.tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A non-empty sauth on the global user item goes to Merchantsback; anything else
                // goes to MerchantsEntranceActivity.
                if (!StringUtils.isEmpty(AppApplication.getsUserItem().getSauth())) {
                    Intent intent = new Intent(FiveMainActivity.this, Merchantsback.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(FiveMainActivity.this, MerchantsEntranceActivity.class);
                    startActivity(intent);
                }

            }
        });
        nomsg = (TextView) findViewById(R.id.nomsg);
        fiveIcon = (LinearLayout) findViewById(R.id.icon1);
        jdIcon = (LinearLayout) findViewById(R.id.icon2);
        funIcon = (LinearLayout) findViewById(R.id.icon3);
        allIcon = (LinearLayout) findViewById(R.id.icon4);
        fiveIcon.setOnClickListener(this);
        jdIcon.setOnClickListener(this);
        funIcon.setOnClickListener(this);
        allIcon.setOnClickListener(this);
        pull = (PullToRefreshView_SX) findViewById(R.id.pull);
        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);
        // Pull-down refresh is off and only pull-up paging is used; onHeaderRefresh just closes
        // the header if it fires.
        pull.setEnablePullTorefresh(false);
        myListView = (ListView) findViewById(R.id.myListView);

        card_bg = (RelativeLayout) findViewById(R.id.card_bg);
        five_code_bg = (ImageView) findViewById(R.id.five_code_bg);
        five_cardname = (TextView) findViewById(R.id.five_cardname);
        five_name = (TextView) findViewById(R.id.five_name);
        five_name_ly = (LinearLayout) findViewById(R.id.five_name_ly);
        five_card_n = (ImageView) findViewById(R.id.five_card_n);
        five_card_h = (ImageView) findViewById(R.id.five_card_h);
        five_code_bg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initPop();
            }
        });
        five_main_login = (TextView) findViewById(R.id.five_main_login);
        five_main_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                context.startActivity(new Intent(context, View_info_login.class));
            }
        });
        five_main_open = (TextView) findViewById(R.id.five_main_open);
        five_main_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FiveMainActivity.this, FiveOpenActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("ibean", cardInfo);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        // Login is judged once, here, by a non-empty auth on the global user item. Only a needRe
        // reload changes islogin afterwards.
        if (AppApplication.getUserItem() != null && !StringUtils.isEmpty(AppApplication.getUserItem().getAuth())) {
            islogin = true;
        } else {
            islogin = false;
        }

        five_card = (FrameLayout) findViewById(R.id.five_card);
        five_card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Logged in with an opened card goes to the rights screen, logged in without one
                // goes to the open screen, and otherwise the login screen opens.
                if (islogin) {
                    if (isopen) {
                        Intent intent = new Intent(FiveMainActivity.this, CardrightsActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("ibean", cardInfo);
                        intent.putExtras(b);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(FiveMainActivity.this, FiveOpenActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("ibean", cardInfo);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                } else {
                    context.startActivity(new Intent(context, View_info_login.class));
                }
            }
        });
        HeadView = LayoutInflater.from(this).inflate(R.layout.five_main_head, null);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initData() {
        // The adapter receives cardInfo while it is still null; queryCard later hands it the
        // loaded card through setCardInfo.
        ShopInfos = new ArrayList<FiveMainShopInfo>();
        adapter = new FiveMainAdapter(this, ShopInfos, cardInfo);
        // The header is added before setAdapter because older ListView versions throw if
        // addHeaderView is called after an adapter is set.
        myListView.addHeaderView(HeadView);
        myListView.setAdapter(adapter);
        queryDate();
    }

    @Override
    public void initEvent() {

    }

    /**
     * Three header states. Logged in with an opened card shows the code image and hides both
     * buttons. Logged in without one shows only the open button. Logged out hides the name row and
     * the code and shows only the login button.
     */
    private void queryImg() {
        if (islogin) {
            if (isopen) {
                five_code_bg.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(codeUrl, five_code_bg);
                five_main_login.setVisibility(View.GONE);
                five_main_open.setVisibility(View.GONE);
            } else {
                five_code_bg.setVisibility(View.GONE);
                five_main_login.setVisibility(View.GONE);
                five_main_open.setVisibility(View.VISIBLE);
            }
        } else {
            five_name_ly.setVisibility(View.GONE);
            five_code_bg.setVisibility(View.GONE);
            five_main_login.setVisibility(View.VISIBLE);
            five_main_open.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the page numbered by page on a worker thread and applies it on the UI thread through
     * myHandler. If a request is already running, it returns after showing the dialog and loads
     * nothing.
     */
    private void queryDate() {
        DialogUtil.getInstance().getDialog(this);
        // lock and bRunning are shared with queryCard, so a card request still in flight also
        // blocks a page load.
        synchronized (lock) {
            if (bRunning)
                return;
            bRunning = true;
        }
        try {
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    info = new FivemainInfo(Integer.toString(page));
                    HttpConnect.postStringRequest_No(info);
                    myHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Both indicators are closed, whichever pull started the load.
                            pull.onHeaderRefreshComplete();
                            pull.onFooterRefreshComplete();
                            // The flag is released before initCard below; otherwise the queryCard
                            // it starts would see bRunning still set and return without loading
                            // the card.
                            synchronized (lock) {
                                bRunning = false;
                            }

                            // The level and code image are copied into the global user item, so
                            // the stored user matches this response.
                            UserInfo = info.getUserInfo();
                            if (UserInfo != null) {
                                if (AppApplication.getUserItem()!=null) {
                                    UserItem userItem = AppApplication.getUserItem();
                                    userItem.setLevel(UserInfo.getLevel());
                                    userItem.setCode_image(UserInfo.getCode_image());
                                    AppApplication.setUserItem(userItem);
                                }
                                // A non-empty code image is what marks the card as opened; an
                                // empty one leaves isopen and codeUrl unchanged.
                                if (!StringUtils.isEmpty(UserInfo.getCode_image())) {
                                    isopen = true;
                                    codeUrl = UserInfo.getCode_image();
                                    queryImg();
                                }
                            }

                            if (!StringUtils.isList(info.getShopInfos())) {
                                ShopInfos.addAll(info.getShopInfos());
                                // Paging rule: a full page of 10 sets hasNext, and a shorter page
                                // leaves it false. For pages of 10, 10 and 4 shops, two further
                                // pages load by pull-up, and the next pull-up after the 4-shop
                                // page disables load-more.
                                if (info.getShopInfos().size() == 10) {
                                    hasNext = true;
                                }
                            }

                            Log.i("ccc","ShopInfos=="+ShopInfos.size());

                            // The StringUtils.isList test on the accumulated list decides whether
                            // the nomsg placeholder shows.
                            if (StringUtils.isList(ShopInfos)) {
                                nomsg.setVisibility(View.VISIBLE);
                            } else {
                                nomsg.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                            // Every page load also refreshes the card header and starts a new card
                            // request.
                            initCard();
                        }

                    });
                }
            });
            thread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    /**
     * Fetches the card on a worker thread. On the UI thread it then merges the user's level and
     * end times into the card, recolors the card and hands it to the adapter.
     */
    private void queryCard() {
        synchronized (this.lock) {
            if (bRunning)
                return;
            bRunning = true;
        }
        try {
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    fivecardInfo = new FivecardInfo();
                    HttpConnect.postStringRequest_No(fivecardInfo);
                    myHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            pull.onHeaderRefreshComplete();
                            pull.onFooterRefreshComplete();
                            synchronized (lock) {
                                bRunning = false;
                            }
                            // This closes the loading dialog opened in onCreate and queryDate, so
                            // the dialog stays up until the card request also finishes.
                            DialogUtil.getInstance().dismiss();
                            cardInfo = fivecardInfo.getCardInfo();
                            // Level and end times are copied only when both objects exist; without
                            // user info, the card keeps what the server sent.
                            if(cardInfo!=null && UserInfo!=null){
                                cardInfo.setLevel(UserInfo.getLevel());
                                cardInfo.setEnd_time(UserInfo.getEnd_time());
                                cardInfo.setEnd_timestemp(UserInfo.getEnd_timestamp());
                            }
                            if (cardInfo != null) {
                                initCard2();
                            }
                            // This runs even when cardInfo is null, in which case null goes to the
                            // adapter.
                            adapter.setCardInfo(cardInfo);
                        }

                    });
                }
            });
            thread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    /**
     * Sets the name row and the ordinary or advanced badge from UserInfo, then always starts
     * queryCard. The row and a badge show only when islogin and isopen both hold; with UserInfo
     * null the views stay as they were.
     */
    private void initCard() {
        if (UserInfo != null) {
            five_name.setText(UserInfo.getUsername());
            if (islogin && isopen) {
                five_name_ly.setVisibility(View.VISIBLE);
                if(UserInfo.getLevel().equals("1")){
                    five_card_n.setVisibility(View.VISIBLE);
                    five_card_h.setVisibility(View.GONE);
                }else{
                    five_card_n.setVisibility(View.GONE);
                    five_card_h.setVisibility(View.VISIBLE);
                }
            } else {
                five_name_ly.setVisibility(View.GONE);
                five_card_n.setVisibility(View.GONE);
                five_card_h.setVisibility(View.GONE);
            }
        }
        queryCard();
    }

    /**
     * Paints card_bg with the card color, a 1 px gray border and a 15 px radius on all four
     * corners, and sets the card name. It needs a non-null cardInfo, which queryCard checks before
     * calling it.
     */
    private void initCard2() {
        int strokeWidth = 1; // 边框宽度
        int roundRadius = 15; // 圆角半径
        int strokeColor = Color.parseColor("#BBBBBB");//边框颜色
        int fillColor = Color.parseColor(cardInfo.getColor());//内部填充颜色
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        card_bg.setBackgroundDrawable(gd);
        five_cardname.setText(cardInfo.getName());
    }

    @Override
    public void onFooterRefresh(PullToRefreshView_SX view) {
        //如果有下一页数据则执行查询
        if (hasNext) {
            hasNext = false;
            page++;
            queryDate();
        } else {
            pull.setFooterViewVisable(false);
            pull.onFooterRefreshComplete();
            pull.setEnablePullLoadMoreDataStatus(false);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView_SX view) {
        pull.setHeaderView(false);
        pull.onHeaderRefreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isopen = false;
        needRe = false;
    }
}
