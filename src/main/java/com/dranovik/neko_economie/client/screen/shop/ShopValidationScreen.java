/*
 * Draws a confirmation screen for a shop purchase or sale: a fixed 256 by 256 texture, the client
 * balance, and ten outlined buttons placed over areas painted in the texture. Eight buttons step
 * the quantity up or down by 1, 8, 32 or 64, and two confirm or cancel. Each button only sends its
 * ShopValidationMenu id through sendMenuButton. The screen stores no quantity of its own; the
 * tooltip reads getQuantity and isShowSellOnly from the menu. The tooltip first strips any price
 * or sell lines, then adds back one price line chosen by the mode and a total. Labels and the
 * inherited tooltip hook are left empty, so renderCustomTooltip draws the only tooltip.
 */
package com.dranovik.neko_economie.client.screen.shop;

import com.dranovik.neko_economie.config.ModConfigs;
import com.dranovik.neko_economie.menu.shop.ShopMenu;
import com.dranovik.neko_economie.menu.shop.ShopValidationMenu;
import com.dranovik.neko_economie.money.MoneyService;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Simple confirm screen for buy/sell actions.
 */
public class ShopValidationScreen extends AbstractContainerScreen<ShopValidationMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("neko_economie",
            "textures/gui/shop/menu_validation.png");

    /**
     * All button positions are offsets from the screen's left and top edge and must line up
     * with the areas painted in menu_validation.png.
     */
    private static final int BUTTON_ADD_1_X = 85;
    /**
     * Adders sit on the left and subtracters on the right, in mirrored pairs. For example, +1
     * spans x 85 to 106 and -1 spans x 149 to 170, both on row y 97. The 32 and 64 steps sit on
     * row y 120.
     */
    private static final int BUTTON_ADD_1_Y = 97;
    private static final int BUTTON_ADD_1_W = 22;
    private static final int BUTTON_ADD_1_H = 13;

    private static final int BUTTON_ADD_8_X = 58;
    private static final int BUTTON_ADD_8_Y = 97;
    private static final int BUTTON_ADD_8_W = 21;
    private static final int BUTTON_ADD_8_H = 13;

    private static final int BUTTON_ADD_32_X = 85;
    private static final int BUTTON_ADD_32_Y = 120;
    private static final int BUTTON_ADD_32_W = 22;
    private static final int BUTTON_ADD_32_H = 13;

    private static final int BUTTON_ADD_64_X = 58;
    private static final int BUTTON_ADD_64_Y = 120;
    private static final int BUTTON_ADD_64_W = 22;
    private static final int BUTTON_ADD_64_H = 13;


    private static final int BUTTON_SUB_1_X = 149;
    private static final int BUTTON_SUB_1_Y = 97;
    private static final int BUTTON_SUB_1_W = 22;
    private static final int BUTTON_SUB_1_H = 13;

    private static final int BUTTON_SUB_8_X = 176;
    private static final int BUTTON_SUB_8_Y = 97;
    private static final int BUTTON_SUB_8_W = 21;
    private static final int BUTTON_SUB_8_H = 13;

    private static final int BUTTON_SUB_32_X = 176;
    private static final int BUTTON_SUB_32_Y = 120;
    private static final int BUTTON_SUB_32_W = 21;
    private static final int BUTTON_SUB_32_H = 13;

    private static final int BUTTON_SUB_64_X = 149;
    private static final int BUTTON_SUB_64_Y = 120;
    private static final int BUTTON_SUB_64_W = 22;
    private static final int BUTTON_SUB_64_H = 13;

    private static final int BUTTON_CONFIRM_X = 129;
    /**
     * Cancel spans x 111 to 126 and confirm spans x 129 to 144, leaving a two-pixel gap between
     * them.
     */
    private static final int BUTTON_CONFIRM_Y = 146;
    private static final int BUTTON_CONFIRM_W = 16;
    private static final int BUTTON_CONFIRM_H = 14;

    private static final int BUTTON_CANCEL_X = 111;
    private static final int BUTTON_CANCEL_Y = 146;
    private static final int BUTTON_CANCEL_W = 16;
    private static final int BUTTON_CANCEL_H = 14;

    public ShopValidationScreen(ShopValidationMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // A fixed size that matches the 256 by 256 area drawn from TEXTURE in m_7286_.
        this.f_97726_ = 256;
        this.f_97727_ = 256;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Drawn after the calls above so that nothing they draw in this frame covers the tooltip.
        renderCustomTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Button positions are the constants added to the panel's left and top edge, so every
        // button moves with the panel.
        int baseX = this.f_97735_;
        int baseY = this.f_97736_;
        // Each Component passed here becomes the hover tooltip of an AdjustButton, not a visible
        // label. The buttons draw only an outline, so the texture supplies the visible "+1" and
        // the other markings.
        this.m_142416_(new AdjustButton(baseX + BUTTON_ADD_1_X, baseY + BUTTON_ADD_1_Y,
                BUTTON_ADD_1_W, BUTTON_ADD_1_H, Component.m_237113_("+1"), () -> sendMenuButton(ShopValidationMenu.BUTTON_ADD_1)));
        this.m_142416_(new AdjustButton(baseX + BUTTON_ADD_8_X, baseY + BUTTON_ADD_8_Y,
                BUTTON_ADD_8_W, BUTTON_ADD_8_H, Component.m_237113_("+8"), () -> sendMenuButton(ShopValidationMenu.BUTTON_ADD_8)));
        this.m_142416_(new AdjustButton(baseX + BUTTON_ADD_32_X, baseY + BUTTON_ADD_32_Y,
                BUTTON_ADD_32_W, BUTTON_ADD_32_H, Component.m_237113_("+32"), () -> sendMenuButton(ShopValidationMenu.BUTTON_ADD_32)));
        this.m_142416_(new AdjustButton(baseX + BUTTON_ADD_64_X, baseY + BUTTON_ADD_64_Y,
                BUTTON_ADD_64_W, BUTTON_ADD_64_H, Component.m_237113_("+64"), () -> sendMenuButton(ShopValidationMenu.BUTTON_ADD_64)));

        this.m_142416_(new AdjustButton(baseX + BUTTON_SUB_1_X, baseY + BUTTON_SUB_1_Y,
                BUTTON_SUB_1_W, BUTTON_SUB_1_H, Component.m_237113_("-1"), () -> sendMenuButton(ShopValidationMenu.BUTTON_SUB_1)));
        this.m_142416_(new AdjustButton(baseX + BUTTON_SUB_8_X, baseY + BUTTON_SUB_8_Y,
                BUTTON_SUB_8_W, BUTTON_SUB_8_H, Component.m_237113_("-8"), () -> sendMenuButton(ShopValidationMenu.BUTTON_SUB_8)));
        this.m_142416_(new AdjustButton(baseX + BUTTON_SUB_32_X, baseY + BUTTON_SUB_32_Y,
                BUTTON_SUB_32_W, BUTTON_SUB_32_H, Component.m_237113_("-32"), () -> sendMenuButton(ShopValidationMenu.BUTTON_SUB_32)));
        this.m_142416_(new AdjustButton(baseX + BUTTON_SUB_64_X, baseY + BUTTON_SUB_64_Y,
                BUTTON_SUB_64_W, BUTTON_SUB_64_H, Component.m_237113_("-64"), () -> sendMenuButton(ShopValidationMenu.BUTTON_SUB_64)));

        this.m_142416_(new AdjustButton(baseX + BUTTON_CONFIRM_X, baseY + BUTTON_CONFIRM_Y,
                BUTTON_CONFIRM_W, BUTTON_CONFIRM_H, Component.m_237113_("Valider"), () -> sendMenuButton(ShopValidationMenu.BUTTON_CONFIRM)));
        this.m_142416_(new AdjustButton(baseX + BUTTON_CANCEL_X, baseY + BUTTON_CANCEL_Y,
                BUTTON_CANCEL_W, BUTTON_CANCEL_H, Component.m_237113_("Annuler"), () -> sendMenuButton(ShopValidationMenu.BUTTON_CANCEL)));
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        graphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
        // The balance uses ShopMenu's inventory offsets rather than this menu's, so it lands at
        // the same spot relative to the panel as on ShopScreen.
        int moneyX = x + ShopMenu.PLAYER_INV_FIRST_X - 2;
        int moneyY = y + ShopMenu.PLAYER_INV_FIRST_Y - 11;
        long balance = this.f_97732_.getClientBalance();
        graphics.m_280488_(this.f_96547_, MoneyService.formatWithSymbol(balance), moneyX, moneyY, 0xA0A0A0);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // No labels rendered
    }

    @Override
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Disable vanilla tooltip; handled via renderCustomTooltip
    }

    private void renderCustomTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
            return;
        }

        ItemStack stack = ItemStack.f_41583_;
        // A hovered slot that holds an item wins over the carried stack, as on ShopScreen. With
        // neither, no tooltip is drawn.
        if (this.f_97734_ != null && this.f_97734_.m_6657_()) {
            stack = this.f_97734_.m_7993_();
        } else if (!this.f_97732_.m_142621_().m_41619_()) {
            stack = this.f_97732_.m_142621_();
        }
        if (stack.m_41619_()) {
            return;
        }

        TooltipFlag.Default flag = this.f_96541_.f_91066_.f_92125_
                ? TooltipFlag.Default.f_256730_
                : TooltipFlag.Default.f_256752_;
        List<Component> lines = stack.m_41651_(this.f_96541_.f_91074_, flag);
        lines = new ArrayList<>(lines);

        String priceLabel = ModConfigs.labelPrice();
        String sellLabel = ModConfigs.labelSell();
        // Unlike ShopScreen, every line starting with either label is removed first, so only the
        // lines added below show prices. Empty labels are skipped because startsWith("") is true
        // for every line and would clear the whole tooltip, including the item name.
        lines.removeIf(line -> {
            String text = line.getString();
            boolean isPrice = priceLabel != null && !priceLabel.isEmpty() && text.startsWith(priceLabel);
            boolean isSell = sellLabel != null && !sellLabel.isEmpty() && text.startsWith(sellLabel);
            return isPrice || isSell;
        });

        int buy = stack.m_41783_() != null ? stack.m_41783_().m_128451_("neko_economie:shop_buy") : -1;
        int sell = stack.m_41783_() != null ? stack.m_41783_().m_128451_("neko_economie:shop_sell") : -1;

        // In sell-only mode only the sell price line is added; otherwise only the buy price line.
        // Each needs its setting on, a positive value and a non-empty label.
        if (this.f_97732_.isShowSellOnly()) {
            if (ModConfigs.showTooltipSell() && sell > 0 && sellLabel != null && !sellLabel.isEmpty()) {
                lines.add(Component.m_237113_(sellLabel + " " + MoneyService.formatWithSymbol(sell))
                        .m_130938_(style -> style.m_131140_(ChatFormatting.GREEN).m_131155_(false)));
            }
        } else if (ModConfigs.showTooltipPrice() && buy > 0 && priceLabel != null && !priceLabel.isEmpty()) {
            lines.add(Component.m_237113_(priceLabel + " " + MoneyService.formatWithSymbol(buy))
                    .m_130938_(style -> style.m_131140_(ChatFormatting.GOLD).m_131155_(false)));
        }

        // The total always multiplies the buy price, in both modes.
        if (buy > 0 && ModConfigs.showTooltipTotal()) {
            // A quantity of 0 or less counts as 1.
            int stacks = Math.max(1, this.f_97732_.getQuantity());
            // Example with buy 5 and quantity 3: in sell-only mode the quantity counts stacks of
            // 64, giving 192 items and a total of 960. Otherwise it counts items, giving a total
            // of 15.
            int totalCount = this.f_97732_.isShowSellOnly() ? stacks * 64 : stacks;
            // The long cast comes before the multiply, so a large price times a large count is not
            // cut to int. For example, 2,000,000 times 1,280 exceeds the int range.
            long total = (long) buy * totalCount;
            String totalLabel = ModConfigs.labelTotal();
            if (totalLabel != null && !totalLabel.isEmpty()) {
                lines.add(Component.m_237113_(totalLabel + " " + MoneyService.formatWithSymbol(total))
                        .m_130938_(style -> style.m_131140_(ChatFormatting.GOLD).m_131155_(false)));
            }
        }

        graphics.m_280677_(this.f_96547_, lines, stack.m_150921_(), mouseX, mouseY);
    }

    private void sendMenuButton(int id) {
        if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
            // Sends the id with this menu's f_38840_, in the same way as ShopScreen.
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, id);
        }
    }

    /**
     * Stores the label as a hover tooltip and passes an empty message to Button, so no text is
     * drawn on the button. Presses run the stored action through m_5691_ and through the
     * constructor's handler alike.
     */
    private static final class AdjustButton extends Button {
        private final Runnable onPressAction;
        private final Component tooltip;

        private AdjustButton(int x, int y, int width, int height, Component tooltip, Runnable onPressAction) {
            super(x, y, width, height, Component.m_237119_(), button -> onPressAction.run(),
                    Button.f_252438_);
            this.onPressAction = onPressAction;
            this.tooltip = tooltip;
        }

        @Override
        public void m_5691_() {
            this.onPressAction.run();
        }

        @Override
        public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // The tooltip is drawn before the outline, and only while the client has a screen
            // open.
            if (this.m_274382_()) {
                Minecraft mc = Minecraft.m_91087_();
                if (mc != null && mc.f_91080_ != null) {
                    graphics.m_280557_(mc.f_91062_, tooltip, mouseX, mouseY);
                }
            }
            // The same one-pixel border as ShopScreen's OutlineButton: top row, bottom row, left
            // column and right column, with no fill.
            int x = m_252754_();
            int y = m_252907_();
            int w = this.m_5711_();
            int h = this.m_93694_();
            int color = 0xFF000000;
            graphics.m_280509_(x, y, x + w, y + 1, color);
            graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
            graphics.m_280509_(x, y, x + 1, y + h, color);
            graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
        }
    }
}
