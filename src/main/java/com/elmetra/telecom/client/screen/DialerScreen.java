package com.elmetra.telecom.client.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class DialerScreen extends Screen {
    private EditBox numberInput;
    /**
     * The keypad and Del edit this string and then copy it into the box; the box's responder
     * copies the box back, so typing and its 15-character cap count too. makeCall reads this
     * string.
     */
    private String dialedNumber = "";

    public DialerScreen() {
        super(Component.m_237113_("Dialer"));
    }

    @Override
    protected void m_7856_() {
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        // Number input field, 105 wide so that it ends before the Del button at cx + 40, whose
        // clicks it would otherwise take.
        numberInput = new EditBox(this.f_96547_, cx - 70, cy - 80, 105, 20, Component.m_237113_("Enter number"));
        // Restores the number when this method runs again, since each run builds a new box.
        numberInput.m_94144_(dialedNumber);
        numberInput.m_94199_(15); // Max 15 characters
        numberInput.m_94151_(s -> dialedNumber = numberInput.m_94155_());
        this.m_142416_(numberInput);

        // Phone keypad (3x4 grid)
        String[] buttons = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};
        for (int i = 0; i < buttons.length; i++) {
            // Three columns: index 9 ("*") lands in row 3, column 0, at cx - 50, cy + 65.
            int row = i / 3;
            int col = i % 3;
            int bx = cx - 50 + col * 45;
            int by = cy - 40 + row * 35;
            // Copied into a per-iteration local so each button's lambda appends its own digit.
            String digit = buttons[i];
            
            this.m_142416_(Button.m_253074_(Component.m_237113_(digit), b -> {
                dialedNumber += digit;
                numberInput.m_94144_(dialedNumber);
            }).m_252987_(bx, by, 40, 30).m_253136_());
        }

        // Call button, below the keypad's last row (cy + 65 to cy + 95), which is added first and so
        // would take the clicks.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Call"), b -> makeCall()).m_252987_(cx - 35, cy + 100, 70, 25).m_253136_());
        
        // Back button
        this.m_142416_(Button.m_253074_(Component.m_237113_("\u2190 Back"), b -> {
            Minecraft.m_91087_().m_91152_(new PhoneScreen());
        }).m_252987_(cx - 25, cy + 130, 50, 20).m_253136_());

        // Delete-last-digit button
        this.m_142416_(Button.m_253074_(Component.m_237113_("Del"), b -> {
            // Guards the substring call, which would throw on an empty string.
            if (dialedNumber.length() > 0) {
                dialedNumber = dialedNumber.substring(0, dialedNumber.length() - 1);
                numberInput.m_94144_(dialedNumber);
            }
        }).m_252987_(cx + 40, cy - 80, 30, 20).m_253136_());
    }

    /**
     * Does nothing for an empty number. Otherwise it only shows a "Calling ..." message.
     */
    private void makeCall() {
        if (dialedNumber.isEmpty()) return;

        // Simulate call logic
        Minecraft.m_91087_().f_91074_.m_213846_(Component.m_237113_("Calling " + dialedNumber + "..."));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        int cx = f_96543_ / 2;
        int cy = f_96544_ / 2;

        // Title
        g.m_280137_(this.f_96547_, "Dialer", cx, cy - 100, 0xFFFFFFFF);

        super.m_88315_(g, mx, my, pt);
    }

    @Override public boolean m_7043_() { return false; }
}
