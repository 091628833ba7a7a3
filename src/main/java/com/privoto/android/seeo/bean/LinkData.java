/*
 * All six fields are Strings, including type and tabPosition. So the "1" test compares text, and a
 * tab index must be parsed before use, e.g. "2" becomes 2.
 */
package com.privoto.android.seeo.bean;

/**
 * Where a banner leads: type "1" opens the activity named by link, other types open link as a web page.
 */
public class LinkData extends BaseData {

    private String type;
    private String link;
    private String name;
    private String game;
    /**
     * The underscore name is kept in game_url's getter and setter too.
     */
    private String game_url;
    /**
     * This is null when absent, and Integer.parseInt would then throw NumberFormatException, so it
     * needs a null check before parsing.
     */
    private String tabPosition;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getGame_url() {
        return game_url;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public String getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(String tabPosition) {
        this.tabPosition = tabPosition;
    }
}
