/*
 * Binds a list of GraphHopper route instructions to RecyclerView rows, each with an icon TextView
 * and a message TextView. onBindViewHolder picks the row style from the instruction's sign. Left
 * and right turns of any sharpness, and straight-on steps, get a glyph and a distance message.
 * Finish and start rows get a badge and fixed text. Every other sign falls through to a plain
 * distance message. Row clicks go through the holder to the AdapterView listener given at
 * construction, along with the row's adapter position.
 */
package com.zalmevex.mapbox.navigation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.graphhopper.util.Instruction;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.navigation.activity.NavigationResultActivity;

import java.util.List;

/**
 * Shows one row per route instruction. Turns and going straight get an icon glyph from string
 * resources on white, while the end and start rows get a short text badge on a coloured drawable;
 * other steps get a blank icon.
 */
public class NavigationResultAdapter extends RecyclerView.Adapter<NavigationResultAdapter.NavigationResultHolder>{

    private Context context;
    /**
     * Read directly on every bind and count, so after changing the list the caller must notify the
     * adapter for the rows to refresh.
     */
    private List<Instruction> instructionList;
    /**
     * Handed to every holder made in onCreateViewHolder and called from
     * NavigationResultHolder.onClick, so a null listener makes any row click throw a
     * NullPointerException.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public NavigationResultAdapter(Context c, List<Instruction> list, AdapterView.OnItemClickListener listener) {
        context = c;
        instructionList = list;
        onItemClickListener = listener;
    }

    @Override
    public NavigationResultHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null root keeps the views but drops the item layout's own root layout
        // params, so the layout manager's defaults size the row.
        return new NavigationResultHolder(View.inflate(context, R.layout.map_sdk_navigation_result_item, null),onItemClickListener);
    }

    @Override
    public void onBindViewHolder(NavigationResultHolder navigationResultHolder, int i) {
        Instruction instruction = instructionList.get(i);
        int sign = instruction.getSign();
        // Purely numeric names are ids rather than street names and are not shown
        boolean hasName = true;
        try {
            // Any parse failure, including an empty name, leaves hasName true; e.g. "10293" parses
            // and is hidden, while a street name throws and is kept.
            Long.parseLong(instruction.getName());
            hasName = false;
        } catch (Exception e) {
        }
        if (sign == Instruction.TURN_SHARP_LEFT || sign == Instruction.TURN_LEFT || sign == Instruction.TURN_SLIGHT_LEFT) {
            navigationResultHolder.icon.setText(context.getString(R.string.icon_turn_left));
            // setTextSize without a unit is in sp; glyph rows use 25 and badge rows 15, so each
            // branch sets its own size for reused holders.
            navigationResultHolder.icon.setTextSize(25);
            navigationResultHolder.icon.setTextColor(Color.BLACK);
            // White is set explicitly to replace a coloured badge drawable left behind when this
            // holder was last bound to a start or finish row.
            navigationResultHolder.icon.setBackgroundColor(Color.WHITE);
            StringBuilder message = new StringBuilder();
            // Math.floor returns a double, so a distance of 120.7 is written as "120.0" before the
            // unit text.
            message.append(Math.floor(instruction.getDistance()))
                    .append("米后  左转进入");
            if (hasName) {
                message.append(instruction.getName());
            }
            navigationResultHolder.message.setText(message.toString());
        } else if (sign == Instruction.TURN_SHARP_RIGHT || sign == Instruction.TURN_RIGHT || sign == Instruction.TURN_SLIGHT_RIGHT) {
            navigationResultHolder.icon.setText(context.getString(R.string.icon_turn_right));
            navigationResultHolder.icon.setTextSize(25);
            navigationResultHolder.icon.setTextColor(Color.BLACK);
            navigationResultHolder.icon.setBackgroundColor(Color.WHITE);
            StringBuilder message = new StringBuilder();
            message.append(Math.floor(instruction.getDistance()))
                    .append("米后  右转进入");
            if (hasName) {
                message.append(instruction.getName());
            }
            navigationResultHolder.message.setText(message.toString());
        } else if (sign == Instruction.CONTINUE_ON_STREET) {
            navigationResultHolder.icon.setText(context.getString(R.string.icon_continue_on_street));
            navigationResultHolder.icon.setTextSize(25);
            navigationResultHolder.icon.setTextColor(Color.BLACK);
            navigationResultHolder.icon.setBackgroundColor(Color.WHITE);
            StringBuilder message = new StringBuilder();
            // Straight-on puts the verb first and the distance after it, unlike the turn messages.
            message.append("直行  ")
                    .append(Math.floor(instruction.getDistance()))
                    .append("米进入");
            if (hasName) {
                message.append(instruction.getName());
            }
            navigationResultHolder.message.setText(message.toString());
        } else if (sign == Instruction.FINISH) {
            // The finish row ignores distance and name; only the sign decides its text.
            navigationResultHolder.icon.setText("终");
            navigationResultHolder.icon.setTextSize(15);
            navigationResultHolder.icon.setTextColor(Color.WHITE);
            navigationResultHolder.icon.setBackgroundResource(R.drawable.shape_navigation_icon_red_bg);
            navigationResultHolder.message.setText("到达终点");
        } else if (sign == NavigationResultActivity.START) {
            // START is a sign value defined by NavigationResultActivity, not by Instruction, and
            // it is tested only after all the Instruction signs above have failed to match.
            navigationResultHolder.icon.setText("起");
            navigationResultHolder.icon.setTextSize(15);
            navigationResultHolder.icon.setTextColor(Color.WHITE);
            navigationResultHolder.icon.setBackgroundResource(R.drawable.shape_navigation_icon_blue_bg);
            navigationResultHolder.message.setText("从起点出发");
        } else {
            // Other signs (keep left or right, roundabouts, via points) have no icon of their own;
            // the row is still written in full, so a reused row shows nothing of an earlier step.
            navigationResultHolder.icon.setText("");
            navigationResultHolder.icon.setBackgroundColor(Color.WHITE);
            navigationResultHolder.message.setText(Math.floor(instruction.getDistance()) + "米后  进入"
                    + (hasName ? instruction.getName() : ""));
        }

    }

    @Override
    public int getItemCount() {
        // One row per instruction, with no header or footer rows.
        return instructionList.size();
    }

    public class NavigationResultHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView icon;
        public TextView message;
        public AdapterView.OnItemClickListener onItemClickListener;

        public NavigationResultHolder(View itemView,AdapterView.OnItemClickListener listener) {
            super(itemView);
            onItemClickListener = listener;
            // The whole row is the click target, and it is bound once here, so rebinding does not
            // add listeners.
            itemView.setOnClickListener(this);
            icon = itemView.findViewById(R.id.next_part);
            message = itemView.findViewById(R.id.message);
        }

        @Override
        public void onClick(View v) {
            // The parent argument is always null, so listeners must use only the view and
            // position. getAdapterPosition can be RecyclerView.NO_POSITION if the row is clicked
            // while it is being removed.
            onItemClickListener.onItemClick(null,v,getAdapterPosition(),getItemId());
        }
    }
}
