package com.privoto.android.seeo.ui.adapter.charge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.listener.Hook;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.ui.adapter.BaseRecyclerAdapter;
import com.privoto.android.seeo.ui.adapter.BaseViewHolder;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.decimal.DecimalUtils;
import com.valsavel.salvage.widget.pulltorefresh.RefreshHelper;

/**
 * Binds Face items into RecyclerView rows that each carry a radio button, and tracks which row
 * shows as checked. Before any click, bindData checks the row whose price id matches the Face
 * given to the constructor. While binding, each Face records its own position and is set as the
 * row's tag. A click reads that position back into selectedPosition and rebinds the whole list.
 * The outside click listener runs before the selection changes.
 */
public class FaceAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

    private Hook callback;

    private Context context;
    private String discountUnit;
    private View.OnClickListener clickListener;

    /**
     * -1 means no row has been clicked yet, and bindData then falls back to matching the price id
     * against selectedFace.
     */
    private int selectedPosition=-1;
    private Face selectedFace;


    public FaceAdapter(int layoutId, Game game, View.OnClickListener clickListener,Hook callback, Face selectedFace) {
        super(layoutId, new RefreshHelper(), false);
        this.callback = callback;

        // The application context is used only to read the discount unit string here.
        context = SalvageApplication.getAppContext();
        discountUnit = context.getString(R.string.zhe);
        this.clickListener = clickListener;
        this.selectedFace = selectedFace;
    }

    @Override
    protected BaseViewHolder newViewHolder(View view) {
        return createFaceViewHolder(view);
    }

    protected FaceViewHolder createFaceViewHolder(View view) {
        FaceViewHolder viewHolder = new FaceViewHolder(view);
        viewHolder.selectView = (RadioButton) view.findViewById(R.id.charge_attach_select);
        // Rows whose layout lacks the select button get a holder with null fields; bindData tests
        // the same field and skips filling such rows.
        if (viewHolder.selectView!=null) {
            viewHolder.titleView = (TextView) view.findViewById(R.id.charge_attach_name);
            viewHolder.discountView = (TextView) view.findViewById(R.id.charge_attach_discount);
            viewHolder.selectView = (RadioButton) view.findViewById(R.id.charge_attach_select);
            viewHolder.detailView = (TextView) view.findViewById(R.id.charge_attach_name_detail);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Both onBindViewHolder overloads route to bindData, so rows bind the same way whichever
        // entry point the base class uses.
        bindData((FaceViewHolder) vh, position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder vh, int position) {
        bindData((FaceViewHolder) vh, position);
    }

    public void bindData(FaceViewHolder viewHolder, int position) {
        // The base class binding runs first, then the face fields are filled.
        super.onBindViewHolder(viewHolder, position);
        Face face = (Face) getItem(position);
        if (viewHolder.selectView!=null) {
            viewHolder.selectView.setTag(position);
            // Checked when this row was clicked or, before any click, its price id equals the
            // preselected face's.
            if(selectedPosition==position||(selectedPosition==-1&&selectedFace!=null&&face.getPriceId().equals(selectedFace.getPriceId()))){
                viewHolder.selectView.setChecked(true);
            }else{
                viewHolder.selectView.setChecked(false);
            }
            viewHolder.titleView.setText(face.getTitle());
            viewHolder.discountView.setText(DecimalUtils.format2(DecimalUtils.multiply2(face.getDiscount(),1.0))+discountUnit);
            // The position must be rewritten on every bind, because onClick reads it from the Face
            // stored in the tag and rows move when the data changes.
            face.setPosition(position);
            viewHolder.itemView.setTag(face);
            // Every row shares this adapter as its click listener.
            viewHolder.itemView.setOnClickListener(this);
            viewHolder.titleView.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        // The outside listener sees the click while the old row still shows as checked.
        clickListener.onClick(v);
        selectedPosition = ((Face)v.getTag()).getPosition();
        // A full rebind is needed because each row recomputes its checked state in bindData, which
        // unchecks the old row and checks the new one.
        notifyDataSetChanged();
    }
    /**
     * Passing -1 returns to price id matching; nothing is redrawn until the data set is next
     * notified.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }
}
