/*
 * Pages through a route's instructions, one centred TextView per instruction. describe() turns
 * each instruction's sign, rounded distance and name into a short Chinese phrase.
 */
package com.zalmevex.mapbox.navigation.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.graphhopper.util.Instruction;
import com.zalmevex.mapbox.navigation.activity.NavigationResultActivity;

import java.util.List;

/**
 * 路线分段翻页: 每页一条导航指令的文字说明，页序号与指令序号相同。
 */
public class NavigationResultPagerAdapter extends PagerAdapter {

    private Context context;
    private List<Instruction> instructionList;

    public NavigationResultPagerAdapter(Context context, List<Instruction> instructionList) {
        this.context = context;
        this.instructionList = instructionList;
    }

    /**
     * Lets the caller map the current page back to its instruction, because the page index equals
     * the list index.
     */
    public Instruction getInstruction(int position) {
        return instructionList.get(position);
    }

    @Override
    public int getCount() {
        return instructionList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so comparing by identity
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is built each time a page is instantiated and destroyItem removes it, so
        // views are not reused.
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setTextSize(16);
        page.setText(describe(instructionList.get(position)));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private String describe(Instruction instruction) {
        int sign = instruction.getSign();
        // The start sign is the activity's own constant, and it is checked before the GraphHopper
        // signs.
        if (sign == NavigationResultActivity.START) {
            return "从起点出发";
        }
        if (sign == Instruction.FINISH) {
            return "到达终点";
        }
        String action;
        if (sign == Instruction.TURN_SHARP_LEFT || sign == Instruction.TURN_LEFT || sign == Instruction.TURN_SLIGHT_LEFT) {
            action = "左转";
        } else if (sign == Instruction.TURN_SHARP_RIGHT || sign == Instruction.TURN_RIGHT || sign == Instruction.TURN_SLIGHT_RIGHT) {
            action = "右转";
        } else {
            // Every other sign, such as continue or a U-turn, reads as going straight.
            action = "直行";
        }
        // The distance is rounded to whole metres. For example, TURN_RIGHT over 12.6 m on "走廊"
        // reads "右转  13米  走廊".
        StringBuilder text = new StringBuilder(action)
                .append("  ")
                .append(Math.round(instruction.getDistance()))
                .append("米");
        String name = instruction.getName();
        // 纯数字的名称是编号而非路名，不显示
        if (name != null && !name.isEmpty() && !name.matches("\\d+")) {
            text.append("  ").append(name);
        }
        return text.toString();
    }
}
