/*
 * Appends up to two lines to the end of an item's tooltip, leaving existing lines as they are. The
 * first is a grey weight line, added when WeightHandler reports a positive slot weight. The
 * second, for ArmorItem stacks only, is a red line showing WeightHandler's speed-penalty fraction
 * as a negative whole percentage.
 */
package com.mellerex.vantagetaczcompat.client;

import com.mellerex.vantagetaczcompat.handler.WeightHandler;

import java.text.DecimalFormat;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 为具有配重属性的物品在 Tooltip 中显示重量信息。
 * <p>
 * 显示格式：
 * <ul>
 *   <li>所有带配重的物品：{@code 重量：X.X}</li>
 *   <li>盔甲额外显示：{@code -X% 移动速度}</li>
 * </ul>
 * <p>
 * 信息追加在 Tooltip 末尾，其他 Tooltip 内容不变。
 * 重量为 0 的物品不显示重量行。
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "vantagetaczcompat", value = Dist.CLIENT)
public final class WeightTooltipHandler {

    /**
     * One decimal place, so a weight of 3.14 shows as "3.1".
     */
    private static final DecimalFormat WEIGHT_FORMAT = new DecimalFormat("0.0");
    private static final DecimalFormat PERCENT_FORMAT = new DecimalFormat("0");

    private WeightTooltipHandler() {}

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) return;

        float weight = WeightHandler.getSlotWeight(stack);
        // ── 配重行 ──
        if (weight > 0) {
            // The formatted number is passed as an argument to the translated weight text.
            Component weightLine = Component.m_237110_(
                    "tooltip.vantagetaczcompat.weight",
                    Component.m_237113_(WEIGHT_FORMAT.format(weight))
            ).m_130940_(ChatFormatting.GRAY);
            event.getToolTip().add(weightLine);
        }

        // ── 盔甲速度减益（仅盔甲）──
        Item item = stack.m_41720_();
        // Only ArmorItem instances get a penalty line. Other items with weight show the weight
        // line alone.
        if (item instanceof ArmorItem) {
            float penalty = WeightHandler.getArmorSpeedPenaltyPercent(stack);
            if (penalty > 0) {
                // The penalty is a fraction. For example, 0.15 × 100 formats to "15", parses to 15
                // and shows as "-15% ".
                int percent = Integer.parseInt(PERCENT_FORMAT.format(penalty * 100));
                MutableComponent penaltyLine = Component.m_237113_("-" + percent + "% ")
                        .m_7220_(Component.m_237115_("tooltip.vantagetaczcompat.move_speed"))
                        .m_130940_(ChatFormatting.RED);
                event.getToolTip().add(penaltyLine);
            }
        }
    }
}
