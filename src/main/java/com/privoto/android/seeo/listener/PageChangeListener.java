/*
 * Callback interface that receives the new position index whenever a page changes.
 */
package com.privoto.android.seeo.listener;

public interface PageChangeListener {

    void onPageChange(int position);

}
