/*
 * Shows a confirmation screen for an hdv listing. It draws a fixed 256×256 texture, the player's
 * client balance above their inventory slots, and two small buttons that send a confirm or cancel
 * id to the open HdvValidationMenu. Each frame runs m_280273_, then the superclass pass, then
 * renderCustomTooltip, so the custom tooltip is drawn last and on top. That tooltip starts from
 * the hovered stack's own lines. For slots outside the player Inventory it appends price, time
 * left and seller, read from the stack's neko_economie keys, and each of these needs its
 * ModConfigs switch on and a non-empty label.
 */
package com.dranovik.neko_economie.client.screen.hdv;

import com.dranovik.neko_economie.config.ModConfigs;
import com.dranovik.neko_economie.menu.hdv.HdvMenu;
import com.dranovik.neko_economie.menu.hdv.HdvValidationMenu;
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

public class HdvValidationScreen extends AbstractContainerScreen<HdvValidationMenu> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("neko_economie", "textures/gui/hdv/hdv_validation.png");

    /**
     * Button offsets are relative to the panel's top-left corner (f_97735_, f_97736_), so confirm
     * sits at panel (85,108) and cancel 72 pixels to its right on the same row.
     */
    private static final int BUTTON_CONFIRM_X = 85;
    private static final int BUTTON_CONFIRM_Y = 108;
    private static final int BUTTON_CANCEL_X = 157;
    private static final int BUTTON_CANCEL_Y = 108;

    public HdvValidationScreen(HdvValidationMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Both values are 256, and the background draw uses them as the drawn width and height
        // from texture origin 0,0.
        this.f_97726_ = 256;
        this.f_97727_ = 256;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.renderCustomTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Both buttons are 14×14, so confirm spans panel x 85–98 and cancel spans 157–170.
        int buttonSize = 14;
        int leftX = this.f_97735_ + BUTTON_CONFIRM_X;
        int leftY = this.f_97736_ + BUTTON_CONFIRM_Y;
        int rightX = this.f_97735_ + BUTTON_CANCEL_X;
        int rightY = this.f_97736_ + BUTTON_CANCEL_Y;

        // The text never appears on the button face: TooltipButton gives Button an empty message
        // and keeps this text only for its hover tooltip.
        this.m_142416_(new TooltipButton(leftX, leftY, buttonSize, buttonSize, Component.m_237113_("Valider"),
                () -> sendMenuButton(HdvValidationMenu.BUTTON_CONFIRM)));
        this.m_142416_(new TooltipButton(rightX, rightY, buttonSize, buttonSize, Component.m_237113_("Annuler"),
                () -> sendMenuButton(HdvValidationMenu.BUTTON_CANCEL)));
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        graphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);

        // Afficher le solde au dessus des slots joueur
        int moneyX = x + HdvMenu.PLAYER_INV_FIRST_X - 2;
        // The balance line sits 11 pixels above and 2 pixels left of the first player inventory
        // slot as positioned by HdvMenu, drawn in grey 0xA0A0A0.
        int moneyY = y + HdvMenu.PLAYER_INV_FIRST_Y - 11;
        long balance = this.f_97732_.getClientBalance();
        graphics.m_280488_(this.f_96547_, MoneyService.formatWithSymbol(balance), moneyX, moneyY, 0xA0A0A0);
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Pas de titre
    }

    @Override
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Pas d'infobulle vanilla, remplacee par renderCustomTooltip
    }

    private void renderCustomTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // Without a client or its f_91074_ there is no player to build the item lines for, so
        // nothing is drawn.
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
            return;
        }
        ItemStack stack = ItemStack.f_41583_;
        // Only a hovered slot that passes m_6657_ supplies a stack. Otherwise the empty stack
        // reaches the early return below.
        if (this.f_97734_ != null && this.f_97734_.m_6657_()) {
            stack = this.f_97734_.m_7993_();
        }
        if (stack.m_41619_()) {
            return;
        }

        TooltipFlag.Default flag = this.f_96541_.f_91066_.f_92125_ ? TooltipFlag.Default.f_256730_ : TooltipFlag.Default.f_256752_;
        List<Component> lines = stack.m_41651_(this.f_96541_.f_91074_, flag);

        // The lines are copied into an ArrayList so that the price, time and seller lines can be
        // appended to it.
        lines = new ArrayList<>(lines);
        // Slots whose f_40218_ is the player Inventory show only the item's own lines. Listing
        // details are added only for the menu's other slots.
        boolean showListingInfo = this.f_97734_ != null && !(this.f_97734_.f_40218_ instanceof Inventory);
        if (showListingInfo) {
            // A stack with no m_41783_ tag yields -1, and the price > 0 test then drops the line,
            // just as it does for a stored 0.
            int price = stack.m_41783_() != null ? stack.m_41783_().m_128451_("neko_economie:hdv_price") : -1;
            String priceLabel = ModConfigs.labelPrice();
            // The noneMatch check skips the price line when any existing line already starts with
            // the configured label, so the price is not shown twice.
            if (ModConfigs.showTooltipPrice() && price > 0 && priceLabel != null && !priceLabel.isEmpty() &&
                    lines.stream().noneMatch(line -> line.getString().startsWith(priceLabel))) {
                lines.add(Component.m_237113_(priceLabel + " " + MoneyService.formatWithSymbol(price))
                        .m_130938_(style -> style.m_131140_(ChatFormatting.GOLD).m_131155_(false)));
            }

            long expiresAt = stack.m_41783_() != null ? stack.m_41783_().m_128454_("neko_economie:hdv_expires") : -1L;
            if (ModConfigs.showTooltipTimeRemaining() && expiresAt > 0 && this.f_96541_.f_91073_ != null) {
                long now = this.f_96541_.f_91073_.m_46467_();
                // Clamped at 0 so that an expired listing shows 0h rather than a negative time.
                // For example, expiresAt 50000 at time 10000 leaves 40000 ticks, shown as 1j 16h.
                long remaining = Math.max(0L, expiresAt - now);
                String label = formatRemaining(remaining);
                String timeLabel = ModConfigs.labelTimeRemaining();
                if (timeLabel != null && !timeLabel.isEmpty()) {
                    lines.add(Component.m_237113_(timeLabel + " " + label)
                            .m_130938_(style -> style.m_131140_(ChatFormatting.YELLOW).m_131155_(false)));
                }
            }

            // An empty seller string hides the seller line even when the config flag is on.
            String seller = stack.m_41783_() != null ? stack.m_41783_().m_128461_("neko_economie:hdv_seller") : "";
            if (ModConfigs.showTooltipSeller() && !seller.isEmpty()) {
                String sellerLabel = ModConfigs.labelSeller();
                if (sellerLabel != null && !sellerLabel.isEmpty()) {
                    lines.add(Component.m_237113_(sellerLabel + " " + seller)
                            .m_130938_(style -> style.m_131140_(ChatFormatting.AQUA).m_131155_(false)));
                }
            }
        }

        // Draws the assembled lines together with the stack's m_150921_ value at the mouse
        // position.
        graphics.m_280677_(this.f_96547_, lines, stack.m_150921_(), mouseX, mouseY);
    }

    private static String formatRemaining(long ticks) {
        // Uses 24000 ticks per day and 1000 per hour, and drops the remainder. For 50000 ticks:
        // days is 2 and hours is 2000/1000 = 2, giving 2j 2h. 999 ticks gives 0h and 3500 gives
        // 3h.
        long days = ticks / 24000L;
        long hours = (ticks % 24000L) / 1000L;
        if (days <= 0 && hours <= 0) {
            return "0h";
        }
        if (days <= 0) {
            return hours + "h";
        }
        return days + "j " + hours + "h";
    }

    private void sendMenuButton(int id) {
        // Does nothing when the client or its f_91072_ is null, so a click then has no effect.
        // Otherwise it passes the menu's f_38840_ and the button id.
        if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, id);
        }
    }

    private static final class TooltipButton extends Button {
        private final Runnable onPressAction;
        private final Component tooltip;

        private TooltipButton(int x, int y, int width, int height, Component tooltip, Runnable onPressAction) {
            // The superclass gets an empty message and a handler wrapping the same Runnable.
            // m_5691_ below is overridden to run that Runnable directly.
            super(x, y, width, height, Component.m_237119_(), button -> onPressAction.run(), f_252438_);
            this.onPressAction = onPressAction;
            this.tooltip = tooltip;
        }

        @Override
        public void m_5691_() {
            this.onPressAction.run();
        }

        @Override
        public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // The override does not call super, so the only thing it draws is the tooltip text. It
            // does so only while m_198029_ is true and Minecraft's f_91080_ is set.
            if (this.m_198029_()) {
                var mc = Minecraft.m_91087_();
                if (mc != null && mc.f_91080_ != null) {
                    graphics.m_280557_(mc.f_91062_, this.tooltip, mouseX, mouseY);
                }
            }
        }
    }
}
