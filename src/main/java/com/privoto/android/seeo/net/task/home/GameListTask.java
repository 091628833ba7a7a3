/*
 * Loads the game list for one of two tabs, optionally filtered by a search key, groups it with
 * GameGrouper and hands it to a GameSectionAdapter. The constructor fixes the type parameter from
 * the tab, and start passes the task to MsgService. With no key set, handleMsg serves a non-empty
 * cached list from PreferenceStore; otherwise it posts the request. On success, handlerBack stores
 * unfiltered results under the tab's cache entry, warns when a search finds nothing, and updates
 * the adapter. The key field decides between cache and network, so it must be changed through
 * setKey to keep the request in step.
 */
package com.privoto.android.seeo.net.task.home;

import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.util.GameGrouper;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.db.DBName;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.account.GameListRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.ui.game.GameSectionAdapter;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.util.PreferenceStore;

public class GameListTask implements MsgNetHandler<ChildResponse<Game>> {
    private GameListRequest request = new GameListRequest();
    private String key;
    private int tabPosition;
    private GameSectionAdapter sliderGameSearchAdapter;
    private Object lock = new Object();

    public GameListTask(int tabPosition, String key, GameSectionAdapter sliderGameSearchAdapter) {
        this.sliderGameSearchAdapter = sliderGameSearchAdapter;
        // Tab 0 sends type "1" and every other tab sends "0". The same tab test picks
        // GAME_LIST_ANDROID over GAME_LIST_IOS in the cache helpers.
        request.addParam("type", tabPosition == 0 ? "1" : "0");
        request.addParam("key", key);
        this.key = key;
        this.tabPosition = tabPosition;
    }

    @Override
    public ChildResponse<Game> handleMsg() {
        // handleMsg and handlerBack both hold lock. The notify in handlerBack wakes one thread
        // waiting on lock, if there is one.
        synchronized (lock) {
            ChildResponse<Game> resp;
            // Without a search key, a cached list is used when it has entries
            if (ValidationUtil.isEmpty(key)) {
                resp = fromPersistence();
                if (resp != null && resp.getListData() != null && resp.getListData().size() > 0) {
                    return resp;
                }
            }
            // Reached for a search, for an empty or unreadable cache, and for a cached list with
            // no entries.
            return new NetClient().doPostList(request);
        }
    }

    @Override
    public void handlerBack(ChildResponse<Game> response) {
        synchronized (lock) {
            try {
                lock.notify();
            } catch (Exception e) {
            }
        }
        if (ClientResponseValidate.isSuccess(response)) {
            // Only unfiltered results are cached, so a search never overwrites the full list for
            // the tab.
            if (ValidationUtil.isEmpty(key)) {
                persistence(response);
            } else {
                if (response.getListData().size() == 0) {
                    ToastUtil.showToast(SalvageApplication.getAppContext().getString(R.string.search_empty));
                }
            }
            // Runs for cached and network results alike, and for searches with zero hits, so the
            // adapter's data is replaced on every success.
            sliderGameSearchAdapter.setData(new GameGrouper().groupByPx(response.getListData()));
        } else {
            // On failure the adapter keeps its current data.
            ClientResponseValidate.validate(response);
        }
    }

    private void persistence(ChildResponse<Game> response) {
        if (tabPosition == 0) {
            PreferenceStore.getInstance().putObject(DBName.GAME_LIST_ANDROID, response);
        } else {
            PreferenceStore.getInstance().putObject(DBName.GAME_LIST_IOS, response);
        }
    }

    private ChildResponse<Game> fromPersistence() {
        ChildResponse<Game> resp = null;
        String str;
        if (tabPosition == 0) {
            str = PreferenceStore.getInstance().getString(DBName.GAME_LIST_ANDROID);
        } else {
            str = PreferenceStore.getInstance().getString(DBName.GAME_LIST_IOS);
        }

        // Any parse failure is caught and leaves resp null, which makes handleMsg fall back to the
        // network. This includes a stored value without listData, because toString is then called
        // on null.
        if (str != null) {
            try {
                ChildResponse<Game> cached = new ChildResponse<>();
                List<Game> data =
                        JSONArray.parseArray(JSONObject.parseObject(str).get("listData").toString(), Game.class);
                cached.setListData(data);
                // The rebuilt response gets a code, request state and message as well as the list.
                // handlerBack runs it through ClientResponseValidate.isSuccess like any network
                // response.
                cached.setCode("SUCCESS");
                cached.setRequestState(3000);
                cached.setMsg("成功了");
                resp = cached;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resp;
    }

    public void start() {
        MsgService.send(new Msg(), this);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T exception) {
        
    }

    public void setKey(String key) {
        this.key = key;
        // Both the request's key and its key parameter are updated, so the next handleMsg uses the
        // new search term.
        request.setKey(key);
        request.addParam("key", key);
    }

}
