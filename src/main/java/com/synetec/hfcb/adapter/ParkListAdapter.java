/*
 * Backs a nearby-places list that mixes parks and landmarks in one ListView, with distances shown
 * in approximate metres. setArrayList takes the mixed item list together with the landmark types,
 * which are needed to pick each landmark's icon, and then redraws. getView branches on each item's
 * runtime class. Parks choose an icon and a free-count display by their free flag. Landmarks
 * switch between a used layout with counts and an unused layout with an address, then scan the
 * types to set the icon. Both kinds share one row layout and one HolderView, reused through the
 * view tag.
 */
package com.synetec.hfcb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.hfcb.R;
import com.synetec.hfcb.beans.LandMark;
import com.synetec.hfcb.beans.LandMarkType;
import com.synetec.hfcb.beans.Park;

import java.util.ArrayList;

/**
 * Backs a mixed list of Park and LandMark items held in allList. parkList and landMarkList are
 * never read here.
 */
public class ParkListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Park> parkList = null;
    private ArrayList<LandMark> landMarkList = null;
    private ArrayList<Object> allList = null;
    /**
     * Must be set before any landmark row is bound, since getView loops over it for every
     * landmark.
     */
    private ArrayList<LandMarkType> landMarkTypes=null;

    public ParkListAdapter(Context context) {
        mContext = context;
    }

    /**
     * allList must hold only Park and LandMark objects, because getView casts anything that is not
     * a Park to LandMark.
     */
    public void setArrayList(ArrayList<Object> allList, ArrayList<LandMarkType> landMarkTypes) {
        this.allList = allList;
        this.landMarkTypes=landMarkTypes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return allList == null ? 0 : allList.size();
    }

    @Override
    public Object getItem(int position) {
        return allList == null ? null : allList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Object obj = allList.get(position);
        HolderView holderView = null;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = View.inflate(mContext, R.layout.item_park_list_layout, null);
            holderView.diatanceTextView = (TextView) convertView.findViewById(R.id.distanceText);
            holderView.freeLayout = (LinearLayout) convertView.findViewById(R.id.nowLayout);
            holderView.freeTextView = (TextView) convertView.findViewById(R.id.parkNowTxt);
            holderView.parkNameTextView = (TextView) convertView.findViewById(R.id.parkName);
            holderView.parkTypeImageView = (ImageView) convertView.findViewById(R.id.imageType);
            holderView.zongzi = (TextView) convertView.findViewById(R.id.zongzi);
            holderView.totalTextView = (TextView) convertView.findViewById(R.id.totalTxt);
            holderView.ll_addr = (LinearLayout) convertView.findViewById(R.id.ll_addr);

            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // Because one row layout serves both kinds, each branch sets the visibility of the free
        // block and total label itself. This overwrites whatever the previous item left in a
        // recycled row.
        if (obj instanceof Park) {
            Park park = (Park) obj;
            // An isFree of 1 hides the free-count block and uses the first icon. Any other value
            // shows the remaining count and the second icon. The total label stays visible in both
            // cases.
            if(park.getIsFree()==1){
                holderView.freeLayout.setVisibility(View.GONE);
                holderView.zongzi.setVisibility(View.VISIBLE);
                holderView.parkTypeImageView.setImageResource(R.drawable.list_1);
            }else{
                holderView.freeLayout.setVisibility(View.VISIBLE);
                holderView.zongzi.setVisibility(View.VISIBLE);
                holderView.freeTextView.setVisibility(View.VISIBLE);
                holderView.freeTextView.setText(park.getParkNow());
                holderView.parkTypeImageView.setImageResource(R.drawable.list_2);
            }
            holderView.parkNameTextView.setText(park.getParkName());
            // For example, a distance of 350 is shown as "约350米".
            holderView.diatanceTextView.setText("约"+park.getDistance()+"米");
            holderView.totalTextView.setText(park.getParkTotal());


        } else {
            LandMark landMark = (LandMark) obj;
            if (landMark.isUsed()) {
                // 已使用地标（显示剩余车位和专用图标）
                holderView.freeLayout.setVisibility(View.VISIBLE);
                holderView.freeTextView.setVisibility(View.VISIBLE);
                holderView.freeTextView.setText(landMark.getParkNow());
                holderView.parkNameTextView.setText(landMark.getName());
                holderView.zongzi.setVisibility(View.VISIBLE);
                holderView.totalTextView.setText(landMark.getParkTotal());
                holderView.diatanceTextView.setText("约"+landMark.getDistance()+"米");
            } else
            {
                // 未使用地标（不显示剩余车位，显示地址）
                holderView.freeLayout.setVisibility(View.GONE);
                holderView.freeTextView.setVisibility(View.GONE);
                holderView.parkNameTextView.setText(landMark.getName());
                holderView.zongzi.setVisibility(View.GONE);
                // The total field is reused to show the address, as "地址：" followed by the address
                // text, while the total label is hidden.
                holderView.totalTextView.setText("地址："+landMark.getAddr());
                holderView.diatanceTextView.setText("约"+landMark.getDistance()+"米");
            }
            // Each type whose id equals the landmark's type id sets the icon. A used landmark gets
            // the fixed drawable and an unused one gets its type's own drawable. If several types
            // match, the last one wins. getTypeId must be non-null because equals is called on it.
            for(int i=0;i<landMarkTypes.size();i++){
                if(landMark.getTypeId().equals(landMarkTypes.get(i).getId())){
                    if(landMark.isUsed()){
                        Drawable drawable = this.mContext.getResources().getDrawable(R.drawable.yintai_huaihe_icon);
                        holderView.parkTypeImageView.setImageDrawable(drawable);
                    }else{
                        Drawable dra = landMarkTypes.get(i).getDra();
                        holderView.parkTypeImageView.setImageDrawable(dra);
                    }
                }
            }

        }

        return convertView;
    }

    class HolderView {
        TextView parkNameTextView;
        TextView totalTextView;
        ImageView parkTypeImageView;
        LinearLayout freeLayout;
        TextView freeTextView;
        TextView diatanceTextView;
        LinearLayout ll_addr;
        TextView zongzi;
    }
}
