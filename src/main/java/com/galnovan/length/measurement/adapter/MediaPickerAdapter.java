/*
 * Shows MediaModel items in a RecyclerView and lets the user toggle a selection capped at max
 * items. onBindViewHolder draws each row: the picture for image MIME types, the name otherwise,
 * and a ticked box when the item is selected. Clicks on a row go to toggle, which adds or removes
 * the item and calls the OnMaxReachedListener instead of adding once the cap is hit, then rebinds
 * that row. Selection is matched through MediaModel.equals, so it follows the Uri rather than the
 * object instance.
 */
package com.galnovan.length.measurement.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovan.length.measurement.R;
import com.galnovan.length.measurement.entity.MediaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 多媒体选择列表：点击选中或取消，最多选 max 个
 */
public class MediaPickerAdapter extends RecyclerView.Adapter<MediaPickerAdapter.Holder> {

    public interface OnMaxReachedListener {
        void onMaxReached();
    }

    /**
     * Not copied: setList clears and refills this same list, so the list passed to the constructor
     * changes too.
     */
    private final List<MediaModel> list;
    private final int max;
    /**
     * Items in the order chosen; toggle only adds while the size is below max, but the second
     * constructor preloads chosen items without checking max.
     */
    private final ArrayList<MediaModel> selected = new ArrayList<>();
    private OnMaxReachedListener onMaxReachedListener;

    public MediaPickerAdapter(List<MediaModel> list, int max) {
        this.list = list;
        this.max = max;
    }

    public MediaPickerAdapter(List<MediaModel> list, int max, List<MediaModel> chosen) {
        this(list, max);
        selected.addAll(chosen);
    }

    public void setOnMaxReachedListener(OnMaxReachedListener listener) {
        this.onMaxReachedListener = listener;
    }

    /**
     * 替换列表
     */
    public void setList(List<MediaModel> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live selection list, not a copy, so later taps keep changing what the caller
     * holds.
     */
    public ArrayList<MediaModel> getSelectedMedia() {
        return selected;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MediaModel media = list.get(position);
        // Rows with a null or non-image MIME type show only the name, and image rows clear the
        // name, so a recycled row keeps no old picture or text.
        if (media.getMimeType() != null && media.getMimeType().startsWith("image/")) {
            holder.image.setImageURI(media.getUri());
            holder.name.setText(null);
        } else {
            holder.image.setImageDrawable(null);
            holder.name.setText(media.getName());
        }
        // contains uses MediaModel.equals, so a row is ticked when any selected entry has the same
        // Uri.
        holder.chosen.setChecked(selected.contains(media));
        // The position is read from the holder at click time, so a row that moved since binding
        // still toggles the item it now shows.
        holder.itemView.setOnClickListener(v -> toggle(holder.getAdapterPosition()));
    }

    private void toggle(int position) {
        MediaModel media = list.get(position);
        // remove returns true when the item was already selected, which un-selects it; adding is
        // tried only otherwise.
        if (!selected.remove(media)) {
            // With max 3 and 3 items selected, tapping a fourth fires the listener and returns, so
            // the row is neither changed nor rebound.
            if (selected.size() >= max) {
                if (onMaxReachedListener != null) {
                    onMaxReachedListener.onMaxReached();
                }
                return;
            }
            selected.add(media);
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final CheckBox chosen;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_media);
            name = itemView.findViewById(R.id.tv_media_name);
            chosen = itemView.findViewById(R.id.cb_media_chosen);
        }
    }
}
