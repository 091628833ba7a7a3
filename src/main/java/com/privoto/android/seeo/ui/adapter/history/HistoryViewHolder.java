/*
 * Holder for the single account text view of a history row.
 */
package com.privoto.android.seeo.ui.adapter.history;

import android.widget.TextView;

/**
 * 历史账号HolderView
 */

class HistoryViewHolder {

    TextView contentText;

}
