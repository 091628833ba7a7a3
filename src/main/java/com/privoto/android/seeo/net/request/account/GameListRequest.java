/*
 * Fetches games as Game data, unencrypted and with a null timestamp. The key field picks the
 * endpoint, so a search and a full listing share this one class.
 */
package com.privoto.android.seeo.net.request.account;

import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.tools.ValidationUtil;

/**
 * 游戏列表
 */
public class GameListRequest extends BaseRequest implements
		ClientRequest<ChildResponse, Game> {
	protected String key;

	public GameListRequest() {
		super();
	}

	@Override
	public String getRequestContent() {
		return encapsulation();
	}

	@Override
	public Class<ChildResponse> getResponseClass() {
		return ChildResponse.class;
	}

	@Override
	public Class<Game> getDataClass() {
		return Game.class;
	}

	@Override
	public String getApiUrl() {
		// An empty key, per ValidationUtil.isEmpty, gives /api/get_game_list, otherwise
		// /api/fuzzy_query. The key itself is not put in the body, which holds only addParam
		// values and source.
		if (ValidationUtil.isEmpty(key)) {
			return "/api/get_game_list";
		} else {
			return "/api/fuzzy_query";
		}
	}

	@Override
	public boolean isEncrypt() {
		return false;
	}

	@Override
	public String getTimestamp() {
		return null;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
