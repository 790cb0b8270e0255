/*
 * Shows a list of friends in a RecyclerView, one row per UserVO, each with a name, a phone number
 * and a location control. The list and a click listener are set from outside. A tap on the
 * location control hands that row's UserVO to the listener.
 */
package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<UserVO> datas;

    public void setFriendItem(FriendItem friendItem) {
        this.friendItem = friendItem;
    }

    private FriendItem friendItem;

    public FriendAdapter(Context context) {
        this.context=context;
    }

    /**
     * The list is kept by reference, not copied, and the whole list is redrawn. A null list shows
     * zero rows.
     */
    public FriendAdapter setDatas(List<UserVO> datas) {
        this.datas = datas;
        notifyDataSetChanged();
        return this;
    }

    public List<UserVO> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_friend,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder= (ViewHolder) holder;
        UserVO item=datas.get(position);

        // When the remark is null or empty, a fixed placeholder text is shown instead.
        viewHolder.tvName.setText(TextUtils.isEmpty(item.getFriendRemark())?"还未命名":item.getFriendRemark());
        viewHolder.tvPhone.setText(item.getUserName());

        // The click listener is replaced on every bind, so a recycled row always reports its
        // current item. friendItem is read at tap time, so a listener set after binding still
        // applies, and taps are ignored while none is set.
        viewHolder.tvLocation.setOnClickListener((v)->{
                if(friendItem!=null){
                        friendItem.onClick(item);
                    }
              });

    }

    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }

    /**
     * Callback for taps on a row's location control; it receives that row's UserVO.
     */
    public interface FriendItem{
        void onClick(UserVO userVO);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvLocation;
        private TextView tvName;
        private TextView tvPhone;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLocation= itemView.findViewById(R.id.tvLocation);
            tvName= itemView.findViewById(R.id.tvName);
            tvPhone= itemView.findViewById(R.id.tvPhone);
        }
    }

}
