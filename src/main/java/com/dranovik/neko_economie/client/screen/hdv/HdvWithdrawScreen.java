/*
 * Shows an hdv withdrawal screen on the same 256×256 texture as the validation screen, with two
 * 20×20 buttons that pass HdvWithdrawMenu.BUTTON_CONFIRM or BUTTON_CANCEL through f_91072_. Each
 * frame runs m_280273_, then the superclass pass, then renderCustomTooltip, which takes the place
 * of the emptied m_280072_. Unlike the validation screen, that tooltip can also describe the stack
 * held on the cursor, and no balance or title is drawn. For hovered slots outside the player
 * Inventory it appends price, time remaining and seller from the stack's neko_economie keys, each
 * gated by a ModConfigs flag and a non-empty label.
 */
package com.dranovik.neko_economie.client.screen.hdv;

import com.dranovik.neko_economie.config.ModConfigs;
import com.dranovik.neko_economie.menu.hdv.HdvWithdrawMenu;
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

public class HdvWithdrawScreen extends AbstractContainerScreen<HdvWithdrawMenu> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("neko_economie", "textures/gui/hdv/hdv_validation.png");

    /**
     * Offsets are from the panel's top-left corner. Both buttons share row 112, with cancel 78
     * pixels to the right of confirm.
     */
    private static final int BUTTON_CONFIRM_X = 80;
    private static final int BUTTON_CONFIRM_Y = 112;
    private static final int BUTTON_CANCEL_X = 158;
    private static final int BUTTON_CANCEL_Y = 112;

    public HdvWithdrawScreen(HdvWithdrawMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Both values are 256 and serve as the drawn size of the background texture from origin
        // 0,0.
        this.f_97726_ = 256;
        this.f_97727_ = 256;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // These buttons are 20×20, where the validation screen uses 14×14. Confirm spans panel x
        // 80–99 and cancel spans 158–177.
        int buttonSize = 20;
        int leftX = this.f_97735_ + BUTTON_CONFIRM_X;
        int leftY = this.f_97736_ + BUTTON_CONFIRM_Y;
        int rightX = this.f_97735_ + BUTTON_CANCEL_X;
        int rightY = this.f_97736_ + BUTTON_CANCEL_Y;

        // The text becomes only a hover tooltip, because the button face is given an empty
        // message.
        this.m_142416_(new TooltipButton(leftX, leftY, buttonSize, buttonSize, Component.m_237113_("Retirer"),
                () -> sendMenuButton(HdvWithdrawMenu.BUTTON_CONFIRM))); // retirer
        this.m_142416_(new TooltipButton(rightX, rightY, buttonSize, buttonSize, Component.m_237113_("Annuler"),
                () -> sendMenuButton(HdvWithdrawMenu.BUTTON_CANCEL))); // annuler
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.renderCustomTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        // Only the texture is drawn here; there is no balance line.
        graphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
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
        // Without a client or its f_91074_ there is no player for the item lines, so nothing is
        // drawn.
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
            return;
        }
        // Priorite au slot survole, sinon utilise l'objet au curseur si present
        ItemStack stack = ItemStack.f_41583_;
        if (this.f_97734_ != null && this.f_97734_.m_6657_()) {
            stack = this.f_97734_.m_7993_();
        } else if (!this.f_97732_.m_142621_().m_41619_()) {
            stack = this.f_97732_.m_142621_();
        }
        if (stack.m_41619_()) {
            return;
        }

        TooltipFlag.Default flag = this.f_96541_.f_91066_.f_92125_ ? TooltipFlag.Default.f_256730_ : TooltipFlag.Default.f_256752_;
        // Liste mutable pour ajouter nos lignes custom
        List<Component> lines = new ArrayList<>(stack.m_41651_(this.f_96541_.f_91074_, flag));
        // Injecter les lignes custom HDV pour les items listes (comme dans la validation)
        boolean showListingInfo = this.f_97734_ != null && !(this.f_97734_.f_40218_ instanceof Inventory);
        // Listing lines apply only to a hovered slot whose f_40218_ is not the player Inventory.
        if (showListingInfo) {
            String priceLabel = ModConfigs.labelPrice();
            // A missing tag gives -1, which the price > 0 test filters out together with a stored
            // 0.
            int price = stack.m_41783_() != null ? stack.m_41783_().m_128451_("neko_economie:hdv_price") : -1;
            // indexOfLine returns -1 only when no existing line starts with the price label, so
            // the price line is added at most once.
            if (ModConfigs.showTooltipPrice() && price > 0 && priceLabel != null && !priceLabel.isEmpty() && indexOfLine(lines, priceLabel) == -1) {
                lines.add(Component.m_237113_(priceLabel + " " + MoneyService.formatWithSymbol(price))
                        .m_130938_(style -> style.m_131140_(ChatFormatting.GOLD).m_131155_(false)));
            }

            long expiresAt = stack.m_41783_() != null ? stack.m_41783_().m_128454_("neko_economie:hdv_expires") : -1L;
            if (ModConfigs.showTooltipTimeRemaining() && expiresAt > 0 && this.f_96541_.f_91073_ != null) {
                long now = this.f_96541_.f_91073_.m_46467_();
                // Clamped so that an expired listing reads 0h. For example, expiresAt 30000
                // against 31000 from m_46467_ gives -1000, clamped to 0.
                long remaining = Math.max(0L, expiresAt - now);
                String label = formatRemaining(remaining);
                String timeLabel = ModConfigs.labelTimeRemaining();
                if (timeLabel != null && !timeLabel.isEmpty()) {
                    lines.add(Component.m_237113_(timeLabel + " " + label)
                            .m_130938_(style -> style.m_131140_(ChatFormatting.YELLOW).m_131155_(false)));
                }
            }

            // An empty seller string skips the seller line whatever the config flag says.
            String seller = stack.m_41783_() != null ? stack.m_41783_().m_128461_("neko_economie:hdv_seller") : "";
            if (ModConfigs.showTooltipSeller() && !seller.isEmpty()) {
                String sellerLabel = ModConfigs.labelSeller();
                if (sellerLabel != null && !sellerLabel.isEmpty()) {
                    lines.add(Component.m_237113_(sellerLabel + " " + seller)
                            .m_130938_(style -> style.m_131140_(ChatFormatting.AQUA).m_131155_(false)));
                }
            }
        }

        // Draws the final lines with the stack's m_150921_ value at the mouse position.
        graphics.m_280677_(this.f_96547_, lines, stack.m_150921_(), mouseX, mouseY);
    }

    /**
     * Format a duree (ticks) en "Xj Yh" ou "Yh".
     */
    private static String formatRemaining(long ticks) {
        // Uses 24000 ticks per day and 1000 per hour. For example, 26500 gives 1 day and 2500/1000
        // = 2 hours, so 1j 2h, and any remainder below 1000 is dropped.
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

    private static int indexOfLine(List<Component> lines, String prefix) {
        // A null or empty prefix reports no match, because every line starts with an empty string.
        if (prefix == null || prefix.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < lines.size(); i++) {
            // Compares against each line's plain getString text, so styling plays no part. Returns
            // the index of the first match.
            if (lines.get(i).getString().startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }

    private void sendMenuButton(int id) {
        // Skipped when the client or its f_91072_ is null. Otherwise the menu's f_38840_ and the
        // button id are passed to m_105208_.
        if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, id);
        }
    }

    private static final class TooltipButton extends Button {
        private final Runnable onPressAction;
        private final Component tooltip;

        private TooltipButton(int x, int y, int width, int height, Component tooltip, Runnable onPressAction) {
            // The superclass receives an empty message and a handler wrapping onPressAction.
            super(x, y, width, height, Component.m_237119_(), button -> onPressAction.run(), f_252438_);
            this.onPressAction = onPressAction;
            this.tooltip = tooltip;
        }

        @Override
        public void m_5691_() {
            // Runs the stored action directly instead of going through the superclass method.
            this.onPressAction.run();
        }

        @Override
        public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Without a call to super, this override draws only the tooltip, and only while
            // m_198029_ is true and Minecraft's f_91080_ is non-null.
            if (this.m_198029_()) {
                var mc = Minecraft.m_91087_();
                if (mc != null && mc.f_91080_ != null) {
                    graphics.m_280557_(mc.f_91062_, this.tooltip, mouseX, mouseY);
                }
            }
        }
    }
}
