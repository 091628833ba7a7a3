/*
 * Shows one game's Apple goods in a pull-to-refresh list driven by AppleGoodsTask, which loads the
 * list and also serves as its refresh listener. GoodsSortTask runs in initData and reports to
 * taskCallBack, which stores the carriers and faces that the filter dialogs list. Each sort or
 * filter change sets a field on the shared goodsTask and then calls onHeaderRefresh, so the task
 * keeps the sort and both filters together and every reload applies all of them. A goods row
 * becomes a Face and opens the order screen.
 */
package com.privoto.android.seeo.ui.activity.goods;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Carrieroperator;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.bean.FaceCarrieroperator;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.Goods;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.goods.AppleGoodsTask;
import com.privoto.android.seeo.net.task.goods.GoodsSortTask;
import com.privoto.android.seeo.ui.activity.order.GenerateOrderActivity;
import com.privoto.android.seeo.ui.adapter.charge.GoodsAdapter;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshListView;
import com.valsavel.salvage.widget.pulltorefresh.RefreshInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods list of the Apple mobile game in the "bundle" extra, sorted by price and filtered by
 * carrier and face. A goods item opens GenerateOrderActivity with the game, the goods and a Face
 * made from the goods.
 */
public class AppleGoodsListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnTaskCallBackListener<ChildResponse<FaceCarrieroperator>> {

    private Game game;
    private AppleGoodsTask goodsTask;
    private TextView sortText;
    /**
     * Both lists start empty, so a dialog opened before taskCallBack offers only the "all" entry.
     */
    private List<Carrieroperator> carriers = new ArrayList<Carrieroperator>();
    private List<Face> faces = new ArrayList<Face>();
    /**
     * Null until the first sort tap, which turns it into "asc"; later taps alternate desc, asc,
     * desc.
     */
    private String sortFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apple_goods_list);
        enableHomeAsUp();
    }

    @Override
    protected void initViews() {
        sortText = findView(R.id.apple_goods_sort);
        sortText.setOnClickListener(this);
        findViewById(R.id.apple_goods_carrier).setOnClickListener(this);
        findViewById(R.id.apple_goods_face).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Requires a "bundle" extra holding a Game under "game"; the title, the adapter and both
        // tasks are built from it.
        game = (Game) getIntent().getBundleExtra("bundle").getSerializable("game");
        setTitle(game.getName());
        PullToRefreshListView listView = findView(R.id.pulltorefreshlistview);
        GoodsAdapter adapter = new GoodsAdapter(R.layout.item_apple_goods, game);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        goodsTask = new AppleGoodsTask(game, listView, adapter, new RefreshInfo());
        listView.setOnRefreshListener(goodsTask);
        // Loads the first page at once rather than waiting for a pull.
        goodsTask.onHeaderRefresh();
        MsgService.send(new Msg(), new GoodsSortTask(game, Gtid.ios_charge, this));
    }

    @Override
    public void taskCallBack(ChildResponse<FaceCarrieroperator> response) {
        // A failed face request still leaves the carriers that did arrive.
        if (response.getData().getCarrieroperators() != null) {
            carriers = response.getData().getCarrieroperators();
        }
        if (response.getData().getFaces() != null) {
            faces = response.getData().getFaces();
        }
        // validate is only reached for a failed response, after any lists that arrived have been
        // kept.
        if (!ClientResponseValidate.isSuccess(response)) {
            ClientResponseValidate.validate(response);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.apple_goods_sort) {
            sortFlag = "asc".equals(sortFlag) ? "desc" : "asc";
            sortText.setText("asc".equals(sortFlag) ? R.string.apple_goods_sort_asc : R.string.apple_goods_sort_desc);
            // Sorting is only ever by price; only the direction changes.
            goodsTask.setSortField("price");
            goodsTask.setSortFlag(sortFlag);
            goodsTask.onHeaderRefresh();
        } else {
            boolean carrier = v.getId() == R.id.apple_goods_carrier;
            // One extra slot holds the "all" entry at index 0, so with 3 carriers the array has 4
            // names and names[i] is carrier i - 1.
            String[] names = new String[(carrier ? carriers.size() : faces.size()) + 1];
            names[0] = getString(R.string.apple_goods_all);
            for (int i = 1; i < names.length; i++) {
                names[i] = carrier ? carriers.get(i - 1).getCarrierName() : faces.get(i - 1).getTitle();
            }
            // The tapped view itself becomes the label whose text the dialog replaces, so it must
            // be a TextView.
            showChoices((TextView) v, names);
        }
    }

    /**
     * The first choice clears the filter of the tapped label.
     */
    private void showChoices(final TextView label, final String[] names) {
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                label.setText(names[which]);
                if (label.getId() == R.id.apple_goods_carrier) {
                    // Choice k maps to carriers.get(k - 1), the same offset used when onClick
                    // built the names.
                    goodsTask.setCarrierId(which == 0 ? null : carriers.get(which - 1).getCarrierId());
                } else {
                    goodsTask.setPriceIds(which == 0 ? null : faces.get(which - 1).getPriceId());
                }
                // Reloads from the top with the new filter and whatever sort is already set on the
                // task.
                goodsTask.onHeaderRefresh();
            }
        }).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header and footer rows of the list carry no goods.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof Goods)) {
            return;
        }
        Goods goods = (Goods) item;
        // GenerateOrderActivity and its order form read the price, count, limit and title from the face.
        Face face = new Face();
        face.setGoodsid(goods.getGoodsId());
        face.setTitle(goods.getTitle());
        face.setPrice(goods.getPrice());
        face.setPriceId(goods.getPriceId());
        face.setCarrierid(goods.getCarrierId());
        face.setCarriername(goods.getCarrierName());
        // The goods' stock serves as the face's buy limit.
        face.setBuylimit(goods.getStock());
        Bundle bundle = new Bundle();
        bundle.putSerializable("game", game);
        bundle.putSerializable("goods", goods);
        bundle.putSerializable("face", face);
        start(this, GenerateOrderActivity.class, bundle);
    }
}
