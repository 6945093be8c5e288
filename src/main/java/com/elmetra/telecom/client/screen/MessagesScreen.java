/*
 * Phone messaging screen with a recipient box, a message box, a Send button and a Back button to
 * PhoneScreen. Send records the message in this screen's own list and posts a confirmation through
 * f_91074_, and the draw pass lists the newest five entries between the two boxes. The list
 * belongs to the screen instance, so a new MessagesScreen starts with no history.
 */
package com.elmetra.telecom.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MessagesScreen extends Screen {
    private EditBox recipientInput;
    private EditBox messageInput;
    /**
     * Grows by one for each send that passes the empty check and is never trimmed; only the
     * drawing limits what is shown.
     */
    private List<String> messages = new ArrayList<>();

    public MessagesScreen() {
        super(Component.m_237113_("Messages"));
    }

    @Override
    protected void m_7856_() {
        int cx = f_96543_ / 2;
        int cy = f_96544_ / 2;

        recipientInput = new EditBox(f_96547_, cx - 70, cy - 90, 140, 20, Component.m_237113_("Recipient ID"));
        recipientInput.m_94199_(20);
        m_142416_(recipientInput);

        messageInput = new EditBox(f_96547_, cx - 70, cy + 60, 140, 20, Component.m_237113_("Type message"));
        messageInput.m_94199_(100);
        m_142416_(messageInput);

        m_142416_(Button.m_253074_(Component.m_237113_("Send"), b -> sendMessage())
            .m_252987_(cx - 35, cy + 85, 70, 25).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("← Back"),
                b -> Minecraft.m_91087_().m_91152_(new PhoneScreen()))
            .m_252987_(cx - 25, cy + 115, 50, 20).m_253136_());
    }

    private void sendMessage() {
        String recipient = recipientInput.m_94155_();
        String message = messageInput.m_94155_();
        // If either box is empty, nothing is recorded, no confirmation appears, and both boxes
        // keep their text.
        if (recipient.isEmpty() || message.isEmpty()) return;

        // Local message only, not networked
        messages.add("To " + recipient + ": " + message);
        Minecraft.m_91087_().f_91074_.m_213846_(
            Component.m_237113_("Message sent to " + recipient));
        // Only the message box is cleared, so the recipient stays filled in for the next message.
        messageInput.m_94144_("");
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        int cx = f_96543_ / 2, cy = f_96544_ / 2;
        g.m_280137_(f_96547_, "Messages", cx, cy - 110, 0xFFFFFFFF);
        g.m_280056_(f_96547_, "Recipient:", cx - 70, cy - 100, 0xFFFFFFFF, false);
        g.m_280056_(f_96547_, "Message:", cx - 70, cy + 50, 0xFFFFFFFF, false);

        // Show recent messages
        int y = cy - 60;
        // Starts five from the end, or at 0 when there are fewer entries: with 7 messages i runs
        // 2..6, drawn at cy-60 down to cy+20 in 20-pixel steps, above the Message label at cy+50.
        for (int i = Math.max(0, messages.size() - 5); i < messages.size(); i++) {
            g.m_280056_(f_96547_, messages.get(i), cx - 70, y, 0xFFAAAAAA, false);
            y += 20;
        }

        super.m_88315_(g, mx, my, pt);
    }

    @Override
    public boolean m_7043_() { return false; }
}
