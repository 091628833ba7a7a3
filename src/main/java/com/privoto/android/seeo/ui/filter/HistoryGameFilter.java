/*
 * Android Filter that looks up HistoryCharge rows whose account contains the typed text, with no
 * gtId condition, and pushes the matches into a BaseViewHolderAdapter. performFiltering queries
 * the database and publishResults replaces the adapter's items, but only when values are present.
 * A logged-out cached login yields an empty list. convertResultToString maps a chosen row to its
 * account text.
 */
package com.privoto.android.seeo.ui.filter;

import android.content.Context;
import android.widget.Filter;

import com.privoto.android.seeo.bean.HistoryCharge;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.db.DatabaseHelper;
import com.valsavel.salvage.adapter.BaseViewHolderAdapter;
import com.valsavel.salvage.util.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HistoryGameFilter extends Filter {

	private BaseViewHolderAdapter adapter;
	private Gtid gtid;
	private Context context;

	public HistoryGameFilter(Context context, BaseViewHolderAdapter chargeAdapter) {
		this.context = context;
		this.adapter = chargeAdapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		DatabaseHelper helper = DatabaseHelper.getHelper(context);
		try {
			List<HistoryCharge> list = helper
					.getDao(HistoryCharge.class).queryBuilder().where()
					.like("account", "%" + constraint + "%").query();
			Logger.error(this, "size:" + list.size());
			// When logged out the queried rows are discarded and an empty list is returned.
			if (CacheManager.getInstance().getLogin().isLogin()) {
				results.values = list;
				results.count = list.size();
			} else {
				results.values = new ArrayList<HistoryCharge>();
				results.count = 0;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		Logger.error(this, "constraint:" + constraint + "  count:"
				+ results.count);
		// After an SQLException values stay null, so this check leaves the adapter's previous
		// items in place.
		if(results != null && results.values != null) {
			adapter.clear();
			adapter.setItems((List) results.values);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public CharSequence convertResultToString(Object resultValue) {
		return ((HistoryCharge) resultValue).getAccount();
	}

}
