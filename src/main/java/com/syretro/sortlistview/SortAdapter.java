package com.syretro.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vstc.device.smart.R;

/**
 * The brands (or, after a model search, the models) of remote controls, sorted by letter, with
 * the letter shown over the first entry of each letter. A tap hands the kind of remote (given
 * with isRZI) and the brand to the owner's select(), which starts learning its keys.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * The owner of the list: select() gets the tapped brand; OnShow and dismiss show and close
     * its progress dialog while keys are learned.
     */
    public interface OnShowDialogCallback {
        void OnShow();

        void dismiss(boolean isMultiStudy);

        void select(String typeSelect, String nameSelect);
    }

    private final Context context;
    private List<SortModel> list = new ArrayList<SortModel>();
    private String remoteType;
    private OnShowDialogCallback callback;

    public SortAdapter(Context context, OnShowDialogCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Sets the kind of remote ("Tv", "Air" ...) passed on with each tap; the camera (did, pwd)
     * that learns the keys is the owner's.
     */
    public void isRZI(String did, String pwd, String remoteType) {
        this.remoteType = remoteType;
    }

    public void setOnShowDialogCallback(OnShowDialogCallback callback) {
        this.callback = callback;
    }

    /** Shows list (a copy); mac, the infrared device the list is for, is the owner's. */
    public void setDate(List<SortModel> list, long mac) {
        this.list = list == null ? new ArrayList<SortModel>() : new ArrayList<SortModel>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SortModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.syretro_sort_list_item, parent, false);
            holder = new ViewHolder();
            holder.catalog = (TextView) view.findViewById(R.id.catalog);
            holder.title = (TextView) view.findViewById(R.id.title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final SortModel model = list.get(position);
        String letter = model.getSortLetters();
        if (letter != null && letter.length() > 0 && position == getPositionForSection(letter.charAt(0))) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(letter);
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        holder.title.setText(model.isModel() ? model.getLibNumber() : model.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.select(remoteType, model.isModel() ? model.getFactoryName() : model.getName());
                }
            }
        });
        return view;
    }

    @Override
    public Object[] getSections() {
        return SideBar.LETTERS;
    }

    /** The first position whose sort letter starts with section, or -1. */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            String letter = list.get(i).getSortLetters();
            if (letter != null && letter.length() > 0 && Character.toUpperCase(letter.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    public int getPositionForSection(char section) {
        return getPositionForSection((int) Character.toUpperCase(section));
    }

    @Override
    public int getSectionForPosition(int position) {
        String letter = list.get(position).getSortLetters();
        return letter == null || letter.length() == 0 ? -1 : Character.toUpperCase(letter.charAt(0));
    }

    static class ViewHolder {
        TextView catalog;
        TextView title;
    }
}
