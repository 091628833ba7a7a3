/*
 * Home tab with a banner carousel, a three-column grid of hot games and a four-column grid of
 * recently charged games, plus entries to game search and a service page. Its showLoading override
 * calls loadBanners, whose single request fills both the carousel and the hot games and chooses
 * between onOpen and onClose. The history grid is requested separately, only for a logged-in user,
 * and is refreshed by the history-update broadcast registered in onCreate. Carousel auto-scroll
 * starts after data arrives and in onStart, and stops in onStop. Game taps go through
 * gameClickListener, which picks the next screen by the game's type.
 */
package com.privoto.android.seeo.ui.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Banner;
import com.privoto.android.seeo.bean.BannerRecommend;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.home.BannerRecommendTask;
import com.privoto.android.seeo.net.task.home.HistoryChargeTask;
import com.privoto.android.seeo.ui.activity.goods.AppleGoodsListActivity;
import com.privoto.android.seeo.ui.activity.home.GameSearchActivity;
import com.privoto.android.seeo.ui.activity.order.ConvinentServiceActivity;
import com.privoto.android.seeo.ui.activity.order.GenerateOrderActivity;
import com.privoto.android.seeo.ui.adapter.BannerAdapter;
import com.privoto.android.seeo.ui.game.HotGameAdapter;
import com.privoto.android.seeo.ui.decoration.GridSpacingDecoration;
import com.privoto.android.seeo.ui.account.BaseLoadingFragment;
import com.valsavel.salvage.callback.ClickCallback;
import com.valsavel.salvage.tools.GsonUtil;
import com.valsavel.salvage.util.DeviceInfo;
import com.valsavel.salvage.tools.ViewUtil;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.view.pager.carousel.PageIndicator;
import com.valsavel.salvage.view.pager.carousel.ex.ViewPagerCustomDuration;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseLoadingFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
    private PageIndicator indicator;
    private ViewPagerCustomDuration bannerPager;
    private int page;
    private ViewPagerCustomDuration bannerView;
    private BannerAdapter bannerAdapter;
    private RecyclerView hotGamesList;
    private HotGameAdapter hotGamesAdapter;
    private RecyclerView historyList;
    private HotGameAdapter historyAdapter;
    private TextView lookForMoreText;
    private TextView androidChargeText;
    private TextView appleChargeText;
    private TextView goSearchText;
    private RelativeLayout convinceServiceParent;

    /**
     * List handed to BannerAdapter at construction; autoScrollBanner reads its size to decide
     * whether to scroll.
     */
    private List<Banner> banners = new ArrayList<>();
    public static HomeFragment newInstance(int page) {
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_PAGE", page);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("ARG_PAGE");
        getActivity().setTitle(R.string.app_name);
        // Receiver stays registered until onDestroy and refreshes only the history grid.
        getActivity().registerReceiver(updateReceiver, new IntentFilter("com.privoto.android.seeo.UPDATE_HISTORY_CHARGE"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_one, container,false);
        return  wrapWithLoading(view, true);
    }

    @Override
    protected void bindViews(View view) {
        androidChargeText = findView(view, R.id.home_one_android_game_charge);
        ViewUtil.getParentView(androidChargeText).setOnClickListener(this);
        appleChargeText = findView(view, R.id.apple_mobile_game_charge);
        ViewUtil.getParentView(appleChargeText).setOnClickListener(this);

        // bannerView and bannerPager are both read from R.id.view_pager, so they refer to the same
        // pager.
        bannerView = (ViewPagerCustomDuration) view.findViewById(R.id.view_pager);
        bannerPager = (ViewPagerCustomDuration) view.findViewById(R.id.view_pager);
        bannerAdapter = new BannerAdapter(getActivity(), banners);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setScrollDuration(3000);

        indicator = (PageIndicator) view.findViewById(R.id.indicator);
        // Indicator tracks the pager starting from page 0.
        indicator.bindViewPager(bannerPager, 0);

        hotGamesList = findView(view, R.id.home_one_hot_android_game);
        hotGamesAdapter = new HotGameAdapter(R.layout.home_hot_android_game, gameClickListener);
        hotGamesList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        hotGamesList.addItemDecoration(new GridSpacingDecoration(1));
        hotGamesList.setAdapter(hotGamesAdapter);
        // Nested scrolling is off so the grid moves with its scrolling parent instead of scrolling
        // on its own.
        hotGamesList.setNestedScrollingEnabled(false);
        hotGamesList.setHasFixedSize(false);


        historyList = findView(view, R.id.home_one_history_charge_grid_view);
        // History reuses HotGameAdapter with its own item layout and the same click handler, in
        // four columns.
        historyAdapter = new HotGameAdapter(R.layout.home_history_charge_item, gameClickListener);
        historyList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        historyList.setNestedScrollingEnabled(false);
        historyList.setHasFixedSize(false);
        historyList.setAdapter(historyAdapter);


        lookForMoreText = findView(view, R.id.home_one_look_for_more);
        bannerView.setFocusableInTouchMode(true);
        bannerView.requestFocus();
        goSearchText = findView(view, R.id.home_one_go_search);
        goSearchText.setOnClickListener(this);
        convinceServiceParent = findView(view, R.id.home_one_convince_service_parent);
        convinceServiceParent.setOnClickListener(this);
    }

    @Override
    protected void initData(View view) {
        ViewUtil.getParentView(lookForMoreText).setOnClickListener(this);
        // Width is the full screen width and height is 300 * width / 540, computed before the int
        // cast; a 1080-pixel-wide screen gives 1080 x 600.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) DeviceInfo.getInstance().getScreenWidth(),
                (int) (300 * DeviceInfo.getInstance().getScreenWidth() / 540));
        // banner container keeps a 540:300 ratio of the screen width
        ((RelativeLayout) bannerPager.getParent()).setLayoutParams(lp);

    }

    private void loadBanners() {
        // Success path: hides the overlay and hands the banner data to the adapter. It then
        // re-attaches the adapter so the pager rebuilds its pages, starts auto-scroll when more
        // than one banner came back, and fills the hot games. Failure path: shows the failed
        // layout and leaves the response to ClientResponseValidate.validate.
        BannerRecommendTask bannerTask = new BannerRecommendTask(new OnTaskCallBackListener<ChildResponse<BannerRecommend>>() {
            @Override
            public void taskCallBack(ChildResponse<BannerRecommend> response) {
               if(ClientResponseValidate.isSuccess(response)) {
                  onOpen();
                  bannerAdapter.updateBanners(response.getData());
                  bannerPager.setAdapter(bannerAdapter);
                   // A null banner list throws here and is caught, so the hot games below are
                   // still filled.
                   try {
                       if (response.getData().getBanner().size() > 1) {
                           autoScrollBanner(true);
                       }
                   } catch (Exception e) {
                       e.printStackTrace();
                   }

                  hotGamesAdapter.setItems(response.getData().getGames());
                  hotGamesAdapter.notifyDataSetChanged();
               } else {
                   onClose();
                   ClientResponseValidate.validate(response);
               }
            }
        });
        MsgService.send(new Msg(), bannerTask);

        // History is requested together with the banners only when logged in; otherwise the
        // history area keeps its current visibility.
        if(CacheManager.getInstance().getLogin().isLogin()) {
            loadHistoryCharge();
        }

    }

    private void loadHistoryCharge() {
        HistoryChargeTask task = new HistoryChargeTask(new OnTaskCallBackListener<ChildResponse<Game>>() {
            @Override
            public void taskCallBack(ChildResponse<Game> response) {
            // On a failed response nothing changes, so the previous history stays on screen.
            if(ClientResponseValidate.isSuccess(response)) {
                Logger.debug(this, "historyChargeRequest:" + GsonUtil.toJson(response));
                // A null or empty list hides the history area; any other list shows it.
                if(response.getListData() != null && response.getListData().size() >0) {
                    ViewUtil.getParentView(historyList).setVisibility(View.VISIBLE);
                    // With 3 or fewer games a null is appended, e.g. 2 games become 3 items with
                    // the last opening search; with 4 or more no entry is added.
                    if(response.getListData().size() <= 3) {
                        // null item stands for the "more games" entry
                        response.getListData().add(null);
                    }
                    historyAdapter.setItems(response.getListData());
                    historyAdapter.notifyDataSetChanged();
                } else {
                    ViewUtil.getParentView(historyList).setVisibility(View.GONE);
                }
            }
            }
        });
        MsgService.send(new Msg(), task);
    }

        /**
         * Acts only when the list holds more than one banner. With goCarosel true it first jumps
         * to page 2 - 2 % n for n banners: n = 2 gives page 2, n = 3 or more gives page 0. onStart
         * passes false, so returning to the tab keeps the current page and only restarts
         * scrolling.
         */
        private void autoScrollBanner(boolean goCarosel) {

                if (banners.size() > 1) {
                    if(goCarosel) {
                        int timesOfFirstPage = 2;
                        int realPageForFirst = timesOfFirstPage - timesOfFirstPage % banners.size();
                        bannerPager.setCurrentItem(realPageForFirst);
                    }
                    bannerView.startAutoScroll();
                }

        }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Null until bindViews has run, so scrolling restarts only once the views exist.
        if(bannerView!=null) {
            autoScrollBanner(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(bannerView !=null) {
            bannerView.stopAutoScroll();
        }
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        if(view.getId() == ViewUtil.getParentView(lookForMoreText).getId()) {
            bundle.putInt("position", 0);
            start(getActivity(), GameSearchActivity.class, bundle);
        } else if(view.getId() == R.id.home_one_go_search) {
            bundle.putInt("position", 0);
            start(getActivity(), GameSearchActivity.class, bundle);
        } else if(view.getId() == ViewUtil.getParentView(androidChargeText).getId()) {
            bundle.putInt("position", 0);
            start(getActivity(), GameSearchActivity.class, bundle);
        } else if(view.getId() == ViewUtil.getParentView(appleChargeText).getId()) {
            bundle.putInt("position", 1);
            start(getActivity(), GameSearchActivity.class, bundle);
        } else if(view.getId() == R.id.home_one_convince_service_parent) {
            start(getActivity(), ConvinentServiceActivity.class, bundle);
       }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Logged in: reloads only the history grid. Logged out: hides the history area and
            // leaves the rest untouched.
            if(CacheManager.getInstance().getLogin().isLogin()) {
                loadHistoryCharge();
            } else {
                ViewUtil.getParentView(historyList).setVisibility(View.GONE);
            }
        }
    };

   /**
    * Each item's tag holds its Game. Type "0" opens AppleGoodsListActivity and any other type
    * opens the order screen, both with the game under "game". A null tag is the appended more
    * entry and opens search at position 0.
    */
   ClickCallback gameClickListener = new ClickCallback() {
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            Game g =  (Game) view.getTag();
            if(g!= null) {
                bundle.putSerializable("game", g);
                if("0".equals(g.getMobileGameType())) {
                    BaseActivity.start(getActivity(), AppleGoodsListActivity.class, bundle);
                } else {
                    start(getActivity(), GenerateOrderActivity.class, bundle);
                }
            } else {
                bundle = new Bundle();
                bundle.putInt("position", 0);
                start(getActivity(), GameSearchActivity.class, bundle);
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions from unregistering are swallowed so destruction still completes.
        try {
            getActivity().unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        loadBanners();
    }
}
