/*
 * Caches the three views of a game_item row, kept in its tag by GameSectionAdapter.
 */
package com.privoto.android.seeo.ui.game;

import android.widget.ImageView;
import android.widget.TextView;

class GameViewHolder
{
	ImageView	image;
	TextView	nameText;
	TextView	discountText;

}
