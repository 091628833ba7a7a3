/*
 * Adds nothing to View.OnClickListener; implementations supply only onClick.
 */
package com.valsavel.salvage.callback;

import android.view.View;

public interface ClickCallback extends View.OnClickListener {

}
