/*
 * Holds two independent lists for the lobby. Either list may be null when it has not been set, and
 * nothing ties their order or size to each other.
 */
package com.privoto.android.seeo.bean;

import java.util.List;

/**
 * Lobby data: banners and hot games.
 */
public class BannerRecommend extends BaseData {

    private List<Banner> banner;
    private List<Game> games;

    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public List<Game> getGames() {
        return games;
    }

    public void setGames(List<Game> games) {
        this.games = games;
    }
}
