/*
 * Lists part names, each with a checkbox, and reports every tick change to PartsClaimListener with
 * the part string, its position and the new state. Tick state is kept in tickedParts by position
 * rather than in the views, because RecyclerView reuses holders for other rows. Tapping the row's
 * layout flips the checkbox, which goes through the same change listener as tapping the box
 * itself.
 */
package com.evnenix;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rey.material.widget.CheckBox;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.models.LocalModel;

import java.util.ArrayList;

public class MyPartsAdapter extends RecyclerView.Adapter<MyPartsAdapter.MyPartsAdapterViewHolder> {

    private ArrayList<String> myPartsList;
    private PartsClaimListener partsClaimListener;
    /**
     * SparseBooleanArray.get returns false for a missing key, so rows that were never ticked start
     * unticked.
     */
    private SparseBooleanArray tickedParts = new SparseBooleanArray();
    public LocalModel localModel = AppEventsController.getInstance().getModelFacade().getLocalModel();

    public MyPartsAdapter(ArrayList<String> items,PartsClaimListener listener){
        myPartsList = items;
        partsClaimListener = listener;
    }

    @Override
    public MyPartsAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.parts_list_to_be_raplaced, viewGroup, false);
        return new MyPartsAdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyPartsAdapterViewHolder bookingsViewHolder, final int position) {
        String name = myPartsList.get(position);
        bookingsViewHolder.partsName.setText(name);
        // A reused holder may show another row's tick: its listener is dropped and this row's
        // own tick is shown before the listener below is set.
        bookingsViewHolder.partcheck.setOnCheckedChangeListener(null);
        bookingsViewHolder.partcheck.setChecked(tickedParts.get(position));

        bookingsViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This only flips the checkbox and leaves recording and reporting the change to
                // the change listener set below.
                if(bookingsViewHolder.partcheck.isChecked()){

                    bookingsViewHolder.partcheck.setChecked(false);

                }else {

                    bookingsViewHolder.partcheck.setChecked(true);
                }


            }
        });

        bookingsViewHolder.partcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Recorded before the callback so a later rebind of this position shows the tick;
                // e.g. ticking row 2 stores 2 as true, and scrolling back restores it.
                tickedParts.put(position, isChecked);
                partsClaimListener.onPartAdded(myPartsList.get(position),position,isChecked);
            }
        });

    }

    @Override
    public int getItemCount() {
        return myPartsList.size();
    }

    public class MyPartsAdapterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(v) has set itemView, so these lookups see the
         * inflated row.
         */
        TextView partsName = (TextView) itemView.findViewById(R.id.parts_to_be_replaced);
        CheckBox partcheck = (CheckBox) itemView.findViewById(R.id.part_checked_box);
        LinearLayout linearLayout;

        public MyPartsAdapterViewHolder(View v) {
            super(v);
            // The background colour is parsed and applied once per holder, not on each bind.
            partcheck.setBackgroundColor(Color.parseColor("#DB203B"));
            linearLayout = (LinearLayout) itemView.findViewById(R.id.text_to_checkbox);
        }
    }

    public interface PartsClaimListener{
        public void onPartAdded(String partId,int position,boolean status);
    }
}
