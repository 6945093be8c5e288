/*
 * Standalone four-function calculator screen that builds a grid of buttons from the KEYS table and
 * routes each label through press. Entry keeps three strings: expr is the number being typed, acc
 * holds the left operand and op the pending operator. setOp moves expr into acc, and equals
 * combines acc with expr and writes the formatted result back into expr so it can serve as the
 * next operand. Rendering joins these strings into one display line above the grid.
 */
package com.elmetra.telecom.client.screen;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CalculatorScreen extends Screen {
    private String expr = "";
    private String acc = "";
    private String op = "";

    /**
     * Labels are also the tokens press and equals compare against; − here is a separate minus
     * character from the hyphen that ± uses, which is why val maps it before parsing.
     */
    private static final String[][] KEYS = {
        {"C", "⌫", "%", "÷"},
        {"7", "8", "9", "×"},
        {"4", "5", "6", "−"},
        {"1", "2", "3", "+"},
        {"±", "0", ".", "="},
    };

    public CalculatorScreen() { super(Component.m_237113_("Calculator")); }

    @Override
    protected void m_7856_() {
        int bw = 34, bh = 22, gap = 4;
        // Four 34-wide keys plus three 4-pixel gaps make a 148-pixel row, centred by halving the
        // width left over.
        int x0 = (this.f_96543_ - (bw * 4 + gap * 3)) / 2;
        int y0 = this.f_96544_ / 2 - 70;
        for (int r = 0; r < KEYS.length; r++) {
            for (int c = 0; c < KEYS[r].length; c++) {
                String k = KEYS[r][c];
                // k is a new local on each pass, so each lambda keeps its own label.
                m_142416_(Button.m_253074_(Component.m_237113_(k), b -> press(k))
                        .m_252987_(x0 + c * (bw + gap), y0 + r * (bh + gap), bw, bh).m_253136_());
            }
        }
        m_142416_(Button.m_253074_(Component.m_237113_("← Back"), b -> m_7379_())
                .m_252987_(this.f_96543_ / 2 - 30, y0 + KEYS.length * (bh + gap) + 8, 60, 16).m_253136_());
    }

    private void press(String k) {
        // Control keys are matched first; any other label, meaning a digit or '.', is appended to
        // expr as typed.
        if (k.equals("C")) { expr = ""; acc = ""; op = ""; return; }
        if (k.equals("⌫")) { if (!expr.isEmpty()) expr = expr.substring(0, expr.length() - 1); return; }
        if (k.equals("=")) { equals(); return; }
        if (k.equals("±")) { if (!expr.isEmpty()) expr = expr.startsWith("-") ? expr.substring(1) : "-" + expr; return; }
        if ("÷×−+%".contains(k)) { setOp(k); return; }
        expr += k;
    }

    private double val(String s) {
        try {
            // Text that does not parse, such as a lone '.' or '1.2.3', yields 0 instead of
            // throwing.
            return Double.parseDouble(s.replace("×", "*").replace("−", "-").replace("÷", "/").replace("%", ""));
        } catch (Exception e) { return 0; }
    }

    private void setOp(String k) {
        // An operator pressed with one already pending evaluates first, so 2 + 3 × leaves acc 5
        // and op ×; pressed while expr is empty it changes nothing.
        if (!expr.isEmpty() && !op.isEmpty()) equals();
        if (!expr.isEmpty()) { acc = expr; expr = ""; op = k; }
    }

    private void equals() {
        if (op.isEmpty() || expr.isEmpty()) return;
        double a = val(acc), b = val(expr), r = 0;
        // Division by zero gives 0, and % takes b percent of a, so 200 % 15 gives 30.
        switch (op) {
            case "+" -> r = a + b;
            case "−" -> r = a - b;
            case "×" -> r = a * b;
            case "÷" -> r = b == 0 ? 0 : a / b;
            case "%" -> r = a * b / 100;
        }
        // Locale.ROOT keeps '.' as the decimal separator so the result can be parsed again
        expr = (r == Math.floor(r) && !Double.isInfinite(r))
                ? String.valueOf((long) r) : String.format(Locale.ROOT, "%.4f", r).replaceAll("0+$", "").replaceAll("\\.$", "");
        // expr now holds the result: whole values print without a fraction (7.0 becomes 7), others
        // get four decimals with trailing zeros and a bare dot stripped, so 1 ÷ 3 shows 0.3333 and
        // 2.5 stays 2.5; clearing acc and op makes it the next left operand.
        acc = ""; op = "";
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        // Shows 0 when everything is empty, "12 +" once an operator is chosen, and "12 + 3" while
        // the right operand is typed.
        String shown = expr.isEmpty() ? (acc.isEmpty() ? "0" : acc + " " + op) :
            (op.isEmpty() ? expr : acc + " " + op + " " + expr);
        g.m_280137_(this.f_96547_, shown, this.f_96543_ / 2, this.f_96544_ / 2 - 95, 0xFF7CFC9A);
        super.m_88315_(g, mx, my, pt);
    }

    /**
     * Returning false keeps the game running while the screen is open.
     */
    @Override public boolean m_7043_() { return false; }
}
