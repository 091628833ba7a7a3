/*
 * Loads the games matching a search key and gives them to a GameSectionAdapter, grouped by
 * GameGrouper.groupByPx. With an empty key, handleMsg first rebuilds a response from the list
 * stored in preferences under "game_subject_list", and posts only when that yields no games. A
 * successful empty-key reply is written back there. One instance serves repeated searches, because
 * setKey changes the key and the task is then sent again.
 */
package com.privoto.android.seeo.net.task.home;

import com.alibaba.fastjson.JSONArray;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.util.GameGrouper;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.SubjectList;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.account.GameSubjectListRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.ui.game.GameSectionAdapter;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.util.PreferenceStore;
import com.valsavel.salvage.util.Logger;
import org.apache.commons.lang.StringUtils;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.core.MessageCallback;

import java.util.ArrayList;
import java.util.List;

public class GameSubjectListTask implements MsgNetHandler<ChildResponse<SubjectList>> {
  /**
   * Guards handleMsg, including its network post, and the block in handlerBack.
   */
  private Object lock = new Object();
  private GameSubjectListRequest request = new GameSubjectListRequest();
  private GameSectionAdapter gameSubjectAdapter;
  /**
   * Null or empty means the default list. The field is kept equal to the request's key parameter.
   */
  private String key;
  private MessageCallback innerDialogPlug;

  public GameSubjectListTask(String key, GameSectionAdapter gameSubjectAdapter, MessageCallback dialogPlug) {
    this.gameSubjectAdapter = gameSubjectAdapter;
    this.request.addParam("key", key);
    this.key = key;
    this.innerDialogPlug = dialogPlug;
  }

  //数据来源，有可能是读取本地缓存
  @Override public ChildResponse<SubjectList> handleMsg() {
    ChildResponse<SubjectList> childResponse;
    synchronized (lock) {
      //如果是查询默认数据，就从本地查询缓存数据 //防止缓存数据返回null情况，特此加上后两个条件
      if (StringUtils.isEmpty(key)) {
        childResponse = fromPersistence();
        // Null means nothing is stored or the stored text failed to parse. A stored empty array
        // parses to size 0. In each of these cases the code falls through to the network post.
        if (childResponse != null && childResponse.getData() != null
            && childResponse.getData().getGames().size() > 0) {
          return childResponse;
        }
      }
      return new NetClient().doPost(request);
    }
  }

  @Override public void handlerBack(ChildResponse<SubjectList> subjectListChildResponse) {
    Logger.debug(this, "######handlerBack 1111########");
    //唤醒等待 lock 的线程
    synchronized (lock) {
      try {
        lock.notify();
      } catch (Exception e) {

      }
    }
    Logger.debug(this, "######handlerBack 2222########");
    // By the adapter call, data and its games are non-null in every branch: default replies keep
    // theirs, and any null or empty result is replaced with an empty list.
    if (ClientResponseValidate.isSuccess(subjectListChildResponse)) {
      //如果是默认查询，就持久化到本地
      if (StringUtils.isEmpty(key) && subjectListChildResponse.getData() != null
          && subjectListChildResponse.getData().getGames() != null) {
        // An empty but non-null list is stored too. On the next default load it reads back as size
        // 0, so handleMsg posts instead.
        persistence(subjectListChildResponse);
        //否则自己处理返回数据
      } else if (subjectListChildResponse.getData() == null
          || subjectListChildResponse.getData().getGames() == null
          || subjectListChildResponse.getData().getGames().size() == 0) {
        // A search with no hits, or a default load without games, still gets an empty list, so
        // the adapter is cleared and old results don't stay.
        ToastUtil.showToast(SalvageApplication.getAppContext().getString(R.string.search_empty));
        SubjectList subjectList = new SubjectList();
        subjectList.setGames(new ArrayList<Game>());
        subjectListChildResponse.setData(subjectList);
      }

      gameSubjectAdapter.setData(new GameGrouper().groupByPx(subjectListChildResponse.getData().getGames()));
      // The response no longer holds the games once the adapter has the grouped list.
      subjectListChildResponse.setData(null);
    } else {
      // On failure the adapter is not touched, so the previous list stays on screen.
      ClientResponseValidate.validate(subjectListChildResponse);
    }
  }

  private void persistence(ChildResponse<SubjectList> subjectListChildResponse) {
    // Only the games list is stored; fromPersistence rebuilds the response wrapper around it.
    PreferenceStore.getInstance().putObject("game_subject_list", subjectListChildResponse.getData().getGames());
  }

  private ChildResponse<SubjectList> fromPersistence() {
    ChildResponse<SubjectList> result = null;
    String gameSub = PreferenceStore.getInstance().getString("game_subject_list");
    try {
      if (!StringUtils.isEmpty(gameSub)) {
        ChildResponse<SubjectList> response = new ChildResponse<>();
        // Expects the stored string to be a JSON array of Game objects.
        List<Game> games = JSONArray.parseArray(gameSub, Game.class);
        SubjectList subjectList = new SubjectList();
        subjectList.setGames(games);
        response.setData(subjectList);
        // Code, request state and message are filled so the rebuilt response has the same shape as
        // a server reply.
        response.setCode("SUCCESS");
        response.setRequestState(3000);
        response.setMsg("成功了");
        result = response;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public void start() {
    MsgService.send(new Msg(), this);
  }

  /**
   * Updates the field that handleMsg reads, and both the request key and its "key" parameter, so
   * the cache choice and the post agree.
   */
  public void setKey(String key) {
    this.key = key;
    this.request.setKey(key);
    this.request.addParam("key", key);
  }

  public String getKey() {
    return key;
  }

  @Override public <T extends MsgResponse> void handlerException(T exception) {

  }

  public GameSectionAdapter getGameSubjectAdapter() {
    return gameSubjectAdapter;
  }
}
