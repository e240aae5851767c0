/*
 * Draws the shop panel: its background texture, the client's balance above the player inventory,
 * one outlined account button and item tooltips that add the shop buy and sell prices stored in an
 * item's tag. m_7856_ places the button relative to the panel and plays the open sound once per
 * screen instance, guarded by openSoundPlayed. Pressing the button passes ShopMenu.BUTTON_ACCOUNT
 * to sendMenuButton, which forwards it with the menu's f_38840_. Labels and the inherited tooltip
 * hook are left empty, so renderCustomTooltip, called after super.m_88315_, draws the only
 * tooltip.
 */
package com.dranovik.neko_economie.client.screen.shop;

import com.dranovik.neko_economie.config.ModConfigs;
import com.dranovik.neko_economie.menu.shop.ShopMenu;
import com.dranovik.neko_economie.money.MoneyService;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Shop screen with an outlined account button.
 */
public class ShopScreen extends AbstractContainerScreen<ShopMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("neko_economie",
            "textures/gui/shop/shop_menu.png");

    /**
     * Starts false for each new screen and is set before the first sound attempt, so a later
     * m_7856_ run never plays it again.
     */
    private boolean openSoundPlayed;

    public ShopScreen(ShopMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // The panel size comes from ShopMenu, so the texture drawn in m_7286_ is exactly
        // IMAGE_WIDTH by IMAGE_HEIGHT.
        this.f_97726_ = ShopMenu.IMAGE_WIDTH;
        this.f_97727_ = ShopMenu.IMAGE_HEIGHT;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // A 17 by 17 square; OutlineButton draws only its one-pixel border.
        int buttonSize = 17;
        // ACCOUNT_BUTTON_X/Y are offsets from the panel's left and top edge, so the button
        // follows the panel wherever it is placed.
        int x = this.f_97735_ + ShopMenu.ACCOUNT_BUTTON_X;
        int y = this.f_97736_ + ShopMenu.ACCOUNT_BUTTON_Y;

        // Presses go through sendMenuButton, so if the client or f_91072_ is null the press does
        // nothing.
        this.m_142416_(new OutlineButton(x, y, buttonSize, buttonSize, () -> sendMenuButton(ShopMenu.BUTTON_ACCOUNT)));

        // This method runs again on each resize, so the sound plays only on the first run.
        if (!openSoundPlayed) {
            openSoundPlayed = true;
            playOpenSound();
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Called after the calls above so that nothing they draw in this frame covers the tooltip.
        renderCustomTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // No labels rendered
    }

    @Override
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Disable vanilla tooltip; handled via renderCustomTooltip
    }

    /**
     * Render tooltip with item name + shop price/sell if enabled.
     */
    private void renderCustomTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
            return;
        }

        // A hovered slot that holds an item takes precedence over the carried stack. If both are
        // empty, no tooltip is drawn.
        ItemStack stack = ItemStack.f_41583_;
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
        // Copied so that the add and insert calls below never modify the list the stack
        // returned.
        lines = new ArrayList<>(lines);

        // Without a tag the value is -1, and only values above 0 add a line, so a stack with no
        // price shows no price line.
        int buy = stack.m_41783_() != null ? stack.m_41783_().m_128451_("neko_economie:shop_buy") : -1;
        String priceLabel = ModConfigs.labelPrice();
        // Looked up before adding, so a line that already starts with the label blocks a second
        // price line. For example, with the label "Price:" and an existing line "Price: 10",
        // nothing is added and priceIndex points at that line.
        int priceIndex = indexOfLine(lines, priceLabel);
        if (ModConfigs.showTooltipPrice() && buy > 0 && priceIndex == -1
                && priceLabel != null && !priceLabel.isEmpty()) {
            lines.add(Component.m_237113_(priceLabel + " " + MoneyService.formatWithSymbol(buy))
                    .m_130938_(style -> style.m_131140_(ChatFormatting.GOLD).m_131155_(false)));
            // Remembered so the sell line is placed directly under the price line.
            priceIndex = lines.size() - 1;
        }

        int sell = stack.m_41783_() != null ? stack.m_41783_().m_128451_("neko_economie:shop_sell") : -1;
        String sellLabel = ModConfigs.labelSell();
        if (ModConfigs.showTooltipSell() && sell > 0 && sellLabel != null && !sellLabel.isEmpty()) {
            if (indexOfLine(lines, sellLabel) == -1) {
                // Example: with lines [name, lore], the price line is added at index 2 and the
                // sell line goes in at 3. With no price line, the sell line is appended at the
                // end.
                int insertAt = priceIndex >= 0 ? priceIndex + 1 : lines.size();
                lines.add(insertAt, Component.m_237113_(sellLabel + " " + MoneyService.formatWithSymbol(sell))
                        .m_130938_(style -> style.m_131140_(ChatFormatting.GREEN).m_131155_(false)));
            }
        }

        graphics.m_280677_(this.f_96547_, lines, stack.m_150921_(), mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        graphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
        // The balance text sits 2 pixels left of and 11 pixels above the first player inventory
        // slot, using offsets from ShopMenu.
        int moneyX = x + ShopMenu.PLAYER_INV_FIRST_X - 2;
        int moneyY = y + ShopMenu.PLAYER_INV_FIRST_Y - 11;
        long balance = this.f_97732_.getClientBalance();
        graphics.m_280488_(this.f_96547_, MoneyService.formatWithSymbol(balance), moneyX, moneyY, 0xA0A0A0);
    }

    private void sendMenuButton(int id) {
        if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
            // The button id goes out together with the menu's f_38840_, so it reaches the menu
            // this screen belongs to.
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, id);
        }
    }

    private void playOpenSound() {
        // openSoundPlayed is already true at this point, so if the player is missing on the first
        // m_7856_ run, this screen never plays the sound.
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
            return;
        }
        if (!ModConfigs.shopOpenSoundEnabled()) {
            return;
        }
        this.f_96541_.f_91074_.m_6330_(ModConfigs.shopOpenSound(), SoundSource.PLAYERS, 0.6f, 1.0f);
    }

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
     * Has an empty message, so nothing is drawn inside it. m_5691_ runs the stored action
     * directly, and the constructor also wires the same action into Button's own press handler.
     */
    private static final class OutlineButton extends Button {
        private final Runnable onPressAction;

        private OutlineButton(int x, int y, int width, int height, Runnable onPressAction) {
            super(x, y, width, height, Component.m_237119_(), button -> onPressAction.run(),
                    Button.f_252438_);
            this.onPressAction = onPressAction;
        }

        @Override
        public void m_5691_() {
            this.onPressAction.run();
        }

        @Override
        public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // The four calls below cover the top row, the bottom row, the left column and the
            // right column of the button's rectangle, each one pixel thick. With no fill, the
            // texture underneath shows through.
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
