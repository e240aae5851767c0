/*
 * Draws the sell GUI for a SellMenu: a background texture sized from SellMenu, one click area that
 * sends SellMenu.BUTTON_ACCOUNT, and item tooltips with an added green sell-price line. The click
 * area is an OutlineButton whose draw method is empty, so only the texture shows where it sits. A
 * click sends the button id with the menu's f_38840_ through the client's f_91072_, and the menu
 * side acts on it. Each frame draws m_280273_, then the parent's pass, then the custom tooltip
 * last so it lies above everything.
 */
package com.dranovik.neko_economie.client.screen.sellgui;

import com.dranovik.neko_economie.config.ModConfigs;
import com.dranovik.neko_economie.menu.hdv.HdvMenu;
import com.dranovik.neko_economie.menu.sellgui.SellMenu;
import com.dranovik.neko_economie.money.MoneyService;
import com.dranovik.neko_economie.shop.ShopListings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class SellScreen extends AbstractContainerScreen<SellMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "neko_economie",
            "textures/gui/sellgui/sellgui.png"
    );

    public SellScreen(SellMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // m_7286_ copies exactly this width and height from the texture, so these sizes must match
        // the artwork.
        this.f_97726_ = SellMenu.IMAGE_WIDTH;
        this.f_97727_ = SellMenu.IMAGE_HEIGHT;
    }

    @Override
    protected void m_7856_() {
        // The parent runs first so f_97735_ and f_97736_, which the button position below is based
        // on, are current.
        super.m_7856_();
        int buttonSize = 17;

        int x = this.f_97735_ + HdvMenu.ACCOUNT_BUTTON_X;
        int y = this.f_97736_ + HdvMenu.ACCOUNT_BUTTON_Y;
        // The button is placed with HdvMenu's account-button offsets, relative to the screen's
        // left and top edge, so it stays aligned with the background texture.
        this.m_142416_(new OutlineButton(x, y, buttonSize, buttonSize,
                () -> sendMenuButton(SellMenu.BUTTON_ACCOUNT)));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.renderCustomTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        graphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    /**
     * Stops early while the client or its f_91074_ is unset, because the tooltip lines are built
     * for that player.
     */
    private void renderCustomTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
            return;
        }
        // The hovered slot's stack wins when it has one. Otherwise the carried stack is used. If
        // both are empty, no tooltip is drawn.
        ItemStack stack = ItemStack.f_41583_;
        if (this.f_97734_ != null && this.f_97734_.m_6657_()) {
            stack = this.f_97734_.m_7993_();
        } else if (!this.f_97732_.m_142621_().m_41619_()) {
            stack = this.f_97732_.m_142621_();
        }
        if (stack.m_41619_()) {
            return;
        }
        TooltipFlag.Default tooltipFlag = this.f_96541_.f_91066_.f_92125_
                ? TooltipFlag.Default.f_256730_
                : TooltipFlag.Default.f_256752_;
        // Copied into a new list so lines can be inserted without altering the list m_41651_
        // returned.
        var lines = new ArrayList<>(stack.m_41651_(this.f_96541_.f_91074_, tooltipFlag));

        int sell = ShopListings.findSellPrice(stack);
        // The line needs both the setting on and a positive price; zero or a negative price skips
        // it.
        if (ModConfigs.showTooltipSell() && sell > 0) {
            // Skipped when some line already starts with the sell label, so the price does not
            // appear twice.
            if (indexOfLine(lines, ModConfigs.labelSell()) == -1) {
                int priceIndex = indexOfLine(lines, ModConfigs.labelPrice());
                // The sell line goes after the price line when one exists, else at the end: a
                // price line at index 2 of 5 lines gives insertAt 3, and no price line gives 5.
                int insertAt = priceIndex >= 0 ? priceIndex + 1 : lines.size();
                lines.add(insertAt, Component.m_237113_(ModConfigs.labelSell() + " " + MoneyService.formatWithSymbol(sell))
                        .m_130938_(style -> style.m_131140_(ChatFormatting.GREEN).m_131155_(false)));
            }
        }

        graphics.m_280677_(this.f_96547_, lines, stack.m_150921_(), mouseX, mouseY);
    }

    private void sendMenuButton(int id) {
        if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, id);
        }
    }

    /**
     * Returns the first index whose plain text starts with prefix, or -1. A null or empty prefix
     * returns -1 at once, since an empty one would match any line. Example: ["Stone", "Price: 5"]
     * with "Price:" gives 1.
     */
    private static int indexOfLine(List<Component> lines, String prefix) {
        if (prefix == null || prefix.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getString().startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Has an empty label and an empty m_87963_, so it acts as an invisible click area over the
     * background art.
     */
    private static final class OutlineButton extends Button {
        private final Runnable onPressAction;

        private OutlineButton(int x, int y, int width, int height, Runnable onPressAction) {
            super(x, y, width, height, Component.m_237119_(), b -> onPressAction.run(), Button.f_252438_);
            this.onPressAction = onPressAction;
        }

        @Override
        public void m_5691_() {
            // Runs the stored action directly rather than through the callback handed to the
            // parent.
            this.onPressAction.run();
        }

        @Override
        public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        }
    }
}
