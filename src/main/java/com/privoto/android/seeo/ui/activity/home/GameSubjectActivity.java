/*
 * Search screen for games. initData sends one GameSubjectListTask with the box's text, and every
 * text change sends the same task again with the new key. Results land in a pinned-header list of
 * sections. Tapping a game opens its game-area web page, going through LoginActivity first when
 * the user is not logged in; the tapped game is kept in a field so onActivityResult can open it
 * once login returns.
 */
package com.privoto.android.seeo.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.NetConstant;
import com.privoto.android.seeo.net.task.home.GameSubjectListTask;
import com.privoto.android.seeo.ui.game.GameSectionAdapter;
import com.privoto.android.seeo.ui.activity.LoginActivity;
import com.privoto.android.seeo.ui.web.NormalWebViewActivity;
import com.valsavel.salvage.activity.SimpleActivity;
import com.valsavel.salvage.tools.ViewUtil;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.widget.pin.PinnedHeaderListView;

public class GameSubjectActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
  private EditText searchEdit;
  private PinnedHeaderListView subjectListView;
  private TextView cancelButton;
  private GameSectionAdapter subjectAdapter;
  private GameSubjectListTask subjectListTask;
  /**
   * Set on each item tap and read by openGameArea, including after the login round trip.
   */
  private Game game;


  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_subject);
    getSupportActionBar().hide();
  }

  @Override protected void initViews() {
    searchEdit = findView(R.id.tab_slider_search);
    searchEdit.addTextChangedListener(this);
    subjectListView = findView(R.id.pull_refresh_list);
    cancelButton = findView(R.id.tab_slider_cancel);
    // The cancel button is shown by making its parent view visible.
    ViewUtil.getParentView(cancelButton).setVisibility(View.VISIBLE);
    cancelButton.setOnClickListener(this);
  }

  @Override protected void initData() {
    subjectAdapter = new GameSectionAdapter(this, 0);
    subjectListView.setAdapter(subjectAdapter);
    // An empty box gives an empty key, so the task serves the stored default list when one exists.
    subjectListTask = new GameSubjectListTask(searchEdit.getText().toString(), subjectAdapter, this);
    Msg msg = new Msg();
    MsgService.send(msg, subjectListTask);

    subjectListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
        game = subjectAdapter.getGame(section, position);
        if (CacheManager.getInstance().getLogin().isLogin()) {
          openGameArea();
        } else {
          // Request code 1 is the one onActivityResult checks for.
          SimpleActivity.startForResult(GameSubjectActivity.this, LoginActivity.class, 1);
        }
      }

      @Override public void onSectionClick(AdapterView<?> parent, View view, int position, long id) {

      }
    });

  }

  private void openGameArea() {
    // NetConstant.GAME_AREA is used as a format string filled with the game's id.
    String url = String.format(NetConstant.GAME_AREA, game.getId());
    NormalWebViewActivity.open(GameSubjectActivity.this, url);
  }

  public void refresh() {
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override public void afterTextChanged(Editable s) {
    try {
      // Clearing the box sends an empty key, which brings back the default list. The one task is
      // reused, so each keystroke changes the key it reads and sends another message.
      subjectListTask.setKey(s.toString());
      Msg msg = new Msg();
      MsgService.send(msg, subjectListTask);
    } catch (Exception e) {

    }
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.tab_slider_cancel) {
      finish();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A successful return from login opens the game that was tapped before it.
    if (resultCode == RESULT_OK && requestCode == 1) {
      openGameArea();
    }
  }
}
