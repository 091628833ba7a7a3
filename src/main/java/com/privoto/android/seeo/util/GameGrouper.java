/*
 * Groups games into lists keyed by getPx. Keys keep the order in which they were first seen, and
 * each list keeps the games in input order.
 */
package com.privoto.android.seeo.util;

import com.privoto.android.seeo.bean.Game;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameGrouper {

    private static final Object TAG = "PinDataTool";

    /**
     * The map is an instance field, so calling groupByPx again on the same object adds to the
     * earlier groups rather than starting fresh.
     */
    private Map<String, List<Game>> map = new LinkedHashMap<String, List<Game>>();

    public Map<String, List<Game>> groupByPx(List<Game> games) {
        List<Game> gameList = null;
        for (Game game : games) {
            if (null == map.get(game.getPx())) {
                gameList = new ArrayList<Game>();
                gameList.add(game);
                map.put(game.getPx(), gameList);
            } else {
                map.get(game.getPx()).add(game);
            }
        }
        return map;
    }

}
