/*
 * Wraps a single list of Game objects, the same shape as the games field of BannerRecommend.
 */
package com.privoto.android.seeo.bean;

import java.util.List;

public class SubjectList extends BaseData {

    private List<Game> games;

    public List<Game> getGames() {
        return games;
    }

    public void setGames(List<Game> games) {
        this.games = games;
    }
}
