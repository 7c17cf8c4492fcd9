/*
 * Binds ImageModel items to grid thumbnails and reports taps by adapter position to one listener.
 * Each cell gets a background, a premium badge chosen from the item's premium state and the
 * adapter's isPremium flag, and a thumbnail. The thumbnail comes from a local file for in-progress
 * items that have one, and from the item's thumbnail URL through Glide otherwise. updateItems
 * replaces the list and the flag together and redraws.
 */
package com.syvilor.svgsource.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.polygono.puzzle.R;
import com.syvilor.svgsource.model.db.ImageModel;

import java.io.File;
import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When true, items in premium states 1 and 2 show no badge.
     */
    boolean isPremium;
    /**
     * A reference to the caller's list rather than a copy, so the caller's changes appear once the
     * adapter is notified.
     */
    private List<Object> items;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private Context context;

    ThumbnailAdapter(Context context, List<Object> items, boolean isPremium){
        this.isPremium = isPremium;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    @Override
    public int getItemViewType(int pos){
        if(items.get(pos) instanceof ImageModel){
            return 1000;
        }else {
            return 1001;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        int type = holder.getItemViewType();
        Bitmap itemBitmap = null;
        if(type == 1000){
            ThumbnailHolder itemHolder = (ThumbnailHolder) holder;
            final ImageModel currentItem = (ImageModel) items.get(pos);

            //si hay bg, que se muestre quieto (se quita el borde).
            if(currentItem.isInProgress()){
                // In-progress items show the image at their background URL.
                Glide.with(context)
                        .load(currentItem.getBgUrl())
                        .into(itemHolder.backgroundView);

            }
            else{
                itemHolder.backgroundView.setImageDrawable(context.getResources().getDrawable(R.drawable.grid_item_bg_border));
            }

            // For a non-premium user, state 1 shows the premium tag and state 2 shows the ads tag.
            // State 0 hides the badge.
            if(currentItem.getPremiumState() == 1 && !isPremium){
                itemHolder.premiumBadge.setVisibility(View.VISIBLE);
                itemHolder.premiumBadge.setImageDrawable(context.getResources().getDrawable(R.drawable.premium_tag));
            }
            else if(currentItem.getPremiumState() == 2 && !isPremium){
                itemHolder.premiumBadge.setVisibility(View.VISIBLE);
                itemHolder.premiumBadge.setImageDrawable(context.getResources().getDrawable(R.drawable.premium_tag_ads));
            }
            else if(currentItem.getPremiumState() == 0){
                itemHolder.premiumBadge.setVisibility(View.GONE);
            }

            String imageName = currentItem.getName();
            // The file is looked up by the image name in the app's internal files directory.
            File imageFile = new File(context.getFilesDir(), imageName);

            //si hay archivo y es un elemento inprogres, entonces muestro el thumb del file
            if(imageFile.exists() && currentItem.isInProgress()){
                Resources resources = context.getResources();
                int width = resources.getDimensionPixelSize(R.dimen.thumbnail_image_width);
                int height = resources.getDimensionPixelSize(R.dimen.thumbnail_image_height);

                final BitmapFactory.Options options =  new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // The file is decoded at full size with ARGB_8888 pixels.
                itemBitmap =  BitmapFactory.decodeFile(imageFile.getPath(), options);
                itemHolder.thumbnailView.setImageBitmap(itemBitmap);
            }
            else{
                //si no hay archivo o no hay in progres, entonces muestro el catching del svg
                Glide.with(context)
                        .load(currentItem.getThumbnailUrl())
                        .placeholder(R.drawable.broken_image)
                        .into(itemHolder.thumbnailView);
            }
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View itemView = inflater.inflate(R.layout.grid_item_thumbnail, parent, false);
        return new ThumbnailHolder(itemView);
    }

    public class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView thumbnailView;
        ImageView backgroundView;
        ImageView premiumBadge;
        ThumbnailHolder(View itemView){
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.image_thumbnail);
            premiumBadge = itemView.findViewById(R.id.premium_status);
            backgroundView = itemView.findViewById(R.id.image_background);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v){
            if(listener != null){
                // getAdapterPosition can be -1 (NO_POSITION) when the item is gone or a data
                // change is pending, so listeners must handle that value.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }

    public void updateItems(List<Object> items, boolean isPremium){
        this.isPremium = isPremium;
        this.items = items;
        // notifyDataSetChanged rebinds every visible item with the new list and flag.
        notifyDataSetChanged();
    }

}
