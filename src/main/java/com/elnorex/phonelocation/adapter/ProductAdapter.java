/*
 * Shows purchasable products in a RecyclerView and lets the user pick one. Selection lives in two
 * places: each ProductVO's checked flag, which picks the row background, and the checkedProduct
 * field, which callers read through getCheckedProduct. A row tap clears all flags, sets the tapped
 * one and redraws every row. Each row lists the product's features one per line, with a
 * struck-through old price and the current price.
 */
package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.Linq;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    public ProductVO getCheckedProduct() {
        return checkedProduct;
    }

    /**
     * Sets only the field. No item's checked flag changes and nothing is redrawn, so row
     * backgrounds still follow the flags.
     */
    public ProductAdapter setCheckedProduct(ProductVO checkedProduct) {
        this.checkedProduct = checkedProduct;
        return this;
    }

    /**
     * Set by a row tap to the tapped item, whose flag is then the only true one. It is null until
     * a tap or a call to setCheckedProduct.
     */
    private ProductVO checkedProduct;

    public ProductAdapter(Context context) {
        this.context=context;
    }

    public ProductAdapter setDatas(List<ProductVO> datas) {
        this.datas = datas;
        notifyDataSetChanged();
        return this;
    }

    public List<ProductVO> getDatas() {
        return datas;
    }

    private List<ProductVO> datas;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_common_product,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder= (ViewHolder) holder;
        ProductVO item=datas.get(position);

        viewHolder.tvVipTime.setText(getProductFeatureStr(item));
        viewHolder.oldPriceTextView.setText(String.valueOf(item.getOldPrice()));
        // OR-ing the strike-through flag into the existing flags keeps the view's other paint
        // flags.
        viewHolder.oldPriceTextView.setPaintFlags(viewHolder.oldPriceTextView.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.currentPriceTextView.setText(String.valueOf(item.getPrice()));
        // Runs after the text is set, so a blank or whitespace-only old price hides the view with
        // GONE and takes no space. Any other text shows it again, which matters on a recycled row.
        visibleOrGone(viewHolder.oldPriceTextView);
        viewHolder.ll_product_wrapper.setBackgroundResource(item.isChecked()?R.drawable.yellow_s:R.drawable.yellow_n);
    }

    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView tvVipTime;
        private TextView oldPriceTextView;
        private TextView currentPriceTextView;
        private ConstraintLayout ll_product_wrapper;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ll_product_wrapper=itemView.findViewById(R.id.ll_product_wrapper);

            tvVipTime=  itemView.findViewById(R.id.tvVipTime);
            oldPriceTextView = itemView.findViewById(R.id.tv_old_price);
            currentPriceTextView = itemView.findViewById(R.id.tv_current_price);

            // A freshly inflated item view has no listener, so the holder registers itself once
            // per view.
            if(!itemView.hasOnClickListeners()){
                itemView.setOnClickListener(this);
            }

        }

        @Override
        public void onClick(View v) {
            // Clearing every flag before setting one keeps at most one item checked. The full
            // redraw updates every row's background. Until the next layout after that redraw the
            // row has no position, and a tap then is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            clearChecked();
            checkedProduct=datas.get(position);
            checkedProduct.setChecked(true);
            notifyDataSetChanged();
        }
    }

    private void visibleOrGone(TextView tv){
        if(tv.getText().toString().trim().length()==0){
            tv.setVisibility(View.GONE);
        }else{
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each feature becomes one line. An amount-limited feature takes its amount text, and this
     * wins if both limits are set. A time-limited feature becomes its length, then its unit text,
     * then 会员. A feature with neither limit yields an empty line. For example, an amount feature
     * with text A and a time feature of 12 with unit text U give "A\n12U会员".
     */
    private String getProductFeatureStr(ProductVO productVO) {
        return Linq.of(productVO.getProductFeatures()).map(x -> {
            StringBuilder builder = new StringBuilder();
            if (x.isLimitAmount()) {
                builder.append(x.getAmountDesc());
            } else if (x.isLimitExpireTime()) {
                builder.append(x.getExpireLength() + x.getExpireUnit().getDesc() + "会员");
            }
            return builder.toString();
        }).join("\n");
    }
    /**
     * A null list is skipped. Otherwise every item's flag is set false before one is set again.
     */
    private void clearChecked(){
        if(datas!=null){
            for(ProductVO productVO:datas){
                productVO.setChecked(false);
            }
        }
    }
}
