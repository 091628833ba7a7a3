/*
 * Two-step picker for a game's district and then its server. With type 1 it requests the district
 * and server tree for the game and face, stores each carrier's districts and servers through the
 * ORMLite DAOs, and lists districts. Tapping a district reloads its servers from the database and
 * opens this same fragment with type 2 for a result. With type 2 it lists the passed district's
 * servers, and a tap finishes with a DistrictServiceItem that the type 1 screen forwards to its
 * own caller. A search box filters either list with a LIKE query on the name.
 */
package com.privoto.android.seeo.ui.account.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.j256.ormlite.dao.Dao;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Carrieroperator;
import com.privoto.android.seeo.bean.District;
import com.privoto.android.seeo.bean.DistrictService;
import com.privoto.android.seeo.bean.DistrictServiceItem;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.Service;
import com.privoto.android.seeo.db.DatabaseHelper;
import com.privoto.android.seeo.db.transaction.PrivotoTransaction;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.order.DistrictServiceTask;
import com.privoto.android.seeo.ui.account.BaseLoadingFragment;
import com.privoto.android.seeo.ui.myorder.DistrictAdapter;
import com.privoto.android.seeo.ui.myorder.ServiceListAdapter;
import com.privoto.android.seeo.ui.widget.CustomizeEditText;
import com.valsavel.salvage.activity.SimpleActivity;
import com.valsavel.salvage.adapter.BaseViewHolderAdapter;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.tools.ViewUtil;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DistrictSelectFragment extends BaseLoadingFragment implements TextWatcher, AdapterView.OnItemClickListener,
        OnTaskCallBackListener<ChildResponse<DistrictService>> {

    private PullToRefreshListView          listView;
    private Game                           game;
    private Face                           face;
    private int                            type;                // 1:表示为请选择游戏分区页面 2:请选择游戏区服页面
    private Dao<District, String>          districtDao;
    private Dao<Service, String>           serviceDao;
    private BaseViewHolderAdapter          adapter;
    /**
     * Last carrier handled in taskCallBack; clearing the search box restores its districts, and
     * while it is null an emptied search leaves the list as it is.
     */
    private Carrieroperator                carrieroperator;
    private CustomizeEditText                 searchEdit;
    private List<Carrieroperator>          carriers;
    /**
     * In type 2 this is the district passed in: its servers fill the list, its groupid limits the
     * server search, and its groupid and groupname go into the result.
     */
    private District                       district;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setupViews(inflater.inflate(R.layout.pull_to_refresh_no_data_no_divider, null));
    }

    @Override
    protected void bindViews(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.pulltorefreshlistview);
        searchEdit = findView(view, R.id.tab_slider_search);
    }

    @Override
    protected void initData(View view) {
        // Arguments come from the hosting activity's intent extra "bundle", not from fragment
        // arguments. A missing "type" gives -1, so neither branch runs and the adapter stays null.
        Bundle bundle = getActivity().getIntent().getBundleExtra("bundle");
        game = (Game) bundle.getSerializable("game");
        type = bundle.getInt("type", -1);
        district = (District) bundle.getSerializable("district");
        face = (Face) bundle.getSerializable("face");
        if (type == 1) {
            adapter = new DistrictAdapter(R.layout.single_list_item, getActivity());
            // The reply arrives later in taskCallBack, which stores the data and fills the
            // adapter, so the type 1 list starts empty.
            MsgService.send(new Msg(), new DistrictServiceTask(game, face, this));
            setTitle(getString(R.string.please_select_district));
            DatabaseHelper.getHelper(getActivity()).initTableDistrictService();
        } else if (type == 2) { // 1:表示为请选择游戏分区页面 2:请选择游戏区服页面
            adapter = new ServiceListAdapter(R.layout.single_list_item, getActivity());
            // The adapter gets a copy, so the clear() done by a search does not empty
            // district.getServers(), which an emptied search restores from.
            adapter.setItems(new ArrayList<Service>(district.getServers()));
            setTitle(getString(R.string.please_select_district_service));
        }
        setupActionBar();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        searchEdit.addTextChangedListener(this);
        ViewUtil.getParentView(searchEdit).setVisibility(View.VISIBLE);
        try {
            // The DAOs are fetched after the request is sent, and taskCallBack, onItemClick and
            // the search all use them. If getDao throws, they stay null and the error is only
            // printed.
            districtDao = DatabaseHelper.getHelper(getActivity()).getDao(District.class);
            serviceDao = DatabaseHelper.getHelper(getActivity()).getDao(Service.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void taskCallBack(ChildResponse<DistrictService> response) {
        // Only type 1 stores anything; for type 2 the callback just refreshes the adapter. For
        // each carrier its districts are written in one transaction, then each district's servers
        // in another.
        if (type == 1) { // 说明为请选择游戏分区页面
            carriers = response.getData().getCarriers();
            for (Carrieroperator carrieroperator : carriers) {
                PrivotoTransaction.transaction(DatabaseHelper.getHelper(getActivity()).getConnectionSource(), districtDao,
                        carrieroperator.getGroups());
                for (District district : carrieroperator.getGroups()) {
                    for (Service service : district.getServers()) {
                        // Each server gets its district's groupid before it is saved, because
                        // onItemClick and the search load servers by eq("groupid", …).
                        service.setGroupid(district.getGroupid());
                    }
                    PrivotoTransaction.transaction(DatabaseHelper.getHelper(getActivity()).getConnectionSource(), serviceDao, district.getServers());
                }
                // setItems is called once per carrier, in response order. The carrier shown last
                // is kept, so an emptied search shows its districts again. The adapter gets a copy,
                // since clearing it for a search empties the list it holds.
                adapter.setItems(new ArrayList<District>(carrieroperator.getGroups()));
                this.carrieroperator = carrieroperator;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (type == 1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("game", game);
            // The next screen receives the game, type 2 and the tapped district with its servers.
            bundle.putSerializable("type", 2);// 将type赋为2,进入区服选择页面
            District district = (District) adapter.getItem(position);
            try {
                // 从数据库获取district
                District districtItem = districtDao.queryBuilder().where().eq("groupid", district.getGroupid())
                        .queryForFirst();
                long districtId = districtItem.getId();
                List<Service> serviceList = serviceDao.queryBuilder().where().eq("groupid", district.getGroupid())
                        .query();
                district.setServers(serviceList);
                Logger.error(this, "########selectPosition########" + districtId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Without a server list on the district, nothing is launched.
            if (district == null || district.getServers() == null) {
                return;
            }
            bundle.putSerializable("district", district);
            // Request code 1 is the one onActivityResult checks before forwarding the chosen
            // server.
            SimpleActivity.launchFragmentForResult(this, DistrictSelectFragment.class.getName(), 1, bundle);
        } else if (type == 2) {
            // Example: tapping server "S2" in group "G1" returns groupid and groupname from the
            // passed district and serverid and servername from the tapped Service.
            Service service = (Service) adapter.getItem(position);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            DistrictServiceItem districtServiceItem = new DistrictServiceItem();
            districtServiceItem.setGroupid(district.getGroupid());
            districtServiceItem.setGroupname(district.getGroupname());
            districtServiceItem.setServerid(service.getServerid());
            districtServiceItem.setServername(service.getServername());
            bundle.putSerializable("district", districtServiceItem);
            intent.putExtra("bundle", bundle);
            // The type 1 screen that launched this one receives this result in onActivityResult.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK on request 1 is forwarded. Backing out of the server list returns a
        // different code, so the district list stays open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (type == 1) {
                getActivity().setResult(Activity.RESULT_OK, intent); // 点击区服，直接返回给上个界面
                getActivity().finish();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * An empty box restores the full list: the last carrier's districts for type 1, or the passed
     * district's servers for type 2. Other text becomes a substring LIKE: typing "east" queries
     * groupname LIKE "%east%".
     */
    @Override
    public void afterTextChanged(Editable editable) {
        try {
            if (editable.length() == 0) {
                if (type == 1) {// 如果为区服搜索
                    if (carrieroperator != null) {
                        adapter.clear();
                        adapter.setItems(new ArrayList<District>(carrieroperator.getGroups()));
                        adapter.notifyDataSetChanged();
                    }
                } else if (district != null) {
                    adapter.clear();
                    adapter.setItems(new ArrayList<Service>(district.getServers()));
                    adapter.notifyDataSetChanged();

                }
            } else {
                // The district search is not limited to one carrier, so it matches every stored
                // district whose groupname contains the text.
                List<District> districtList = districtDao.queryBuilder().where().like("groupname",
                        "%" + editable.toString() + "%").query();
                if (type == 1) {// 如果为区服搜索
                    for (District districtTemp : districtList) {
                        // Each matched district gets its servers attached, as onItemClick expects
                        // a server list on the tapped item.
                        List<Service> serviceList = serviceDao.queryBuilder().where()
                                .eq("groupid", districtTemp.getGroupid()).query();
                        districtTemp.setServers(serviceList);
                    }
                    // With no match a toast is shown, but the list is still cleared and so appears
                    // empty.
                    if (districtList.size() == 0) {
                        ToastUtil.showToast(getString(R.string.search_empty));
                    }
                    adapter.clear();
                    adapter.setItems(districtList);
                } else {
                    // Type 2 searches only servers sharing the current district's groupid, for
                    // example groupid = "G1" AND servername LIKE "%east%".
                    List<Service> serviceList = serviceDao.queryBuilder().where()
                            .eq("groupid", district.getGroupid()).and()
                            .like("servername", "%" + editable.toString() + "%").query();
                    adapter.clear();
                    if (serviceList.size() == 0) {
                        ToastUtil.showToast(getString(R.string.search_empty));
                    }
                    adapter.setItems(serviceList);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (SQLException e) {
        }
    }
}
